/*
 * Response bean with preset defaults: status starts at -2, double_val at 1, the rest at 0.
 */
package com.dradenix.http.glodcoin.bean

import com.dradenix.requestcore.entity.MJBaseRespRc

class GoldRewardFirstLoginResp : MJBaseRespRc() {
    var is_show_remind = 0
    var today_gold = 0
    var reward_gold = 0
    var double_val = 1
    var process_total = 0
    var status = -2
    var convert_fee = 0
}
