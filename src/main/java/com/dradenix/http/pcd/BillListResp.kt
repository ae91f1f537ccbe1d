/*
 * Defaults give an empty bill list and has_more 0; hasMore() is true only when has_more is exactly
 * 1.
 */
package com.dradenix.http.pcd

import androidx.annotation.Keep
import com.dradenix.requestcore.entity.MJBaseRespRc

/**
 * @see 账单列表
 */
@Keep
class BillListResp : MJBaseRespRc() {
    val bill_list: List<BillItem> = emptyList()

    /**
     * @see 是否还有下一页 1:有
     */
    val has_more: Int = 0

    fun hasMore(): Boolean {
        return has_more == 1
    }
}
