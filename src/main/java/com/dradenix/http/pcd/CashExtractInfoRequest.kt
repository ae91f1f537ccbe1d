/*
 * Fetches withdrawal info and account details for one service type.
 */
package com.dradenix.http.pcd

class CashExtractInfoRequest(service_type: Int) : BasePCDHttpRequest<CashExtractInfoResp>("cash/get_cash_extract_info") {
    init {
        addKeyValue("service_type",service_type)
    }
}
