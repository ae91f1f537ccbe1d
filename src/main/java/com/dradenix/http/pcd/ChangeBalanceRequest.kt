/*
 * Asks the pay API to change the balance by the given change type.
 */
package com.dradenix.http.pcd

class ChangeBalanceRequest(change_type: Int) :
    BasePCDHttpRequest<ChangeBalanceResp>("balance/change_balance") {
    init {
        addKeyValue("change_type", change_type)
    }
}
