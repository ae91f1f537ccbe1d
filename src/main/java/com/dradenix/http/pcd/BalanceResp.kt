package com.dradenix.http.pcd

import com.dradenix.requestcore.entity.MJBaseRespRc

/**
 * @see 获取余额信息返回
 */

data class BalanceResp(
    /**
     * @see 点币余额
     */
    val balance: Long,
    /**
     * @see 是否有余额改变 1有0无
     */
    var has_change: Int = 1
) : MJBaseRespRc()
