/*
 * A tab item drawn as one centred TextView filling the item; the owner sets the public fields, and
 * only setChecked copies title, size, colour and icon into the label, so changes show at the next
 * setChecked.
 */
package com.mobile.ftfx_xatrjych.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.TextView
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem

/** A bottom tab: its icon over its title, in the selected or the default icon and colour. */
class CustomItemView(context: Context) : BaseTabItem(context) {
    var title = ""
    var titleV2 = ""
    var pageType = ""
    var pageId = ""
    var titleSize = 12f
    var textCheckedColor = 0
    var textDefaultColor = 0
    var defaultDrawable: Drawable? = null
    var selectedDrawable: Drawable? = null
    private val label = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun setChecked(checked: Boolean) {
        label.text = title
        label.textSize = titleSize
        label.setTextColor(if (checked) textCheckedColor else textDefaultColor)
        // The icon takes the top slot, so it sits above the text; a null drawable leaves the tab
        // without an icon.
        label.setCompoundDrawablesWithIntrinsicBounds(null, if (checked) selectedDrawable else defaultDrawable, null, null)
    }
}
