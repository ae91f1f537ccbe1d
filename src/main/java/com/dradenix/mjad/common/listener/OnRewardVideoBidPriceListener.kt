/*
 * A single callback that receives a non-null AdCommon result and session id when bid pricing
 * completes.
 */
package com.dradenix.mjad.common.listener

import com.dradenix.mjad.common.data.AdCommon

interface OnRewardVideoBidPriceListener {
    fun onRewardVideoBidPriceCompleted(result: AdCommon, sessionId:String)
}
