package com.mobile.ftfx_xatrjych.ui.activity

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity

/** Asks again for a permission that was denied once. */
object PermissionRationaleListener : PermissionUtils.OnRationaleListener {
    override fun rationale(activity: UtilsTransActivity, shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest) {
        // No explanation is shown; again(true) just asks for the permission once more.
        shouldRequest.again(true)
    }
}
