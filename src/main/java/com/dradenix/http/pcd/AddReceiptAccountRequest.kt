/*
 * Adds a receipt account with payee name and account number for one service type.
 */
package com.dradenix.http.pcd

import com.dradenix.requestcore.entity.MJBaseRespRc

class AddReceiptAccountRequest(
    private val accountId: Long?,
    real_name: String,
    account_number: String,
    service_type: Int
) :
    BasePCDHttpRequest<MJBaseRespRc>("account/add_receipt_account") {
    init {
        // account_id is sent only when it is not null.
        accountId?.let { addKeyValue("account_id", it) }
        addKeyValue("real_name", real_name)
        addKeyValue("account_number", account_number)
        addKeyValue("service_type", service_type)
    }
}
