/*
 * Holds the outcome of a task operation: reward, multiplier, status, progress and today's gold;
 * code and msg have defaults.
 */
package com.dradenix.mjtaskcenter.data

data class OpTaskResult(
    val showRemind: Boolean, //是否弹框
    val rewardGold: Int, //奖励金币数
    val doubleValue: Int, //翻倍
    val status: Int,
    val processCurrent: Int,//当前任务进展
    val processTotal: Int,//任务总进展
    val todayGold: Long,
    val convertFee: Int,//金币转换为人民币的比例值
    val code: Int = 0,
    val msg: String = ""
)
