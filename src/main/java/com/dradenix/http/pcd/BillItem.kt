/*
 * Bill list entry that holds order data and turns it into display text: the record number, a
 * Chinese-style date and the withdrawal status.
 */
package com.dradenix.http.pcd

import androidx.annotation.Keep
import com.dradenix.http.R
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DateFormatTool

/**
 * @see 账单item
 */
@Keep
data class BillItem(
    /**
     * @see 账单类型 1:充值
     */
    val bill_type: Int,
    /**
     * @see 付费消息内容
     */
    val business_name: String,

    /**
     * @see 订单号
     */
    val order_no: String,

    /**
     * @see 订单金额
     */
    val order_fee: Int,

    /**
     * @see 订单时间
     */
    val create_time: Long,

    private val extract_type: Int,
    val extract_status: Int
) {

    /**
     * Two items count as equal when their order numbers match, even if other fields differ.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is BillItem)
            this.order_no == other.order_no
        else false
    }

    fun getItemNo(): CharSequence? {
        return AppDelegate.getAppContext().getString(R.string.record_no, order_no)
    }

    fun getTimeStr(): String {
        return DateFormatTool.getChineseYMDByTimeStamp(create_time)
    }

    /**
     * Bill type 1 is a top-up.
     */
    fun isChargeBill(): Boolean {
        return bill_type == 1
    }

    fun isExtractFail(): Boolean {
        return extract_status == -1
    }

    /**
     * -1 shows as failed and refunded to balance, and 1 as success. Any other value, 0 included,
     * shows as pending.
     */
    fun getStatusStr(): CharSequence? {
        return when (extract_status) {
            -1 -> "失败，已退回余额"
            1 -> "成功"
            else -> "申请中"
        }
    }
}
