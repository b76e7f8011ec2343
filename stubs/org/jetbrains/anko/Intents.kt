// Stand-in for Anko's startActivity, which the registries here no longer serve in this form.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

/** Starts T with each pair as an extra. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    // A Parcelable that is not Serializable throws ClassCastException here, unlike Anko, which
    // puts it as a Parcelable.
    params.forEach { intent.putExtra(it.first, it.second as Serializable?) }
    startActivity(intent)
}
