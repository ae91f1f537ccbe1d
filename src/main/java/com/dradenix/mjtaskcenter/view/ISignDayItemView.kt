/*
 * Lets a day cell render one SignDetail, given the cell's own weekday and today's weekday.
 */
package com.dradenix.mjtaskcenter.view

import com.dradenix.http.goldcoin.bean.SignDetail
import com.dradenix.tool.time.DayOfWeek

interface ISignDayItemView {
    //展示数据
    fun setData(data: SignDetail, viewDayOfWeek: DayOfWeek, currentDayOfWeek: DayOfWeek)
}
