/*
 * Checks MainActivity's start from the config: tab titles and page kinds per nav, the daily watch
 * counter kept in ACache, tab clicks with their colours and FinishLoadEvents, ChangeFragmentEvent,
 * and the double back press that leaves. The test class itself subscribes to EventBus to record
 * FinishLoadEvent messages. end closes the activities after each test.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.view.KeyEvent
import android.widget.TextView
import com.mobile.ftfx_xatrjych.data.events.ChangeFragmentEvent
import com.mobile.ftfx_xatrjych.data.events.FinishLoadEvent
import com.mobile.ftfx_xatrjych.m3u8download.ACache
import com.mobile.ftfx_xatrjych.ui.fragment.*
import com.wy.ftfx_xatrjych.R
import java.text.SimpleDateFormat
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun end() = closeAll()

    /**
     * Read afresh each time; ACache holds nothing in memory, only files in the cache folder.
     */
    private val cache get() = ACache.get(RuntimeEnvironment.getApplication())

    @Test
    fun shippedConfigGivesOneTabPerNav() {
        val activity = start().get()
        // The config loaded at start has five navs, each with a known page kind.
        assertEquals(listOf("首页", "筛选", "专题", "游戏", "我的"), activity.tabs().map { it.title })
        assertEquals(5, activity.pager.adapter!!.count)
    }

    @Test
    fun aTabOnlyWithItsPage() {
        // no_such_page gets neither tab nor page; video_page gives TVplayFragment, ucenter_page
        // UserFragment and duoyou_page GeekVideoFragment.
        val activity = start(config(nav(1, "video_page"), nav(2, "no_such_page"), nav(3, "ucenter_page"), nav(4, "duoyou_page"))).get()
        assertEquals(listOf("t1", "t3", "t4"), activity.tabs().map { it.title })
        val pages = activity.supportFragmentManager.fragments.map { it.javaClass }
        assertEquals(listOf(TVplayFragment::class.java, UserFragment::class.java, GeekVideoFragment::class.java), pages)
    }

    @Test
    fun watchCounterResetsOnANewDayOnly() {
        val day = SimpleDateFormat("yyyyMMdd")
        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }.time
        // A day a year back counts as a new day: the start writes today and resets the count to 0.
        cache.put("watchIsDay", day.format(lastYear))
        cache.put("watchIsNumber", "3")
        start()
        closeAll()
        assertEquals(day.format(System.currentTimeMillis()), cache.getAsString("watchIsDay"))
        assertEquals("0", cache.getAsString("watchIsNumber"))
        // On the same day, a count set by hand survives another start.
        cache.put("watchIsNumber", "4")
        start()
        closeAll()
        assertEquals("4", cache.getAsString("watchIsNumber"))
    }

    private val events = ArrayList<String>()

    @Subscribe
    fun onEvent(event: FinishLoadEvent) {
        events.add(event.msg)
    }

    @Test
    fun tappingATabShowsItsPage() {
        val controller = start(config(nav(1, "ucenter_page"), nav(2, "video_page"), nav(3, "video_tab_page")))
        val activity = controller.get()
        // Registered after start, so only the events of the clicks below are recorded.
        EventBus.getDefault().register(this)
        val tabs = activity.tabs()
        tabs[1].performClick()
        assertEquals(1, activity.pager.currentItem)
        // The selected tab's text is color_ffffff, every other tab's color_ffffff1.
        assertEquals(activity.getColor(R.color.color_ffffff), (tabs[1].getChildAt(0) as TextView).currentTextColor)
        assertEquals(activity.getColor(R.color.color_ffffff1), (tabs[0].getChildAt(0) as TextView).currentTextColor)
        // Selecting a TVplayFragment's tab posts loadData, which the page records.
        assertTrue((activity.supportFragmentManager.fragments[1] as TVplayFragment).isLoadData())
        tabs[2].performClick()
        tabs[1].performClick()
        // The two later clicks post finish each, and no second loadData.
        assertEquals(listOf("loadData", "finish", "finish"), events)
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun changeFragmentEventSwitchesThePage() {
        val controller = start()
        EventBus.getDefault().post(ChangeFragmentEvent(2))
        assertEquals(2, controller.get().pager.currentItem)
    }

    @Test
    fun backTwiceWithinTwoSecondsLeaves() {
        val activity = start().get()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first press is consumed and only shows the toast.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals("再按一次退出程序", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text)
        // After more than 2 s, the next press counts as a first press again; a press within 2 s of
        // it finishes the activity.
        Thread.sleep(2100)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertFalse(activity.isFinishing)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(activity.isFinishing)
    }
}
