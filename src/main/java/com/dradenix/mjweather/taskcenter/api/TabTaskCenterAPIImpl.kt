/*
 * Implements ITabTaskCenterAPI with two tab-visibility checks and several navigation helpers. Each
 * check finds MainActivity through MJActivityStack and requires its lifecycle to be at least
 * STARTED. It then looks up the "main_fragment" fragment and, in that fragment's child manager,
 * the tab fragment by tabID, returning that fragment's isVisible. Navigation either delegates to
 * NavigationManager or MJRouter, or restarts MainActivity with a boolean extra naming the tab.
 */
package com.dradenix.mjweather.taskcenter.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.util.Predicate
import androidx.lifecycle.Lifecycle
import com.dradenix.base.MJActivityStack
import com.dradenix.iapi.taskcenter.ITabTaskCenterAPI
import com.dradenix.mjweather.MainActivity
import com.dradenix.mjweather.MainTabType
import com.dradenix.mjweather.NavigationManager
import com.dradenix.mjweather.shorttimedetail.ShortTimeCastActivity
import com.dradenix.router.MJRouter
import com.dradenix.tool.log.MJLogger

class TabTaskCenterAPIImpl : ITabTaskCenterAPI {

    /**
     * 任务中心Tab是否可见
     */
    override fun isTaskCenterTopVisible(): Boolean {
        // Unlike isWeatherTabTopVisible, this also requires the topmost activity itself to be
        // MainActivity. A MainActivity lower in the stack therefore counts as not visible.
        val peekTopActivity = MJActivityStack.getInstance().peekTopActivity()
        if (peekTopActivity == null || peekTopActivity !is MainActivity) {
            return false
        }
        val mainActivity = getMainActivity()
        if (mainActivity == null) {
            MJLogger.d(TAG, "无topActivity")
            return false
        }
        val lifecycle = mainActivity.lifecycle
        val currentState = lifecycle.currentState
        // Lifecycle states are ordered DESTROYED < INITIALIZED < CREATED < STARTED < RESUMED, so
        // only started or resumed pass.
        if (currentState < Lifecycle.State.STARTED) {
            MJLogger.d(TAG, "MainActivity不在栈顶:$currentState")
            return false
        }

        // The lookup depends on the main fragment having been added with exactly this tag.
        val mainFragment = mainActivity.supportFragmentManager.findFragmentByTag("main_fragment")
        if (mainFragment == null) {
            MJLogger.d(TAG, "未找到MainFragment")
            return false
        }
        val taskCenterFragment =
            mainFragment.childFragmentManager.findFragmentByTag(MainTabType.TASK_CENTER_TAB.tabID)
        if (taskCenterFragment == null) {
            MJLogger.d(TAG, "未找到TabWeatherFragment")
            return false
        }
        // Fragment.isVisible is true only if the fragment is added, not hidden, and its view is
        // attached and visible.
        return taskCenterFragment.isVisible
    }

    /**
     * Skips the topmost-activity check, so this can return true while another activity sits above
     * MainActivity, as long as MainActivity is still at least STARTED.
     */
    override fun isWeatherTabTopVisible(): Boolean {
        val mainActivity = getMainActivity()
        if (mainActivity == null) {
            MJLogger.d(TAG, "无topActivity")
            return false
        }
        val lifecycle = mainActivity.lifecycle
        if (lifecycle.currentState < Lifecycle.State.STARTED) {
            MJLogger.d(TAG, "MainActivity不在栈顶:${lifecycle.currentState}")
            return false
        }
        val mainFragment = mainActivity.supportFragmentManager.findFragmentByTag("main_fragment")
        if (mainFragment == null) {
            MJLogger.d(TAG, "未找到MainFragment")
            return false
        }
        val tabWeatherFragment =
            mainFragment.childFragmentManager.findFragmentByTag(MainTabType.WEATHER_TAB.tabID)
        if (tabWeatherFragment == null) {
            MJLogger.d(TAG, "未找到TabWeatherFragment")
            return false
        }
        return tabWeatherFragment.isVisible
    }

    /**
     * Accepts only MainActivity instances; a null activity fails the test.
     */
    private class MainActivityPredicate : Predicate<Activity> {
        override fun test(t: Activity?): Boolean {
            if (t is MainActivity) {
                return true
            }
            return false
        }

        companion object {
            /**
             * One shared, stateless filter instance is reused for every lookup.
             */
            val mainActivityFilter = MainActivityPredicate()
        }
    }

    private fun getMainActivity(): MainActivity? {
        val activity = MJActivityStack.getInstance()
            .peekTopActivity(MainActivityPredicate.mainActivityFilter)
        // The safe cast turns any non-MainActivity result into null.
        return activity as? MainActivity
    }

    /**
     * 跳转至AQI详情页
     */
    override fun jumpAqiWeather(context: Context) {
        NavigationManager.gotoAqiActivity(context)
    }

    /**
     * 跳转到每日天气详情
     */
    override fun jumpDailyWeather(context: Context) {
        NavigationManager.jumpDailyDetailActivity(context)
    }

    /**
     * 跳转到首页-Live Tab
     */
    override fun jumpFeedTab(context: Context) {
        val intent = Intent(context, MainActivity::class.java)
        // Restarts MainActivity carrying the boolean extra "selectTabLive" set to true.
        intent.putExtra("selectTabLive", true)
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)

    }

    /**
     * 跳转到短时天气
     */
    override fun jumpShortTimeWeather(context: Context) {
        // The context argument is unused. The router starts the "short/time" route with the
        // UNKNOWN caller's ordinal as the "caller" int.
        MJRouter.getInstance().build("short/time")
            .withInt(
                "caller",
                ShortTimeCastActivity.CALLER.UNKNOWN.ordinal
            ).start()
    }

    /**
     * 跳转到首页-天气Tab
     */
    override fun jumpWeatherTab(context: Context) {
        val intent = Intent(context, MainActivity::class.java)
        // Follows the same pattern as jumpFeedTab, using the "selectTabWeather" extra.
        intent.putExtra("selectTabWeather", true)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    companion object {
        private const val TAG = "TabTaskCenterAPIImpl"
    }
}
