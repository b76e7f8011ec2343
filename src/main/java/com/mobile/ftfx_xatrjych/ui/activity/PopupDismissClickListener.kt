/*
 * Close-control handler attached in showPopupWindow: dismisses the shared popup and resets the
 * window alpha to 1, which the dismiss listener also does.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.view.View
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

internal class PopupDismissClickListener(
    activity: MainActivity,
    popupWindow: Ref.ObjectRef<PopupWindow?>
) : View.OnClickListener {
    private val activity: MainActivity
    private val popupWindow: Ref.ObjectRef<PopupWindow?>
    override fun onClick(v: View) {
        popupWindow.element!!.dismiss()
        activity.backgroundAlpha(1f)
    }

    init {
        this.activity = activity
        this.popupWindow = popupWindow
    }
}
