package com.mobile.ftfx_xatrjych.data.bean

/** An ad channel of the config's "channels". */
class channelBean(val name: String?, val advers: List<adversModule>?, val app_key: String?, val media_id: String?)
