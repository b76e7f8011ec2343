/*
 * Drives MainActivity under Robolectric, each test building its own config with config and nav,
 * and checks what the app does with the quyou and duoyou channels: the interstitial through
 * AdClientCpLoadListener's log, the splash through the intents started, the duoyou tab through
 * WebViewActivity's loaded URL, and the permission request through utilcode's UtilsTransActivity.
 * end closes every activity, so the next test starts with none in the foreground.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.app.Activity
import android.content.pm.PackageManager
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit.MILLISECONDS

/** Ads, splash, the duoyou page and the phone permission, from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @After
    fun end() = closeAll()

    /**
     * Channels with a quyou CP advert and a WELCOME advert, reused by the ad tests.
     */
    private val quyou = """[{"name": "quyou", "advers": [{"adkey": "CP", "adid": "cp-9"}, {"adkey": "WELCOME", "adid": "w-9"}]}]"""

    private fun adLogs() = ShadowLog.getLogsForTag("AdClientCp").map { it.msg }

    @Test
    fun cpAdvertRequestsTheInterstitial500msAfterStart() {
        // Without a CP advert nothing is logged even after 1 s.
        start(config(nav(1, "video_page"), channels = """[{"name": "quyou", "advers": []}]"""))
        ShadowLooper.idleMainLooper(1000, MILLISECONDS)
        assertEquals(emptyList<String>(), adLogs())
        start(config(nav(1, "video_page"), channels = quyou))
        // With one, nothing is logged by 400 ms; the request comes at 500 ms, and its error is
        // what shows it was made.
        ShadowLooper.idleMainLooper(400, MILLISECONDS)
        assertEquals(emptyList<String>(), adLogs())
        ShadowLooper.idleMainLooper(100, MILLISECONDS)
        assertEquals(listOf("error 1: no ad for cp-9"), adLogs())
    }

    @Test
    fun welcomeAdvertOpensTheSplashAfter15sInTheBackground() {
        val controller = start(config(nav(1, "video_page"), channels = quyou))
        val activity = controller.get()
        // A quick trip to the background does not open the splash.
        controller.pause().stop().start().resume()
        assertTrue(activity.started().none { it.component!!.className == SplashV2Activity::class.java.name })
        controller.pause().stop()
        // More than 15 s of real time while stopped; the next start then opens SplashV2Activity.
        Thread.sleep(15100)
        controller.start().resume()
        val splash = activity.started().last()
        assertEquals(SplashV2Activity::class.java.name, splash.component!!.className)
        // Opened with that intent, the splash is already finishing after setup.
        assertTrue(open(SplashV2Activity::class.java, splash).get().isFinishing)
    }

    @Test
    fun duoyouTabOpensWebViewActivityThenTheTabBeforeComesBack() {
        val controller = start(config(nav(1, "video_page"), nav(2, "duoyou_page"), nav(3, "vaas_page"),
            channels = """[{"name": "duoyou", "app_key": "k", "media_id": "m"}]"""))
        val activity = controller.get()
        // Drains the intents started during setup, so the checks below see only new ones.
        activity.started()
        // Tab 2 is the vaas_page nav: it starts nothing and only turns the pager.
        activity.tabs()[2].performClick()
        assertEquals(emptyList<Any>(), activity.started())
        assertEquals(2, activity.pager.currentItem)
        // Tab 1, the duoyou_page nav, starts WebViewActivity instead of showing a page.
        activity.tabs()[1].performClick()
        val web = activity.started().single()
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        val page = open(WebViewActivity::class.java, web).get()
        // The duoyou_url format filled with the channel's app_key k and media_id m.
        assertEquals("http://localhost:8080/duoyou?app_key=k&media_id=m", shadowOf(page.webView()).lastLoadedUrl)
        // Back from the web page, the pager shows the tab chosen before duoyou.
        controller.pause().resume()
        assertEquals(2, activity.pager.currentItem)
    }

    @Test
    fun withoutDuoyouChannelTheGeekTabIsAnOrdinaryTab() {
        val controller = start(config(nav(1, "video_page"), nav(2, "duoyou_page")))
        val activity = controller.get()
        activity.started()
        activity.tabs()[1].performClick()
        // Without a duoyou channel the tab starts nothing and stays selected after a resume.
        assertEquals(emptyList<Any>(), activity.started())
        controller.pause().resume()
        assertEquals(1, activity.pager.currentItem)
    }

    @Test
    fun phonePermissionDeniedForGoodOffersTheSettings() {
        val activity = start().get()
        // utilcode asks for permissions through its own UtilsTransActivity, which MainActivity
        // starts during setup.
        val request = activity.started().first { it.component!!.className.contains("UtilsTransActivity") }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(request.component!!.className) as Class<Activity>
        val permissions = open(type, request).get()
        val asked = shadowOf(permissions).lastRequestedPermission
        // Every asked permission is answered PERMISSION_DENIED, which leads to the dialog offering
        // the app settings.
        val denied = IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        permissions.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied)
        assertEquals("权限被拒绝，请在应用设置中开启", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }
}
