/*
 * Horizontal timeline picker that inflates its layout, sets a horizontal LinearLayoutManager on a
 * MoonRecyclerView, and hands the adapter, item decoration and scroll listener one shared
 * MoonDatePickerPresenter. Public methods either forward to the presenter or move the recycler
 * directly, and the LiveData getters expose the presenter's streams to the host screen.
 * Construction throws unless a FragmentActivity is found in the context chain.
 */
package com.dradenix.mjlunarphase.moondatepicker

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.MoonRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.mjlunarphase.R
import moji.com.moondatepicker.MoonDatePickerPresenter

/**
 * 月相页底部的时间刻度选择器：横向滑动选择时刻，高亮月亮在地平线上的时段。
 * 数据与选中逻辑在MoonDatePickerPresenter中。
 */
class MoonDatePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 刻度文字的基线参照
     */
    var tvNow: TextView? = null

    private val recyclerView: MoonRecyclerView
    private val layoutManager: LinearLayoutManager
    private val presenter: MoonDatePickerPresenter

    /**
     * Views are looked up only after inflation, and the presenter is built before the adapter,
     * decoration and scroll listener because all three take it.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.moon_date_picker_view, this, true)
        tvNow = findViewById(R.id.tv_now)
        recyclerView = findViewById(R.id.moon_recycler_view)
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        // Marks the recycler's own size as independent of adapter contents, so adapter changes
        // skip a full relayout.
        recyclerView.setHasFixedSize(true)
        presenter = MoonDatePickerPresenter(findActivity(context), this)
        recyclerView.adapter = MoonDatePickerAdaptar(presenter)
        recyclerView.addItemDecoration(MoonItemDecoration(context, presenter))
        recyclerView.addOnScrollListener(presenter.getOnScrollListener())
    }

    /**
     * Unwraps ContextWrapper layers until a FragmentActivity is found, stopping at a plain
     * Activity; e.g. a ContextThemeWrapper around the activity yields the activity on the second
     * step.
     */
    private fun findActivity(context: Context): FragmentActivity {
        var ctx: Context? = context
        while (ctx is ContextWrapper) {
            if (ctx is FragmentActivity) {
                return ctx
            }
            if (ctx is Activity) {
                break
            }
            ctx = ctx.baseContext
        }
        // Also reached when the context is not a ContextWrapper at all.
        throw IllegalStateException("MoonDatePickerView needs a FragmentActivity")
    }

    fun getPickedData(): LiveData<DatePickerData> = presenter.getPickedData()

    /**
     * 滑动停止时发出
     */
    fun getScrollStateData(): LiveData<Boolean> = presenter.getStatedData()

    fun getCurrentCityLatLng(): LiveData<SimpleCityInfo> = presenter.getCurrentCityLatLng()

    /**
     * 月出月落数据加载结果
     */
    fun getRiseAndSetResult(): LiveData<Boolean> = presenter.getComputeState()

    fun scrollToTime(time: Long) {
        // Stops any fling in progress before the presenter repositions the list.
        recyclerView.stopScroll()
        presenter.scrollToTime(time)
    }

    fun scrollToNow() {
        // Uses the device clock's current instant.
        scrollToTime(System.currentTimeMillis())
    }

    fun stopScroll() {
        recyclerView.stopScroll()
    }

    fun reloadCityData() {
        presenter.reloadCityData()
    }

    /**
     * 第position项的左边缘位于offset像素处
     */
    fun scrollToPosition(position: Int, offset: Int) {
        layoutManager.scrollToPositionWithOffset(position, offset)
    }
}
