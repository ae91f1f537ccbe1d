/*
 * Submits a withdrawal to extract/do_extract. It sends the account, fee, verification code and
 * service type together, and the reply holds only the base result.
 */
package com.dradenix.http.pcd

import com.dradenix.requestcore.entity.MJBaseRespRc

class CheckVerificationCodeRequest(
    account_id: Long,
    extract_fee: Int,
    verification_code: Int,
    service_type: Int
) :
    BasePCDHttpRequest<MJBaseRespRc>("extract/do_extract") {
    init {
        addKeyValue("account_id", account_id)
        addKeyValue("extract_fee", extract_fee)
        addKeyValue("verification_code", verification_code)
        addKeyValue("service_type", service_type)
    }
}
