/*
 * Logs the interstitial's errors and its dismissal under the tag AdClientCp, where the ads test
 * reads them.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.util.Log
import com.youxiao.ssp.ad.listener.AdLoadListener

/** The interstitial ad's listener. */
class AdClientCpLoadListener : AdLoadListener {
    override fun onError(code: Int, msg: String?) {
        Log.d("AdClientCp", "error $code: $msg")
    }

    override fun onAdDismiss() {
        Log.d("AdClientCp", "dismissed")
    }
}
