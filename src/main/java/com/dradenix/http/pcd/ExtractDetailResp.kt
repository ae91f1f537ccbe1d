package com.dradenix.http.pcd

import androidx.annotation.Keep
import com.dradenix.requestcore.entity.MJBaseRespRc

/**
 * @see 提现进度列表
 */
@Keep
data class ExtractDetailResp(
    /**
     * @see 下一页的游标
     */
    val page_cursor: String?,

    /**
     * @see 是否还有下一页 1:有
     */
    val has_more: Int,

    val extract_list: List<Extract>?
) : MJBaseRespRc()
