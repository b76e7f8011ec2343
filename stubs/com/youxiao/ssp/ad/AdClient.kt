// Stand-in for the ad service's SDK, which can't be had here: every request is answered with no ad.
package com.youxiao.ssp.ad.core

import android.app.Activity
import android.view.ViewGroup
import com.youxiao.ssp.ad.listener.AdLoadListener

class AdClient(private val activity: Activity) {
    fun requestInteractionAd(adid: String, listener: AdLoadListener) = noAd(adid, listener)

    fun requestSplashAd(adid: String, container: ViewGroup, listener: AdLoadListener) = noAd(adid, listener)

    private fun noAd(adid: String, listener: AdLoadListener) =
        activity.runOnUiThread { listener.onError(NO_AD, "no ad for $adid") }

    companion object {
        const val NO_AD = 1
    }
}
