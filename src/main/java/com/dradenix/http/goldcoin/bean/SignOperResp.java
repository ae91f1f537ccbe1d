/*
 * Reply of a sign-in operation: today's gold, the reward and double value, the fee flag, the day's
 * status and whether to show the streak reminder.
 */
package com.dradenix.http.goldcoin.bean;

import com.google.gson.annotations.SerializedName;
import com.dradenix.requestcore.entity.MJBaseRespRc;

public class SignOperResp extends MJBaseRespRc {

    @SerializedName("today_gold")
    public long today_gold;

    @SerializedName("double_val")
    public int double_val;

    @SerializedName("reward_gold")
    public int reward_gold;

    @SerializedName("convert_fee")
    public int convert_fee;

    /**
     * 0:可签到 1:已签到 2:已漏签
     */
    @SerializedName("status")
    public int status;

    /**
     * 是否显示连续签到提醒按钮
     */
    @SerializedName("is_show_remind")
    public int is_show_remind;

    /**
     * True only when is_show_remind equals 1; for example, 0 or 2 both yield false.
     */
    public boolean showRemind() {
        return 1 == is_show_remind;
    }
}
