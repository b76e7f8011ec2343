/*
 * Handles a tap on one server-defined popup button, chosen by its action string. CLOSE_DIALOG and
 * IN_AD_JLSP dismiss the shared popup, QD and IN_AD_QPSP only show a "not available yet" toast,
 * H5_IN opens WebActivity with the button url and an empty title, and H5_OUT hands the url to any
 * app that can view it; any other action does nothing.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.PopupWindow
import com.blankj.utilcode.util.ToastUtils
import com.mobile.ftfx_xatrjych.data.bean.SettingMdule
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.startActivity

internal class PopupBtnsClickListener(
    activity: MainActivity,
    btns: SettingMdule.DialogBean.BtnsBean,
    popupWindow: Ref.ObjectRef<PopupWindow?>
) : View.OnClickListener {
    private val activity: MainActivity
    private val btns: SettingMdule.DialogBean.BtnsBean
    private val popupWindow: Ref.ObjectRef<PopupWindow?>
    override fun onClick(view: View) {
        when (btns.action) {
            "CLOSE_DIALOG" -> {
                // Dismissing triggers the PopupDismissListener set in showPopupWindow, which puts
                // the window alpha back to 1.
                popupWindow.element!!.dismiss()
            }
            "QD" -> {
                ToastUtils.showShort("暂无此功能,尽情期待")
            }
            "H5_IN" -> {
                activity.startActivity<WebActivity>(
                    "title" to "",
                    "url" to btns.url
                )
            }
            "IN_AD_JLSP" -> {
                popupWindow.element!!.dismiss()
            }
            "IN_AD_QPSP" -> {
                ToastUtils.showShort("暂无此功能,尽情期待")
            }
            "H5_OUT" -> {
                val intent = Intent(Intent.ACTION_VIEW)
                //设置intent的data属性。
                val uri: Uri = Uri.parse(btns.url)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.data = uri
                // When no app can handle the url, ActivityNotFoundException is caught and the tap
                // does nothing.
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }
        }
    }

    init {
        this.activity = activity
        this.btns = btns
        this.popupWindow = popupWindow
    }
}
