/*
 * Shows a single clickable text banner fed by BannerViewModel's LiveData. When inflation finishes,
 * the view registers itself as a lifecycle observer of its hosting context and gets the
 * activity-scoped view model. On the host's ON_CREATE event it requests an update and starts
 * observing. Each emitted event is stored so a click can route through EventJumpTool, and an event
 * without an entrance name hides the whole view.
 */
package com.dradenix.mjlunarphase.banner

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders
import com.dradenix.mjlunarphase.R
import com.dradenix.opevent.model.OperationEvent
import com.dradenix.webview.EventJumpTool

class BannerView : LinearLayout, LifecycleObserver, Observer<OperationEvent?>, View.OnClickListener {
    private var viewModel: BannerViewModel? = null
    private var event: OperationEvent? = null

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context) : super(context) {}

    /**
     * Runs only after onFinishInflate added this view as an observer; addObserver replays
     * lifecycle events up to the current state, so it also runs when the view is inflated after
     * the host was created.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onActivityCreated() {
        viewModel?.requestUpdate()
        // The observation is bound to the activity's lifecycle, not the view's, and the cast
        // assumes the context is a FragmentActivity.
        viewModel?.mBannerData?.observe(context as FragmentActivity, this)
    }

    override fun onClick(v: View?) {
        // event is null before the first emission and after any null emission, so clicks do
        // nothing then.
        if (event != null) {
            EventJumpTool.processJump(event!!.link_type, event!!.link_sub_type, event!!.link_param)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycle.addObserver(this)
        }
        if (context is FragmentActivity) {
            viewModel = ViewModelProviders.of(context as FragmentActivity).get(BannerViewModel::class.java)
        }
        setOnClickListener(this)
    }

    /**
     * Goes through reload, which clears the shown banner before requesting the current area's one.
     */
    fun reloadCityData() {
        viewModel?.reload()
    }

    /**
     * A null event and an empty entrance_name are handled alike: hidden view, cleared text; the
     * event is still stored, but a GONE view gets no clicks.
     */
    override fun onChanged(event: OperationEvent?) {
        this.event = event
        if (event != null && !TextUtils.isEmpty(event.entrance_name)) {
            visibility = VISIBLE
            findViewById<TextView>(R.id.txt_front_top).text = event.entrance_name
        } else {
            visibility = GONE
            findViewById<TextView>(R.id.txt_front_top).text = ""
        }
    }
}
