// Stand-in for the ad service's SDK (see AdClient.kt): what an ad request reports.
package com.youxiao.ssp.ad.listener

interface AdLoadListener {
    fun onError(code: Int, msg: String?)

    fun onAdDismiss()
}
