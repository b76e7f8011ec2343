package com.mobile.ftfx_xatrjych.utils

import android.app.Activity
import android.app.AlertDialog
import com.blankj.utilcode.util.PermissionUtils

object DialogHelper {
    /** Offers the app's settings page, where a permission denied for good can still be given. */
    fun showOpenAppSettingDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage("权限被拒绝，请在应用设置中开启")
            .setPositiveButton("去设置") { _, _ -> PermissionUtils.launchAppDetailsSettings() }
            .setNegativeButton("取消", null)
            .show()
    }
}
