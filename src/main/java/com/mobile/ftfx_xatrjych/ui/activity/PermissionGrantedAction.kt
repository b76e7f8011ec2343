/*
 * Logs, under the tag permission, the activity's class name and the permissions granted; nothing
 * else follows from the grant.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.app.Activity
import android.util.Log
import com.yanzhenjie.permission.Action

class PermissionGrantedAction(private val activity: Activity) : Action<List<String>> {
    override fun onAction(data: List<String>) {
        Log.d("permission", "${activity.localClassName} granted $data")
    }
}
