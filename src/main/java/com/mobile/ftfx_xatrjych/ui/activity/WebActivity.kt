package com.mobile.ftfx_xatrjych.ui.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/** Shows the page of the extra "url", titled with the extra "title" when it is not empty. */
class WebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        // An absent or empty title keeps the activity's own title.
        intent.getStringExtra("title")?.takeIf { it.isNotEmpty() }?.let { title = it }
        // A plain WebViewClient keeps followed links inside this view.
        webView.webViewClient = WebViewClient()
        // Without a url extra, an empty URL is loaded.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
