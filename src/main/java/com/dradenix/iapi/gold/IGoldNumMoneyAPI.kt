/*
 * Binds a gold balance to TextViews. init attaches to a parent ViewGroup, requestGoldCoinNum
 * fetches the count, setMoney writes a given amount, and setMoneyCache writes the stored one.
 * Unlike ITabMeGoldCoinAPI, both setters take their target TextView as an argument.
 */
package com.dradenix.iapi.gold

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.dradenix.api.IAPI

interface IGoldNumMoneyAPI:IAPI {
    /**
     * 设置金额到TextView
     */
    fun setMoney(money: Long, tvMoney: TextView)

    /**
     * 金币初始化
     */
    fun init(context: Context, parent: ViewGroup)

    /**
     * 重置金币
     */
    fun resetGoldCoinMoney()

    /**
     * 获取我的Gold数
     */
    fun requestGoldCoinNum()

    /**
     * 设置缓存的金币数
     */
    fun setMoneyCache(tvMoney: TextView)

    /**
     * Here the activity must be non-null, whereas the ITabMeGoldCoinAPI counterpart accepts null.
     */
    fun showTabMeGoldGuide(mTabMeActivity: Activity)


}
