/*
 * Serializable per-position bid settings: win and fail price rates plus upload flags, defaulting
 * to zero or false.
 */
package com.dradenix.mjad.bid

import java.io.Serializable

class C2sControl : Serializable {
    var winSecondRate = 0f
    var failFirstRate = 0f
    var uploadWinner = false
    var uploadWinnerBd = false
    var positionId = 0
}
