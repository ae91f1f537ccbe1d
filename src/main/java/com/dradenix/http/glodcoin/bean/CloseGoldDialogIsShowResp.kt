/*
 * Response bean extending MJBaseRespRc with three Int fields, each 0 until set.
 */
package com.dradenix.http.glodcoin.bean

import com.dradenix.requestcore.entity.MJBaseRespRc

class CloseGoldDialogIsShowResp: MJBaseRespRc() {
    var login_layer_switch: Int = 0
    var login_layer_interval: Int = 0
    var off_feedback_switch: Int = 0
}
