/*
 * Touch interceptor for the popup: the first touch it sees while the popup is showing dismisses
 * it, clears the shared holder and restores the window alpha. Later touches find the holder empty
 * and do nothing.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

internal class PopupOutsideTouchListener(
    activity: MainActivity,
    popupWindow: Ref.ObjectRef<PopupWindow?>
) : View.OnTouchListener {
    private val activity: MainActivity
    private val popupWindow: Ref.ObjectRef<PopupWindow?>
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (popupWindow.element != null) {
            if (popupWindow.element!!.isShowing) {
                popupWindow.element!!.dismiss()
                // Clearing the holder tells every object sharing it that the popup is gone.
                popupWindow.element = null
                activity.backgroundAlpha(1f)
            }
        }
        // Returning false leaves the touch unconsumed, so the popup's normal touch handling still
        // runs.
        return false
    }

    init {
        this.activity = activity
        this.popupWindow = popupWindow
    }
}
