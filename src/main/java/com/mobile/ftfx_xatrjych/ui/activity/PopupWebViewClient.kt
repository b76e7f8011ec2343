package com.mobile.ftfx_xatrjych.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

/**
 * Shows the popup only after its page has finished loading. Every link the page opens is sent to
 * an external ACTION_VIEW intent.
 */
class PopupWebViewClient internal constructor(
    activity: MainActivity,
    popupWindow: Ref.ObjectRef<PopupWindow?>
) : WebViewClient() {
    private val activity: MainActivity
    private val popupWindow: Ref.ObjectRef<PopupWindow?>
    /**
     * The intent is started before the URL is checked, and every branch returns true, so the
     * WebView itself never loads a link. A link that no app can handle is dropped.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW)
        //设置intent的data属性。
        val uri: Uri = Uri.parse(url)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.data = uri
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
        return if (url.endsWith(".apk")) {
            true
        } else if (url.startsWith("tel:")) {
            true
        } else if (url.startsWith("mailto:")) {
            true
        } else if (url.startsWith("baidu")) {
            true
        } else true
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        //显示
        popupWindow.element!!.isFocusable = true // 设置PopupWindow可获得焦点
        popupWindow.element!!.isOutsideTouchable = true // 设置PopupWindow外部可触摸
        popupWindow.element!!.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
        activity.backgroundAlpha(0.5f) // dims the window behind while the popup shows
    }

    init {
        this.activity = activity
        this.popupWindow = popupWindow
    }
}
