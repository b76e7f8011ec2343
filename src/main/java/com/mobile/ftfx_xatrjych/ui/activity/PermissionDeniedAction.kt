/*
 * Shows a short toast saying storage permission was not obtained, whatever permissions the list
 * holds.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import com.blankj.utilcode.util.ToastUtils
import com.yanzhenjie.permission.Action

object PermissionDeniedAction : Action<List<String>> {
    override fun onAction(data: List<String>) {
        ToastUtils.showShort("未获得存储权限")
    }
}
