/*
 * Only initData does work when BaseActivity's onCreate runs: it parses the config's channels with
 * Gson into channelBeans and hands the advert's adid to AdClient for a splash ad in
 * splash_container, and finish is the only way out.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mobile.base.ui.activity.BaseActivity
import com.mobile.ftfx_xatrjych.data.bean.channelBean
import com.mobile.ftfx_xatrjych.utils.JsonReaderUtils
import com.wy.ftfx_xatrjych.R
import com.youxiao.ssp.ad.core.AdClient
import com.youxiao.ssp.ad.listener.AdLoadListener

/** Shows the "quyou" channel's WELCOME advert and closes when it ends or fails. */
class SplashV2Activity : BaseActivity() {
    override fun initLayout() = R.layout.activity_splash

    override fun initSetting() {
    }

    override fun initView() {
    }

    override fun initData() {
        val type = object : TypeToken<List<channelBean>>() {}.type
        val lists: List<channelBean>? = Gson().fromJson(JsonReaderUtils.getInstance().stringForKey("channels"), type)
        // First channel named quyou, then its first WELCOME advert; a null at any step, including
        // a config without channels, gives null.
        val advert = lists?.firstOrNull { it.name == "quyou" }?.advers?.firstOrNull { it.adkey == "WELCOME" }
        if (advert == null) {
            finish()
            // Returning keeps AdClient from being called on a screen already finishing.
            return
        }
        AdClient(this).requestSplashAd(advert.adid, findViewById(R.id.splash_container), object : AdLoadListener {
            // Both ends of the ad, failure and dismissal, close the screen the same way.
            override fun onError(code: Int, msg: String?) = finish()

            override fun onAdDismiss() = finish()
        })
    }
}
