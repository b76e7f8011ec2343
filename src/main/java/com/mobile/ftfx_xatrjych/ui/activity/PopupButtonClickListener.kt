/*
 * Same action dispatch as PopupBtnsClickListener, but the button bean is read from a Ref.ObjectRef
 * at click time, so whatever the holder contains when the tap happens decides the action and url.
 * The holder must be non-null by then, since every branch reads it with !!. CLOSE_DIALOG and
 * IN_AD_JLSP dismiss the popup, H5_IN opens WebActivity and H5_OUT starts an ACTION_VIEW intent.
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

internal class PopupButtonClickListener(
    activity: MainActivity,
    bean: Ref.ObjectRef<SettingMdule.DialogBean.BtnsBean?>,
    popupWindow: Ref.ObjectRef<PopupWindow?>
) : View.OnClickListener {
    private val activity: MainActivity
    private val bean: Ref.ObjectRef<SettingMdule.DialogBean.BtnsBean?>
    private val popupWindow: Ref.ObjectRef<PopupWindow?>

    override fun onClick(view: View) {
        when (bean.element!!.action) {
            "CLOSE_DIALOG" -> {
                popupWindow.element!!.dismiss()
            }
            "QD" -> {
                ToastUtils.showShort("暂无此功能,尽情期待")
            }
            "H5_IN" -> {
                activity.startActivity<WebActivity>(
                    "title" to "",
                    "url" to bean.element!!.url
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
                val uri: Uri = Uri.parse(bean.element!!.url)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.data = uri
                // A url that no installed app can open raises ActivityNotFoundException, which is
                // swallowed.
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }
        }
    }

    init {
        this.activity = activity
        this.bean = bean
        this.popupWindow = popupWindow
    }
}
