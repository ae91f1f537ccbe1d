/*
 * One day in the sign-in list: the day number, its gold reward, a status code and a double value,
 * each bound to its JSON key by Gson's SerializedName.
 */
package com.dradenix.http.goldcoin.bean;

import com.google.gson.annotations.SerializedName;

public class SignDetail {

    /**
     * 天数
     */
    @SerializedName("signin_day")
    public int signin_day;

    /**
     * 奖励数量
     */
    @SerializedName("gold_num")
    public int gold_num;

    /**
     * 0:可签到 1:已签到 2:已漏签
     */
    @SerializedName("status")
    public int status;

    /**
     * 双倍数
     */
    @SerializedName("double_val")
    public int double_val;
}
