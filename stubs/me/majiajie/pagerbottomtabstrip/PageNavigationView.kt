// Stand-in for the pagerbottomtabstrip library, which no registry here serves: a row of tab items
// that selects its page on a tap and follows the ViewPager.
package me.majiajie.pagerbottomtabstrip

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem

class PageNavigationView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    fun custom() = CustomBuilder()

    inner class CustomBuilder {
        private val items = ArrayList<BaseTabItem>()

        fun addItem(item: BaseTabItem) = apply { items.add(item) }

        fun build(): NavigationController {
            removeAllViews()
            val controller = NavigationController(items)
            items.forEachIndexed { i, item ->
                addView(item, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
                item.setOnClickListener { controller.setSelect(i) }
            }
            controller.setSelect(0)
            return controller
        }
    }
}

class NavigationController(private val items: List<BaseTabItem>) {
    private var viewPager: ViewPager? = null

    fun setSelect(index: Int) {
        check(index)
        viewPager?.currentItem = index
    }

    fun setupWithViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = check(position)
        })
    }

    private fun check(index: Int) = items.forEachIndexed { i, item -> item.setChecked(i == index) }
}
