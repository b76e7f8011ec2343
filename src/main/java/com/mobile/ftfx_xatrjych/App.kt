/*
 * Sets up the utilcode helpers, then loads assets/config.json into the JsonReaderUtils singleton
 * before any screen reads it.
 */
package com.mobile.ftfx_xatrjych

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.mobile.ftfx_xatrjych.utils.JsonReaderUtils

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        JsonReaderUtils.getInstance().load(assets.open("config.json").bufferedReader().use { it.readText() })
    }
}
