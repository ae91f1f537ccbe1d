/*
 * page_length is always sent; page_cursor only when present.
 */
package com.dradenix.http.pcd

/**
 * @see 提现进度列表，page_cursor 为空时取第一页
 */
class ExtractDetailRequest(page_length: Int, page_cursor: String?) :
    BasePCDHttpRequest<ExtractDetailResp>("extract/get_extract_list") {
    init {
        addKeyValue("page_length", page_length)
        // isNullOrEmpty treats null and empty alike, so neither adds the key.
        if (!page_cursor.isNullOrEmpty()) {
            addKeyValue("page_cursor", page_cursor)
        }
    }
}
