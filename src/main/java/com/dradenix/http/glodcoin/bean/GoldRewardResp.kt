/*
 * Response bean for a gold reward, with integer fields defaulting to 0 and a Long today_gold.
 */
package com.dradenix.http.glodcoin.bean

import com.dradenix.requestcore.entity.MJBaseRespRc

class GoldRewardResp : MJBaseRespRc() {
    var status = 0
    var is_show_remind = 0
    var today_gold: Long = 0
    var reward_gold = 0
    var double_val = 0
    var process_total = 0
    var convert_fee = 0
    /**
     * True only when is_show_remind is exactly 1; 0, 2 or any other value gives false.
     */
    fun showRemind(): Boolean {
        return 1 == is_show_remind
    }
}
