package com.dradenix.iapi.taskcenter

import android.content.Context
import com.dradenix.api.IAPI

/**
 * A tab task center ui to ITabTaskCenterAPI
 */
interface  ITabTaskCenterAPI : IAPI {
    /**
     * 是否出现金币按钮
     */
    fun isTaskCenterTopVisible():Boolean

    /**
     * 跳转到天气详情tab
     */
    fun jumpWeatherTab(context: Context)
    /**
     * 跳转到信息流tab
     */
    fun jumpFeedTab(context: Context)

    /**
     * 是否出现分类按钮
     */
    fun isWeatherTabTopVisible():Boolean

    /**
     * 跳转气温分钟预报
     */
    fun jumpShortTimeWeather(context: Context)
    /**
     * 跳转24小时预报
     */
    fun jumpDailyWeather(context: Context)
    /**
     * 跳转AQI详情
     */
    fun jumpAqiWeather(context: Context)
}
