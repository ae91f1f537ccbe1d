/*
 * Builds the bill/get_bill_list request with page length and bill type, and adds the cursor only
 * when one is given.
 */
package moji.com.mjwallet.list

import com.dradenix.http.pcd.BasePCDHttpRequest
import com.dradenix.http.pcd.BillListResp

/**
 * 账单列表，分页：page_cursor 为上一页最后一条的订单号
 *
 * @param billType 0 全部，1 充值，2 提现
 */
class BillListRequest(pageLength: Int, pageCursor: String?, billType: Int) :
    BasePCDHttpRequest<BillListResp>("bill/get_bill_list") {
    init {
        addKeyValue("page_length", pageLength)
        addKeyValue("bill_type", billType)
        // A null or empty cursor leaves the key out, so the first request sends no cursor.
        if (!pageCursor.isNullOrEmpty()) {
            addKeyValue("page_cursor", pageCursor)
        }
    }
}
