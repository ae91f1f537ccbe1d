/*
 * Holds switch and interval settings from a gold-coin switches response, all as integers
 * defaulting to 0, and gives them a readable string form.
 */
package com.dradenix.http.goldcoin.bean

import com.dradenix.requestcore.entity.MJBaseRespRc

class GoldSwitchesResp : MJBaseRespRc() {

    /**是否展示登录领取金币返回金币弹框的总开关*/
    var login_layer_switch:Int = 0
    /**登录领取金币返回金币弹框的时间间隔*/
    var login_layer_interval:Int = 0
    /**收到差评是否收取现金 0，不收，1收取*/
    var off_feedback_switch:Int = 0
    /**首页请求换肤接口的频率 -1 关闭  0立即请求，>0间隔时间*/
    var home_shake_switch:Int = 0
    /**福利页请求换肤接口的频率 -1 关闭  0立即请求，>0间隔时间*/
    var welfare_shake_switch:Int = 0
    /**信息流换肤接口的频率 -1 关闭  0立即请求，>0间隔时间*/
    var feed_shake_switch:Int = 0


    override fun toString(): String {
        // Lists all six fields by name in declaration order, so a field added to the class must be
        // added here by hand to appear.
        return "GoldSwitchesResp(login_layer_switch=$login_layer_switch, login_layer_interval=$login_layer_interval, off_feedback_switch=$off_feedback_switch, home_shake_switch=$home_shake_switch, welfare_shake_switch=$welfare_shake_switch, feed_shake_switch=$feed_shake_switch)"
    }


}
