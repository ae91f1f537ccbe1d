/*
 * Sign-in dialog view that takes its content from an intent instead of a response, since setData
 * does nothing. setIntent reads the weekday, gold count and multiplier, picks the weekday's texts
 * and stores dayOfWeek. It must run before the double button is tapped, because signWithDouble
 * needs that stored day and otherwise closes the host activity. Taps pass ClickFilter first; the
 * double button asks ITaskCenterAPI for a doubled sign, and any other view goes to the parent's
 * handling.
 */
package com.dradenix.mjweather.glod.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.dradenix.http.glodcoin.bean.GoldReceiveDataResp
import com.dradenix.iapi.taskcenter.ITaskCenterAPI
import com.dradenix.tool.ClickFilter
import com.dradenix.tool.log.Logger
import com.dradenix.tool.time.DayOfWeek

import kotlin.jvm.JvmOverloads

import moji.com.mjgoldcoin.R

class DialogSignView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DialogObtainGoldView(context, attrs, defStyleAttr) {

    /**
     * getConfig picks an entry by DayOfWeek ordinal, so ordinal 2 yields WEDNESDAY's texts; these
     * entries must follow DayOfWeek's order.
     */
    enum class Config(
        val top: String,
        val prefix: String,
        val suffix: String = "金币"
    ) {
        // 每个签到日的金币上方文案、前缀与后缀
        MONDAY("嘿，第一天签到", "送你"),
        TUESDAY("为坚持2天的你", "送上"),
        WEDNESDAY("哇，3天了，要加油", "送你"),
        THURSDAY("来啦，小奖励", "送你"),
        FRIDAY("老铁666", "送你"),
        SATURDAY("一路有你", "收下"),
        SUNDAY("赞！连续7天", "送你")
        ;
    }

    private var dayOfWeek: DayOfWeek? = null
    private fun getConfig(week: DayOfWeek): Config {
        return Config.values()[week.ordinal]
    }

    /**
     * Left empty, so response data never changes this view.
     */
    override fun setData(receiveDataResp: GoldReceiveDataResp?) {

    }

    fun setIntent(intent: Intent) {
        // Missing extras give Monday, a count of "0" and "看视频翻1倍".
        val dayOfWeekOrd = intent.getIntExtra("day_of_week", DayOfWeek.MONDAY.ordinal)
        val goldCount = intent.getIntExtra("gold_count", 0)
        val doubleValue = intent.getIntExtra("double_value", 1)

        // An ordinal outside DayOfWeek's range throws here.
        val dayOfWeek = DayOfWeek.values()[dayOfWeekOrd]
        this.dayOfWeek = dayOfWeek
        val config = getConfig(dayOfWeek)

        topTitleView?.run {
            text = config.top
        }

        findViewById<TextView>(R.id.obtain_glod_title_get)?.run {
            text = config.prefix
        }
        findViewById<TextView>(R.id.obtain_glod_title_gold)?.run {
            text = config.suffix
        }

        goldNumView?.run {
            text = "$goldCount"
        }

        doubleTextView?.run {
            text = "看视频翻${doubleValue}倍"
        }
    }


    private fun finishHostActivity() {
        (context as? Activity)?.finish()
    }

    override fun onClick(view: View?) {
        if (!ClickFilter.canClick()) {
            return
        }
        // A null view or any other view goes on to the parent after the same click filter.
        if (view != null && view == doubleButton) {

            val context = view.context
            signWithDouble(context)
            return
        }
        super.onClick(view)
    }

    private fun signWithDouble(context: Context) {

        val dayOfWeek = dayOfWeek
        if (dayOfWeek == null) {
            Logger.warn("DialogSignView", "dayOfWeek is null")
            finishHostActivity()
            return
        }

        val service = ITaskCenterAPI.instance()
        if (service == null) {
            Logger.warn("DialogSignView", "ITaskCenterAPI is null")
            finishHostActivity()
            return
        }

        // Unlike the two failure branches, this path leaves the host activity open.
        service.doubleSign(context, dayOfWeek.ordinal, true)
    }
}
