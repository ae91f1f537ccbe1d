/*
 * Offers the same gold-balance operations as IGoldNumMoneyAPI, except that setMoney and
 * setMoneyCache take no TextView. Only the second resetGoldCoinMoney overload targets a passed,
 * nullable TextView. The parent view and the guide activity are nullable here, unlike in that
 * interface.
 */
package com.dradenix.iapi.gold

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.dradenix.api.IAPI

interface ITabMeGoldCoinAPI : IAPI {
    /**
     * 初始化金币 View
     */
    fun init(context: Context,parent: ViewGroup?)

    /**
     * 重置金币数量
     */
    fun resetGoldCoinMoney()

    /**
     * 请求金币数
     */
    fun requestGoldCoinNum()

    /**
     * 设置金币数量
     */
    fun setMoney(receiveTotalCoin: Long)

    /**
     * 设置缓存的金币数量
     */
    fun setMoneyCache()

    /**
     * 显示金币入口引导
     */
    fun showTabMeGoldGuide(mTabMeActivity: Activity?)

    /**
     * 重置指定 TextView 上的金币数量
     */
    fun resetGoldCoinMoney(tvGoldNum: TextView?)
}
