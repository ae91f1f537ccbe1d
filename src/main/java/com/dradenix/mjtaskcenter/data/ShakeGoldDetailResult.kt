/*
 * Mutable shake-gold details; totalCountEnd defaults to 1 when omitted.
 */
package com.dradenix.mjtaskcenter.data

data class ShakeGoldDetailResult(
    var freeLeftCount: Int,
    var totalCountEnd: Int = 1,
    var sumGold: Long,
    var convertFee: Int,//金币转换为人民币的比例值
)
