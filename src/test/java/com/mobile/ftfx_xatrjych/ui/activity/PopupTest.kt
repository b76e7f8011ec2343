/*
 * Runs an HTTP server on localhost:8080 that answers /dialog with a fixed body and counts the
 * requests, then follows the popup: its HTML goes into a WebView kept by CapturedWebView, the
 * window appears only after onPageFinished and dims the activity to alpha 0.5, and its buttons
 * open WebActivity, start a view intent, or close it. stop shuts the server, forgets the WebView
 * and closes the activities, so no test leaks into the next.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import com.sun.net.httpserver.HttpServer
import com.wy.ftfx_xatrjych.R
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The server popup of initData; the app's server is a local one on the port of base_url. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CapturedWebView::class])
class PopupTest {
    /**
     * Null until serve runs, so stop also works for a test that served nothing.
     */
    private var server: HttpServer? = null
    private var served = 0

    private fun serve(body: String) {
        server = HttpServer.create(InetSocketAddress("localhost", 8080), 0).apply {
            createContext("/dialog") {
                served++
                val bytes = body.toByteArray()
                // The length is given in bytes, not characters, so a non-ASCII body is sent whole.
                it.sendResponseHeaders(200, bytes.size.toLong())
                it.responseBody.use { out -> out.write(bytes) }
            }
            start()
        }
    }

    @After
    fun stop() {
        // A delay of 0 stops at once, without waiting for open exchanges.
        server?.stop(0)
        CapturedWebView.last = null
        closeAll()
    }

    @Test
    fun servedDialogShowsOnceItsPageHasLoaded() {
        serve("""{"result": {"content": "<p>hello</p>", "btns": [{"name": "close", "action": "CLOSE_DIALOG"},
            {"name": "in", "action": "H5_IN", "url": "http://localhost/in"},
            {"name": "out", "action": "H5_OUT", "url": "http://localhost/out"}]}}""")
        val activity = start().get()
        // The request runs on the io thread, so this polls for up to 5 s.
        until { CapturedWebView.last != null }
        // Nothing shows before the page has finished loading.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow)
        // The content is wrapped in a whole HTML page, ending in its body.
        assertTrue(shadowOf(CapturedWebView.last).lastLoadDataWithBaseURL.data.endsWith("<body><p>hello</p></body></html>"))
        CapturedWebView.pageLoaded()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        assertEquals(0.5f, activity.window.attributes.alpha)
        val buttons = popup.contentView.findViewById<ViewGroup>(R.id.popup_btns)
        assertEquals(listOf("close", "in", "out"), (0 until buttons.childCount).map { (buttons.getChildAt(it) as Button).text })
        activity.started()
        // H5_IN opens its url inside the app, in WebActivity.
        buttons.getChildAt(1).performClick()
        val web = activity.started().single()
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        val page = open(WebActivity::class.java, web).get()
        assertEquals("http://localhost/in", shadowOf(page.webView()).lastLoadedUrl)
        // H5_OUT hands its url to the system with ACTION_VIEW.
        buttons.getChildAt(2).performClick()
        val browser = activity.started().single()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("http://localhost/out", browser.dataString)
        // CLOSE_DIALOG hides the popup and brings the window alpha back to 1.
        buttons.getChildAt(0).performClick()
        assertFalse(popup.isShowing)
        assertEquals(1f, activity.window.attributes.alpha)
        // From here, starting an intent that no activity resolves throws.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val popupWeb = CapturedWebView.last!!
        // The popup's WebViewClient claims a link no app can open, returning true, so no activity
        // is started.
        assertTrue(shadowOf(popupWeb).webViewClient.shouldOverrideUrlLoading(popupWeb, "nosuchapp://open"))
    }

    @Test
    fun noPopupWithoutADialog() {
        // With no server running, the request fails and is logged under getBannerData.
        start()
        until { ShadowLog.getLogsForTag("getBannerData").isNotEmpty() }
        assertFalse(ShadowLog.getLogsForTag("getBannerData").isEmpty())
        // A body without result makes no popup.
        serve("{}")
        start()
        until { served > 0 }
        // until { false } just runs the full 5 s, to give a late second request or popup time to
        // appear.
        until { false }
        assertEquals(1, served)
        assertNull(CapturedWebView.last)
    }
}
