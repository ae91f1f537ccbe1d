/*
 * Builds a balance query against "balance/get_balance" and sends the given service_type as a
 * parameter.
 */
package com.dradenix.http.pcd

class GetBalanceRequest(service_type: Int) :
    BasePCDHttpRequest<BalanceResp>("balance/get_balance") {
    init {
        addKeyValue("service_type", service_type)
    }
}
