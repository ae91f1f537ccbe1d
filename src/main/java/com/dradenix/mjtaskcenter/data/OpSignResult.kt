/*
 * Holds the outcome of a sign-in for one weekday: reward, multiplier, status and today's gold.
 */
package com.dradenix.mjtaskcenter.data

import com.dradenix.tool.time.DayOfWeek

data class OpSignResult(
    val dayOfWeek: DayOfWeek,
    val showRemind: Boolean, //是否弹框
    val rewardGold: Int, //奖励金币数
    val doubleValue: Int, //翻倍
    val status: Int,
    val todayGold: Long,
    val convertFee: Int,//金币转换为人民币的比例值
)
