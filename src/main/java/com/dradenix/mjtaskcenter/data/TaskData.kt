/*
 * Task list snapshot with server time, today's gold and conversion ratio.
 */
package com.dradenix.mjtaskcenter.data

import com.dradenix.http.goldcoin.bean.Task

data class TaskData(
    val currentTime: Long, //当前时间戳
    val todayGold: Long,
    val convertFee: Int,  //金币转换为人民币的比例值
    val list: List<Task>
)
