/*
 * Hosts the app's bottom-tab shell and the server popup. initView reads the "channels" and
 * "videocfg" entries through JsonReaderUtils, turns each recognised nav entry into a
 * CustomItemView tab with a matching fragment, and initFragment ties both to the ViewPager through
 * navigationController. initData fetches a dialog through Repository and hands it to
 * showPopupWindow, whose Popup* listeners share one PopupWindow through a Ref.ObjectRef. Channel
 * data is cached in hashLoadsMap and hashLoadsBannerMap, which drive the delayed interaction ad,
 * the duoyou tab and the splash that onResume may open after a return from the background.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.mobile.base.data.protocol.BaseResp
import com.mobile.base.ext.RxjavaHelper
import com.mobile.base.ui.activity.BaseActivity
import com.mobile.ftfx_xatrjych.data.bean.SettingMdule
import com.mobile.ftfx_xatrjych.data.bean.adversModule
import com.mobile.ftfx_xatrjych.data.bean.channelBean
import com.mobile.ftfx_xatrjych.data.events.ChangeFragmentEvent
import com.mobile.ftfx_xatrjych.data.events.FinishLoadEvent
import com.mobile.ftfx_xatrjych.enity.VideoConfigEntityV2
import com.mobile.ftfx_xatrjych.http.repository.OtherObserver
import com.mobile.ftfx_xatrjych.http.repository.Repository
import com.mobile.ftfx_xatrjych.m3u8download.ACache
import com.mobile.ftfx_xatrjych.ui.adapter.FragmentAdapter
import com.mobile.ftfx_xatrjych.ui.fragment.FilterFragment
import com.mobile.ftfx_xatrjych.ui.fragment.GeekVideoFragment
import com.mobile.ftfx_xatrjych.ui.fragment.LongMovieFragment
import com.mobile.ftfx_xatrjych.ui.fragment.PromoteFragment
import com.mobile.ftfx_xatrjych.ui.fragment.TVplayFragment
import com.mobile.ftfx_xatrjych.ui.fragment.UserFragment
import com.mobile.ftfx_xatrjych.ui.fragment.VideotopInFragment
import com.mobile.ftfx_xatrjych.ui.fragment.VideotopiclistFragment
import com.mobile.ftfx_xatrjych.utils.DialogHelper
import com.mobile.ftfx_xatrjych.utils.JsonReaderUtils
import com.mobile.ftfx_xatrjych.widget.CustomItemView
import com.wy.ftfx_xatrjych.R
import com.yanzhenjie.permission.AndPermission
import com.youxiao.ssp.ad.core.AdClient
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_main.*
import me.majiajie.pagerbottomtabstrip.NavigationController
import me.majiajie.pagerbottomtabstrip.PageNavigationView
import mutil.OnlineDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity() {
    /**
     * Empty, so the immersionBar() call in initView does nothing here; the status bar style is set
     * only in initImmersionBar.
     */
    override fun immersionBar() {
    }

    companion object{
        const val isForeground = false  //是否位于前台
        const val KEY_TITLE = "title"
        const val KEY_MESSAGE = "message"
        const val KEY_EXTRAS="extras"
        const val FLOAT_REQUEST_CODE = 0x3
        lateinit var MESSAGE_RECEIVED_ACTION:String
    }
    override fun initLayout(): Int {
        return R.layout.activity_main
    }
    /**
     * This is the value getMESSAGE_RECEIVED_ACTION returns, not the companion's lateinit
     * MESSAGE_RECEIVED_ACTION.
     */
    private val messageReceivedAction = "cn.jiguang.demo.jpush.MESSAGE_RECEIVED_ACTION"

    lateinit var repository: Repository
    /**
     * Filled in nav order and only for recognised page types, so index i is both tab i and
     * ViewPager page i.
     */
    private lateinit var mFragments: MutableList<Fragment>
    /**
     * Built only when videocfg has at least one nav entry; initFragment and onResume's tab restore
     * both use it.
     */
    private lateinit var navigationController: NavigationController
    /**
     * Time of the back press that showed the exit toast; starting at 0 means the first press
     * always toasts.
     */
    private var exitTime: Long = 0


    public fun getMESSAGE_RECEIVED_ACTION():String{
        return messageReceivedAction;
    }

    override fun initSetting() {

    }

    override fun initView() {
        OnlineDialog.show(this, "https://online-dialog.example/config")
        immersionBar()
            // Storage permissions are requested first, then the phone permission in
            // requestPermission; the second request is issued at once, without waiting for the
            // first result.
            AndPermission.with(this).runtime()
                .permission(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
                ).onGranted(PermissionGrantedAction(this))
                .onDenied(PermissionDeniedAction).start()
            requestPermission()
        // EventBus throws if a subscriber registers twice, so this guard is needed; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Any exception while parsing channels, such as malformed JSON, is swallowed; the CP ad is
        // then skipped, but the nav setup below still runs.
        try {
            //channels运营商
            val channels = JsonReaderUtils.getInstance().stringForKey("channels")
            if (!TextUtils.isEmpty(channels)) {
                // A TypeToken keeps the ArrayList<channelBean> element type, which Gson cannot get
                // from the erased class alone.
                val type = object : TypeToken<ArrayList<channelBean>>() {}.type
                val lists = Gson().fromJson<ArrayList<channelBean>>(channels, type)
                Log.e("channels",lists.toString())
                if (lists != null) {
                    if (lists.size > 0) {
                        // A later channel with the same name overwrites the earlier one, and among
                        // several "CP" adverts of one channel the last wins.
                        for (item in  lists) {
                            if (item.name=="quyou"){
                                hashLoadsMap["quyou"] = item
                                if (item.advers!=null&&item.advers.size>0){
                                    for (itemdata in item.advers) {
                                        if (itemdata.adkey=="CP") {
                                            hashLoadsBannerMap["quyouCP"] = itemdata
                                        }
                                    }
                                }
                            }
                            if (item.name=="SDK7"){
                                hashLoadsMap["SDK7"] = item
                                if (item.advers!=null&&item.advers.size>0){
                                    for (itemdata in item.advers) {
                                        if (itemdata.adkey=="CP") {
                                            hashLoadsBannerMap["SDK7CP"] = itemdata
                                        }
                                    }
                                }
                            }
                            // The duoyou channel is stored without its adverts; only its app_key
                            // and media_id are read, by the page listener in initFragment.
                            if (item.name=="duoyou"){
                                hashLoadsMap["duoyou"] = item
                            }
                        }
                    }
                }

            }
            // Only the quyou CP advert is requested, 500 ms after this call; the stored SDK7CP
            // entry is not used here.
            Handler().postDelayed({
                if (hashLoadsBannerMap["quyouCP"]!= null) {
                    AdClientCp(hashLoadsBannerMap["quyouCP"]!!.adid)
                }
            }, 500)
        } catch (e: Exception) {
        }
        //底部导航
        val videocfg = JsonReaderUtils.getInstance().mapForKey("videocfg")
        // With no videocfg there are no tabs, and mFragments and navigationController stay
        // uninitialised.
        if (videocfg!=null&&videocfg.size>0){
            val bottom: VideoConfigEntityV2?  = gson.fromJson(gson.toJson(videocfg), VideoConfigEntityV2::class.java)
            var mbottom : PageNavigationView = findViewById(R.id.mBottomMenu)
            var builder = mbottom.custom()
            mFragments = ArrayList()
            if (bottom != null && bottom.navs != null){
                if (bottom.navs.size>0){
                    for (item in bottom.navs){
                        var item_custom = CustomItemView(this)
                        item_custom.title = item.name
                        item_custom.pageType = item.page.type
                        item_custom.pageId = item.page.id.toString()
                        item_custom.titleV2 = item.name
                        item_custom.titleSize = 10f
                        item_custom.textCheckedColor = item_custom.resources.getColor(R.color.color_ffffff)
                        item_custom.textDefaultColor = item_custom.resources.getColor(R.color.color_ffffff1)
                        // Icons are mipmaps named by nav id, e.g. id 3 gives "nz3" for the
                        // unselected state and "active3" for the selected one; a missing one falls
                        // back to "close".
                        item_custom.defaultDrawable = resources.getDrawable(getResourceId("nz" + item.id))
                        item_custom.selectedDrawable = resources.getDrawable(getResourceId("active" + item.id))
                        val pages = mFragments.size
                        // The page type picks the fragment: a "video_page" entry with page id 12
                        // yields TVplayFragment.onNewInstance("12", name); a type not listed here
                        // adds no fragment.
                        if (item_custom.pageType == "vaas_page"){
                            mFragments.add(GeekVideoFragment.onNewInstance(item_custom.pageId,item_custom.titleV2))
                        }else if (item_custom.pageType == "video_topic_page"){
                            mFragments.add(VideotopiclistFragment.onNewInstance(item_custom.pageId,item_custom.titleV2))
                        }else if(item_custom.pageType == "share_page"){
                            mFragments.add(PromoteFragment.onNewInstance())
                        }else if(item_custom.pageType == "video_page"){
                            mFragments.add(TVplayFragment.onNewInstance(item_custom.pageId,item_custom.titleV2))
                        }else if(item_custom.pageType == "filter_page"){
                            mFragments.add(FilterFragment.onNewInstance(item_custom.pageId,item_custom.titleV2))
                        }else if(item_custom.pageType == "ucenter_page"){
                            mFragments.add(UserFragment.onNewInstance(item_custom.pageId))
                        } else if(item_custom.pageType == "duoyou_page"){
                            // Created without arguments, which is how the page listener tells this
                            // duoyou page from a vaas_page GeekVideoFragment.
                            mFragments.add(GeekVideoFragment())
                        }else if(item_custom.pageType == "video_top_page"){
                            mFragments.add(VideotopInFragment.onNewInstance(item_custom.pageId,item_custom.titleV2))
                        }else if(item_custom.pageType == "video_tab_page"){
                            mFragments.add(LongMovieFragment.onNewInstance(item_custom.pageId))
                        }
                        // A tab only with its page, so that tabs and pages line up.
                        if (mFragments.size > pages) {
                            builder.addItem(item_custom)
                        }
                    }
                    // Built once, after every tab has been added.
                    navigationController = builder.build()
                    //初始化fragment
                    initFragment()
                }
            }

        }
    }

    /**
     * Looks up a mipmap by name in the app's own package; getIdentifier returns 0 when no resource
     * has that name, which triggers the "close" fallback.
     */
    private fun getResourceId(imageName: String): Int {
        // 获取资源图片id
        var ctx = baseContext
        var resId = resources.getIdentifier(imageName, "mipmap", ctx?.getPackageName())
        if (resId == 0) {
            resId = resources.getIdentifier("close", "mipmap", ctx?.getPackageName())
        }
        return resId
    }
    public fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }
    /**
     * 想要申请的权限
     */
    fun requestPermission() {
        // Only a permanently denied permission opens the app-settings dialog; an ordinary denial
        // is just logged.
        PermissionUtils.permission(PermissionConstants.PHONE)
            .rationale(PermissionRationaleListener).callback(object :PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: List<String?>) {
                    //权限已获取
                }
                override fun onDenied(
                    permissionsDeniedForever: List<String?>,
                    permissionsDenied: List<String?>
                ) {
                    Log.d("onDenied", "onDenied: 权限被拒绝")
                    if (!permissionsDeniedForever.isEmpty()) {
                        DialogHelper.showOpenAppSettingDialog(this@MainActivity)
                    }
                }
            })
            .request()
    }

    /**
     * 初始化 Fragment
     */
    private fun initFragment() {
        // Resets the daily watch counter: if the cached watchIsDay is another day's yyyyMMdd
        // string or is missing, today's string and watchIsNumber "0" are written; on the same day
        // the count is kept.
        var sdf:SimpleDateFormat = SimpleDateFormat("yyyyMMdd");
        var day = sdf.format(Date());
        //判断看片时间
        if (!TextUtils.isEmpty(ACache.get(this).getAsString("watchIsDay"))) {
            var aday = ACache.get(this).getAsString("watchIsDay");
            if (day != aday) {
                ACache.get(this).put("watchIsDay", day);
                ACache.get(this).put("watchIsNumber", "0");
            }
        } else {
            ACache.get(this).put("watchIsDay", day);
            ACache.get(this).put("watchIsNumber", "0");
        }
        viewPager.adapter = FragmentAdapter(supportFragmentManager, mFragments)
        // Keeps every page alive, so switching tabs never recreates a fragment.
        viewPager.offscreenPageLimit = mFragments.size

        // Must follow setting the adapter, since it binds the tabs to the pager's pages.
        navigationController.setupWithViewPager(viewPager)
        //底部导航
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // A TVplayFragment that has not loaded yet gets a FinishLoadEvent("loadData"); every
            // page other than LongMovieFragment then gets FinishLoadEvent("finish"), unless the
            // duoyou branch returns first.
            override fun onPageSelected(position: Int) {
                var fragment = mFragments[position]
                if (fragment is TVplayFragment) {
                    if (!fragment.isLoadData()) {
                        EventBus.getDefault().post(FinishLoadEvent("loadData"))
                    }
                }
                // When a "duoyou" channel exists, choosing the duoyou tab (the GeekVideoFragment
                // made without arguments; a vaas_page one has them) opens WebViewActivity and
                // returns early, so isSelectPositon keeps the last other tab. onResume then
                // selects that tab again because isSelect is set.
                if (fragment is GeekVideoFragment && fragment.arguments == null) {
                    // With no duoyou channel the duoyou page is shown like any other, but
                    // isSelectPositon is left unchanged.
                    if (hashLoadsMap["duoyou"]!=null) {
                        isSelect = true
                        startActivity<WebViewActivity>(
                            "app_key" to hashLoadsMap["duoyou"]!!.app_key,
                            "media_id" to hashLoadsMap["duoyou"]!!.media_id
                        )
                        return
                    }
                } else {
                    isSelectPositon = position
                }
                if (fragment !is LongMovieFragment) {
                    EventBus.getDefault().post(FinishLoadEvent("finish"))
                }
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }
    /**
     * Set only by the duoyou branch, and cleared by the first onResume after it.
     */
    var isSelect = false
    /**
     * Last selected tab other than the duoyou page; onResume reselects it.
     */
    var isSelectPositon = 0
    /**
     * Captured in onSubscribe and disposed in onDestroy, so a reply that arrives after destroy is
     * not delivered.
     */
    private var dialogDisposable: Disposable? = null
    /**
     * A null response or a null result shows nothing, and an error is only logged.
     */
    override fun initData() {
        repository = Repository()
        repository.getDialog()
            .compose(RxjavaHelper.applySchedulers())
            .subscribe(object : OtherObserver<BaseResp<SettingMdule.DialogBean>>() {
                override fun onSuccess(t: BaseResp<SettingMdule.DialogBean>?) {
                    if (t != null) {
                        if (t.result != null) {
                            showPopupWindow(t.result)
                        }
                    }
                }

                override fun onError(t: String?) {
                    Log.d("getBannerData", "${t.toString()}");
                }

                override fun onFinish() {

                }

                override fun onSubscribe(d: Disposable) {
                    dialogDisposable = d
                }
            })

    }

    override fun onDestroy() {
        super.onDestroy()
        dialogDisposable?.dispose()
        EventBus.getDefault().unregister(this)
    }

    private var splashTime: Long = 0
    //两次返回键退出程序
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        ToastUtils.showShort("再按一次退出程序")
                        exitTime = System.currentTimeMillis()
                    } else {
                        finish()
                    }
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * EventBus subscriber that moves the pager to the page index the event carries.
     */
    @Subscribe
    fun goCollectFragment(event: ChangeFragmentEvent) {
        viewPager.setCurrentItem(event.index)
    }
    var gson: Gson = Gson()
    /**
     * Keyed by channel name: "quyou", "SDK7" and "duoyou".
     */
    val hashLoadsMap = HashMap<String,channelBean>()
    /**
     * Keyed by channel name plus advert key: "quyouCP", "SDK7CP" and "quyouWELCOME".
     */
    val hashLoadsBannerMap = HashMap<String,adversModule>()
    /**
     * A new AdClient replaces this one on each AdClientCp call.
     */
    private var mClient: AdClient? = null
    private fun AdClientCp( adid:String) {
        mClient = AdClient(this)
        mClient!!.requestInteractionAd(
            adid,
            AdClientCpLoadListener()
        )
    }
    /**
     * splashTime is set in onStop, e.g. a stop at T and a resume at T+20 s with the foreground
     * flag false re-reads channels and may open the splash; a resume at T+10 s does not. On the
     * first resume splashTime is 0, so only the flag decides.
     */
    override fun onResume() {
        super.onResume()
        if (isSelect) {
            navigationController.setSelect(isSelectPositon)
            isSelect = false
        }
        if (!isCurrentRunningForeground()){
            if (System.currentTimeMillis() - splashTime > 15000) {
                //channels运营商
                val channels = JsonReaderUtils.getInstance().stringForKey("channels")
                // An empty array string "[]" is skipped as well as an empty string.
                if (!TextUtils.isEmpty(channels)&&channels != "[]") {
                    val type = object : TypeToken<ArrayList<channelBean>>() {}.type
                    val lists = gson.fromJson<ArrayList<channelBean>>(channels, type)
                    if (lists != null) {
                        if (lists.size > 0) {
                            for (item in  lists) {
                                if (item.name=="quyou"){
                                    hashLoadsMap["quyou"] = item
                                    if (item.advers!=null&& item.advers.size>0){
                                        for (itemdata in item.advers) {
                                            if (itemdata.adkey=="WELCOME") {
                                                hashLoadsBannerMap["quyouWELCOME"] = itemdata
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                // Entries are never removed from the map, so once a quyou WELCOME advert has been
                // found, every later qualifying resume opens the splash.
                if (hashLoadsBannerMap["quyouWELCOME"]!= null){
                    setCurrentRunningForeground(true)
                    val intent = Intent(this, SplashV2Activity::class.java)
                    startActivity(intent)

                }

            }
        }
    }

    private var dirPath: String? = null
    var isError: Boolean = true

    var isAds:Boolean = true
    private fun loadInsertAd(posCode: String) {

    }

    /**
     * Sets the alpha of the window behind the popup: below 1 dims it, 1 restores it.
     */
    fun backgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onStop() {
        super.onStop()
        // Marks when the app left view; onResume measures its 15000 ms gap from here.
        splashTime = System.currentTimeMillis()
    }

    /**
     * Wraps the body in a page with a device-width viewport, and caps images at 100% width so they
     * fit the popup; e.g. "<p>Hi</p>" becomes the head, then "<p>Hi</p></body></html>".
     */
    private fun getHtmlData(bodyHTML: String): String {
        val head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " + "<style>img{max-width: 100%; width:auto; height:auto;}</style>" + "</head><body>"
        return "$head$bodyHTML</body></html>"
    }
    /**
     * Builds the server popup: its HTML in a WebView, one button per entry of btns and a close
     * control. PopupWebViewClient shows it once the page has loaded.
     */
     fun showPopupWindow(items: SettingMdule.DialogBean?) {
        if (items == null) return
        val view = layoutInflater.inflate(R.layout.popup_dialog, null)
        // A shared mutable holder, so every listener and the PopupWebViewClient see the same
        // popup, and PopupOutsideTouchListener's setting it to null is seen by all of them.
        val popupWindow = Ref.ObjectRef<PopupWindow?>()
        popupWindow.element = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val btns = view.findViewById<LinearLayout>(R.id.popup_btns)
        // A null btns list adds no buttons; width 0 with weight 1 makes the buttons split the row
        // evenly.
        for (btn in items.btns ?: emptyList()) {
            val button = Button(this)
            button.text = btn.name
            button.setOnClickListener(PopupBtnsClickListener(this, btn, popupWindow))
            btns.addView(button, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        view.findViewById<View>(R.id.popup_close).setOnClickListener(PopupDismissClickListener(this, popupWindow))
        popupWindow.element!!.setTouchInterceptor(PopupOutsideTouchListener(this, popupWindow))
        popupWindow.element!!.setOnDismissListener(PopupDismissListener(this))
        val webView = view.findViewById<WebView>(R.id.popup_web)
        // The popup is not shown here; it appears only when the WebView reports that the page has
        // finished loading.
        webView.webViewClient = PopupWebViewClient(this, popupWindow)
        // A null content gives an empty body; the null base URL means the HTML is loaded with no
        // origin of its own.
        webView.loadDataWithBaseURL(null, getHtmlData(items.content ?: ""), "text/html", "utf-8", null)
    }
}
