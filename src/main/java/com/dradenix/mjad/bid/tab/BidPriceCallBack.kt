/*
 * Callback that receives either the winning ad or an error code, each with the session ID.
 */
package com.dradenix.mjad.bid.tab

interface BidPriceCallBack<T> {
    /**
     * 竞价成功
     */
    fun onSuccess(bestAd: T?, sessionID: String?)

    /**
     * 竞价失败
     */
    fun onFailed(errorCode: Int, sessionID: String?)

}
