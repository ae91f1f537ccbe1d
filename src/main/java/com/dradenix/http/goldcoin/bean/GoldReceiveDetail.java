package com.dradenix.http.goldcoin.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @see GoldDetailListResp
 */
public class GoldReceiveDetail {

    /**
     * 领取时间，UNIX时间戳(毫秒)
     */
    @SerializedName("create_time")
    public long create_time;

    /**
     * 1摇一摇2金币任务3特殊签到任务5 VIP加倍r6签到r7开宝箱
     */
    @SerializedName("detail_type")
    public int detail_type;

    /**
     * 获取金币数量
     */
    @SerializedName("gold_num")
    public int gold_num;

    /**
     * 任务描述，例如：拍照任务
     */
    @SerializedName("task_desc")
    public String task_desc;
}
