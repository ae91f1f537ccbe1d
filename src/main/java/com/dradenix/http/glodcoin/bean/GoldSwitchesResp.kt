/*
 * Response bean of integer switches plus a login-layer interval, all defaulting to 0 until the
 * response fills them.
 */
package com.dradenix.http.glodcoin.bean

import com.dradenix.requestcore.entity.MJBaseRespRc

class GoldSwitchesResp : MJBaseRespRc() {
    var feed_shake_switch = 0
    var home_shake_switch = 0
    var login_layer_switch = 0
    var welfare_shake_switch = 0
    var login_layer_interval = 0
    var off_feedback_switch = 0
    /**
     * Lists the fields in an order different from their declaration, starting with the login-layer
     * pair, then feedback, then the three shake switches.
     */
    override fun toString(): String {
        return "GoldSwitchesResp(login_layer_switch=$login_layer_switch, login_layer_interval=$login_layer_interval, off_feedback_switch=$off_feedback_switch, home_shake_switch=$home_shake_switch, welfare_shake_switch=$welfare_shake_switch, feed_shake_switch=$feed_shake_switch)"
    }
}
