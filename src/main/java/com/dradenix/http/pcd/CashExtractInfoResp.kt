package com.dradenix.http.pcd

import androidx.annotation.Keep
import com.dradenix.requestcore.entity.MJBaseRespRc

/**
 * @see 收款账号信息
 */
@Keep
data class CashExtractInfoResp(
    /**
     * @see 提现信息描述
     */
    val message_content: String?,

    /**
     * @see 账号信息
     */
    val account_info: AccountInfo?,

    /**
     * @see 问题跳转地址
     */
    val problem_url: String?,

    /**
     * @see 是否有余额改变
     */
    val has_change: Boolean? = true
) : MJBaseRespRc()
