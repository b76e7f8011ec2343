package com.mobile.base.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AppUtils

/**
 * Base of the app's screens: sets the layout of initLayout, then runs initSetting, initView and initData.
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * True until onStop finds the whole app in the background.
     */
    private var currentRunningForeground = true

    abstract fun initLayout(): Int
    abstract fun initSetting()
    abstract fun initView()
    abstract fun initData()

    open fun immersionBar() {
    }

    fun isCurrentRunningForeground(): Boolean = currentRunningForeground

    /**
     * Also lets a screen set the flag itself, between two onStop calls.
     */
    fun setCurrentRunningForeground(foreground: Boolean) {
        currentRunningForeground = foreground
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initView, so its views can already be found there.
        setContentView(initLayout())
        initSetting()
        initView()
        initData()
    }

    override fun onStop() {
        super.onStop()
        // Still true when only another screen of the app came to the front.
        currentRunningForeground = AppUtils.isAppForeground()
    }
}
