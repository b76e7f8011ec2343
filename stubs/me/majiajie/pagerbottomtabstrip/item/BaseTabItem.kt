// Stand-in for the pagerbottomtabstrip library (see PageNavigationView.kt): the base of a tab item.
package me.majiajie.pagerbottomtabstrip.item

import android.content.Context
import android.widget.FrameLayout

abstract class BaseTabItem(context: Context) : FrameLayout(context) {
    abstract fun setChecked(checked: Boolean)
}
