/*
 * start keeps the config already loaded, waits up to 5 s for the popup's WebView, and draws the
 * decor view into a bitmap of the screen size. When the popup came, it fires onPageFinished,
 * paints the popup over a half-dark layer in the middle of the screen, and prints its HTML and
 * buttons; either way the PNG is written.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.wy.ftfx_xatrjych.R
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start, not a test: MainActivity under Robolectric as the app starts it, with the
 * server of stubs/ if it runs. Prints the tabs, the page and the popup, and draws target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CapturedWebView::class], qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun run() {
        val activity = start().get()
        until { CapturedWebView.last != null }
        println("tabs: " + activity.tabs().joinToString { it.title })
        println("page: " + activity.supportFragmentManager.fragments[activity.pager.currentItem])
        val decor = activity.window.decorView
        val screen = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        // Drawn before the popup is shown, so the base of the picture is the bare page.
        decor.draw(Canvas(screen))
        if (CapturedWebView.last == null) println("popup: none (is stubs/server.py running?)") else {
            CapturedWebView.pageLoaded()
            val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            val btns = popup.findViewById<LinearLayout>(R.id.popup_btns)
            println("popup: " + shadowOf(CapturedWebView.last).lastLoadDataWithBaseURL.data)
            println("buttons: " + (0 until btns.childCount).joinToString { (btns.getChildAt(it) as Button).text })
            // A height spec of 0 is UNSPECIFIED, so the popup takes the height its content asks
            // for at full screen width.
            popup.measure(View.MeasureSpec.makeMeasureSpec(screen.width, View.MeasureSpec.EXACTLY), 0)
            popup.layout(0, 0, screen.width, popup.measuredHeight)
            val canvas = Canvas(screen)
            // Alpha 128 of 255 in black darkens the page by about half, like the window alpha of
            // 0.5 the popup sets.
            canvas.drawARGB(128, 0, 0, 0)
            // Centres the popup: a 1280 px screen (640 dp at xhdpi) and a 400 px popup give an
            // offset of 440 px.
            canvas.translate(0f, (screen.height - popup.height) / 2f)
            popup.draw(canvas)
        }
        // target/ must exist under the directory the test runs in, or opening the stream throws.
        File("target/start.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
