package com.mobile.ftfx_xatrjych.data.bean

class SettingMdule {
    /** The server popup: its HTML and its buttons. */
    class DialogBean(val content: String?, val btns: List<BtnsBean>?) {
        /**
         * Tests use the actions CLOSE_DIALOG, H5_IN and H5_OUT; only the H5 ones carry url.
         */
        class BtnsBean(val name: String?, val action: String?, val url: String?)
    }
}
