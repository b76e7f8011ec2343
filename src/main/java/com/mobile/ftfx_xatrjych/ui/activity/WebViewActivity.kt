package com.mobile.ftfx_xatrjych.ui.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.wy.ftfx_xatrjych.R

/** The duoyou page, at the string setting duoyou_url with the extras "app_key" and "media_id". */
class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // Both extras fill duoyou_url in order; a missing one is formatted as "null". In the
        // tests, k and m give ...?app_key=k&media_id=m.
        webView.loadUrl(getString(R.string.duoyou_url, intent.getStringExtra("app_key"), intent.getStringExtra("media_id")))
    }
}
