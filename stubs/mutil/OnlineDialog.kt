// Stand-in for the online-dialog library: fetches the url off the main thread and shows its text
// in a dialog when there is any; failures are ignored.
package mutil

import android.app.Activity
import android.app.AlertDialog
import java.net.URL

object OnlineDialog {
    fun show(activity: Activity, url: String) {
        Thread {
            val text = runCatching { URL(url).readText() }.getOrNull()
            if (!text.isNullOrBlank()) activity.runOnUiThread {
                if (!activity.isFinishing) AlertDialog.Builder(activity).setMessage(text).setPositiveButton("OK", null).show()
            }
        }.start()
    }
}
