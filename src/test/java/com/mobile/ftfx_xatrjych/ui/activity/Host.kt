package com.mobile.ftfx_xatrjych.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import androidx.viewpager.widget.ViewPager
import com.mobile.ftfx_xatrjych.utils.JsonReaderUtils
import com.mobile.ftfx_xatrjych.widget.CustomItemView
import com.wy.ftfx_xatrjych.R
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView

/** Test helpers: the config that MainActivity reads, and MainActivity as the host starts it. */
fun nav(id: Int, type: String) = """{"id": $id, "name": "t$id", "page": {"type": "$type", "id": ${100 + id}}}"""

/**
 * E.g. config(nav(1, "video_page")) gives {"videocfg": {"navs": [{"id": 1, "name": "t1", ...}]},
 * "channels": []}.
 */
fun config(vararg navs: String, channels: String = "[]") =
    """{"videocfg": {"navs": [${navs.joinToString()}]}, "channels": $channels}"""

fun start(config: String? = null): ActivityController<MainActivity> {
    // null keeps the config loaded last, which is App's config.json if none was loaded since.
    if (config != null) JsonReaderUtils.getInstance().load(config)
    return open(MainActivity::class.java)
}

/**
 * Every activity opened through open, so that closeAll can end it.
 */
private val running = ArrayList<ActivityController<out Activity>>()

fun <T : Activity> open(type: Class<T>, intent: Intent? = null) =
    Robolectric.buildActivity(type, intent).setup().also { running.add(it) }

/** Ends a test's activities, so that the next starts with none in the foreground (utilcode counts them). */
fun closeAll() {
    // runCatching, as an activity may already be gone or may fail while ending.
    running.forEach { runCatching { it.pause().stop().destroy() } }
    running.clear()
}

val MainActivity.pager: ViewPager get() = findViewById(R.id.viewPager)

fun MainActivity.tabs(): List<CustomItemView> {
    val menu = findViewById<ViewGroup>(R.id.mBottomMenu)
    // Every child of the menu must be a CustomItemView, or the cast throws.
    return (0 until menu.childCount).map { menu.getChildAt(it) as CustomItemView }
}

/** Keeps the WebView that last loaded HTML, so that a test can say when its page has loaded. */
@Implements(WebView::class)
class CapturedWebView : ShadowWebView() {
    @RealObject
    lateinit var real: WebView

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        last = real
    }

    companion object {
        var last: WebView? = null

        /**
         * Calls onPageFinished by hand, since the test WebView never finishes a page by itself.
         */
        fun pageLoaded() = last!!.let { shadowOf(it).webViewClient.onPageFinished(it, "about:blank") }
    }
}

/** The intents that the activity has started so far. */
fun Activity.started() = generateSequence { shadowOf(this).nextStartedActivity }.toList()

/** Runs the main looper until done() or 5 s have passed. */
fun until(done: () -> Boolean) = repeat(100) {
    // Each round runs the due tasks, then gives background threads 50 ms; 100 rounds make 5 s.
    ShadowLooper.idleMainLooper()
    if (done()) return
    Thread.sleep(50)
}

/**
 * The view passed to setContentView is the first child of the content frame.
 */
fun Activity.webView() = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
