/*
 * Every bottom-tab page kind is a PageFragment subclass that differs only in its factory: each
 * onNewInstance stores id and title in the arguments through args, and onCreateView shows them in
 * a centred TextView. PromoteFragment gets no arguments. TVplayFragment also listens on EventBus
 * between onCreate and onDestroy and records whether a loadData message came.
 */
package com.mobile.ftfx_xatrjych.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mobile.ftfx_xatrjych.data.events.FinishLoadEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/** A page of the bottom tabs: shows its title, else its page id, else its kind. */
open class PageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            // A null title falls back to id; with no arguments at all, the class's simple name is
            // shown, e.g. "PromoteFragment".
            text = arguments?.run { getString("title") ?: getString("id") } ?: javaClass.simpleName
        }
}

/**
 * Returns the same fragment so a factory can chain it; title defaults to null, so UserFragment and
 * LongMovieFragment show their id.
 */
private fun <T : Fragment> T.args(id: String, title: String? = null) = apply {
    arguments = Bundle().apply {
        putString("id", id)
        putString("title", title)
    }
}

class GeekVideoFragment : PageFragment() {
    companion object {
        fun onNewInstance(id: String, title: String) = GeekVideoFragment().args(id, title)
    }
}

class VideotopiclistFragment : PageFragment() {
    companion object {
        fun onNewInstance(id: String, title: String) = VideotopiclistFragment().args(id, title)
    }
}

class PromoteFragment : PageFragment() {
    companion object {
        fun onNewInstance() = PromoteFragment()
    }
}

class FilterFragment : PageFragment() {
    companion object {
        fun onNewInstance(id: String, title: String) = FilterFragment().args(id, title)
    }
}

class UserFragment : PageFragment() {
    companion object {
        fun onNewInstance(id: String) = UserFragment().args(id)
    }
}

class VideotopInFragment : PageFragment() {
    companion object {
        fun onNewInstance(id: String, title: String) = VideotopInFragment().args(id, title)
    }
}

class LongMovieFragment : PageFragment() {
    companion object {
        fun onNewInstance(id: String) = LongMovieFragment().args(id)
    }
}

/** Loads its data once MainActivity sends FinishLoadEvent("loadData"). */
class TVplayFragment : PageFragment() {
    /**
     * Set once and never reset; "finish" and any other message leave it as it is.
     */
    private var loadData = false

    fun isLoadData() = loadData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts exactly as long as the fragment, since onDestroy unregisters before
        // super.onDestroy runs.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * With the default thread mode, EventBus calls this on the thread that posts the event.
     */
    @Subscribe
    fun onFinishLoad(event: FinishLoadEvent) {
        if (event.msg == "loadData") loadData = true
    }

    companion object {
        fun onNewInstance(id: String, title: String) = TVplayFragment().args(id, title)
    }
}
