/*
 * Today's gold total together with its coin conversion ratio.
 */
package com.dradenix.mjtaskcenter.data

data class TodayGoldData(
    val todayGold: Long,
    val convertFee: Int,//金币转换为人民币的比例值
)
