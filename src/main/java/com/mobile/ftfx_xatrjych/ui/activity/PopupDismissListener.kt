/*
 * Restores the activity window alpha to 1 whenever the popup is dismissed, whichever path
 * dismissed it.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.widget.PopupWindow

internal class PopupDismissListener(activity: MainActivity) : PopupWindow.OnDismissListener {
    private val activity: MainActivity
    override fun onDismiss() {
        activity.backgroundAlpha(1f)
    }

    init {
        this.activity = activity
    }
}
