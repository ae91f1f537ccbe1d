/*
 * Decides whether to show the one-key login guide and, if so, launches it through the router as a
 * bottom-style page. The guide is skipped when a user is logged in, when the stored last-show time
 * falls on today's date, when the gold-coin dialog is showing, or when a gold reward prompt
 * applies. checkingLogin is shared state: after a launch sets it, later checks return at once
 * until setIsCheckingLogin(false) is called.
 */
package com.dradenix.mjweather.me

import com.dradenix.account.data.AccountProvider
import com.dradenix.api.APIManager
import com.dradenix.iapi.gold.IGoldCoinAPI
import com.dradenix.router.MJRouter
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.DefaultPrefer
import com.dradenix.tutorial.preference.UserGuidePreference
import java.util.Calendar

object LoginGuideHelper {
    private var checkingLogin = false

    private fun isGoldDialogShown(): Boolean {
        // If no local gold-coin API is registered, the dialog counts as not shown.
        return APIManager.getLocal(IGoldCoinAPI::class.java)?.isShowGoldDialog() ?: false
    }

    /**
     * Compares year, month and day in the default time zone, so 23:59 and 00:01 of the next day
     * count as different days.
     */
    private fun isSameDay(t1: Long, t2: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = t1
        val y1 = calendar.get(Calendar.YEAR)
        val m1 = calendar.get(Calendar.MONTH)
        val d1 = calendar.get(Calendar.DAY_OF_MONTH)
        calendar.timeInMillis = t2
        return y1 == calendar.get(Calendar.YEAR)
                && m1 == calendar.get(Calendar.MONTH)
                && d1 == calendar.get(Calendar.DAY_OF_MONTH)
    }

    private fun shouldShowGoldReward(): Boolean {
        val pref = UserGuidePreference()
        // The ban flag overrides both reward flags below.
        if (pref.isBanLoginedUserGoldReward()) {
            return false
        }
        return pref.isGetGoldRewardFirstLogin() || pref.isNeedShowGetGoldRewardDialog()
    }

    @JvmStatic
    fun checkAndShowOneKeyGuide() {
        if (checkingLogin) {
            return
        }
        val showOneKeyGuide = shouldShowLoginGuide()
        MJLogger.i("LoginGuideHelper", "should show login guide:$showOneKeyGuide")
        if (showOneKeyGuide) {
            setIsCheckingLogin(true)
            MJRouter.getInstance().build("login/oneKey").withBoolean("is_bottom", true).start()
        }
    }

    private fun shouldShowLoginGuide(): Boolean {
        val accountProvider = AccountProvider.getInstance()
        if (accountProvider.isLogin()) {
            MJLogger.i("LoginGuideHelper", "已登录")
            return false
        }
        // Only reads the stored time; nothing in this object updates it.
        val lastShowTime = DefaultPrefer().showOneKeyGuideTime
        if (isSameDay(lastShowTime, System.currentTimeMillis())) {
            MJLogger.i("LoginGuideHelper", "同一天已展示")
            return false
        }
        return !isGoldDialogShown() && !shouldShowGoldReward()
    }

    fun setIsCheckingLogin(isChecking: Boolean) {
        checkingLogin = isChecking
    }
}
