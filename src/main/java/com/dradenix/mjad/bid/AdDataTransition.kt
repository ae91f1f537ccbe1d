/*
 * Copies the bidding-control fields of a server-side AdCommonInterface.C2sControl into the
 * module's own C2sControl.
 */
package com.dradenix.mjad.bid

import com.dradenix.launchserver.AdCommonInterface

class AdDataTransition {
    companion object {
        @JvmStatic
        fun getC2sControl(c2sControl: AdCommonInterface.C2sControl?): C2sControl? {
            // Created before the null check, so a null input still returns a non-null control with
            // the defaults: both rates 0, both flags false and position 0.
            val c2sControl2 = C2sControl()
            if (c2sControl != null) {
                c2sControl2.winSecondRate = c2sControl.winSecondRate
                c2sControl2.failFirstRate = c2sControl.failFirstRate
                c2sControl2.uploadWinner = c2sControl.uploadWinner
                c2sControl2.positionId = c2sControl.positionId
                c2sControl2.uploadWinnerBd = c2sControl.uploadWinnerBd
            }
            return c2sControl2
        }
    }
}
