/*
 * Sends withdrawal feedback to "extract/extract_feedback", adding the contact mobile, real name,
 * account number and fee as key-value parameters during construction, and reads the reply as the
 * generic MJBaseRespRc.
 */
package com.dradenix.http.pcd

import com.dradenix.requestcore.entity.MJBaseRespRc

class WithdrawFeedbackRequest(account_mobile: String, real_name: String, account_number: String, extract_fee: Int) :
    BasePCDHttpRequest<MJBaseRespRc>("extract/extract_feedback") {

    init {
        addKeyValue("account_mobile", account_mobile)
        addKeyValue("real_name", real_name)
        addKeyValue("account_number", account_number)
        addKeyValue("extract_fee", extract_fee)
    }

}
