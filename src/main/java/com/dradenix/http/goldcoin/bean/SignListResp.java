/*
 * Reply of the sign-in list: an open flag, the server time and the per-day SignDetail list.
 */
package com.dradenix.http.goldcoin.bean;

import com.google.gson.annotations.SerializedName;
import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.util.List;

public class SignListResp extends MJBaseRespRc {

    /**
     * 0:关闭 1:开启
     */
    @SerializedName("is_open")
    public int is_open;

    @SerializedName("current_time")
    public long current_time;

    @SerializedName("signin_list")
    public List<SignDetail> signin_list;

    /**
     * True only when is_open is exactly 1. A value of 0, which an unfilled field also keeps, or
     * any other value gives false.
     */
    public boolean isOpen() {
        return 1 == is_open;
    }

}
