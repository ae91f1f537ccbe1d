/*
 * Declares one call that requests collection of gold, with no arguments and no result.
 */
package com.dradenix.iapi.gold

import com.dradenix.api.IAPI

interface IGoldReceiveAPI : IAPI {
    /**
     * 领取金币
     */
    fun requestReceiveGold()
}
