/*
 * Reply of shake/shakeDetail with two shake counters, the gold total as a long and the fee flag.
 */
package com.dradenix.http.goldcoin.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

public class GoldShakeDetailResp extends MJBaseRespRc {

    public int free_lave_count;
    public int total_count_end;
    /**
     * 当前金币领取最终的金币数量
     */
    public long sum_gold;
    /**
     * 是否需要减免 status是2的时候才有值
     */
    public int convert_fee;

    @Override
    public String toString() {
        // Prints only the four fields of its own; code and desc from MJBaseRespRc are not
        // included.
        return "GoldShakeDetailResp{" +
                "free_lave_count=" + free_lave_count +
                ", total_count_end=" + total_count_end +
                ", sum_gold=" + sum_gold +
                ", convert_fee=" + convert_fee +
                '}';
    }
}
