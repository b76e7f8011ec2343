/*
 * One advert of a channel: its adkey, such as WELCOME, and its adid.
 */
package com.mobile.ftfx_xatrjych.data.bean

class adversModule(val adkey: String?, val adid: String)
