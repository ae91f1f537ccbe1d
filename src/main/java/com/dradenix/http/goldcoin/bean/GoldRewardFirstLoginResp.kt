/*
 * Holds the fields of a first-login gold reward response; double_val defaults to 1 and status to
 * -2 until the response sets them.
 */
package com.dradenix.http.goldcoin.bean

import com.dradenix.requestcore.entity.MJBaseRespRc

class GoldRewardFirstLoginResp : MJBaseRespRc() {

    /**本次获得的金币*/
    var reward_gold :Int= 0
    /**今天总金币*/
    var today_gold :Int =0
    /**当前任务完成进度*/
    var process_total:Int = 0
    /**每加载一次金币给双倍的机会*/
    var convert_fee:Int =0
    /**是否显示任务提醒：0,否,1,是*/
    var is_show_remind :Int = 0
    /**加载是否双倍给资格：0，不加，1，可以加*/
    var double_val :Int = 1 //默认可以加倍
    /**金币是否涉及风控*/
    var status : Int = -2
}
