/*
 * Reply of gold/detailList: the base code and desc plus detail_list, a list of GoldReceiveDetail
 * entries.
 */
package com.dradenix.http.goldcoin.bean;

import com.google.gson.annotations.SerializedName;
import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.util.List;

public class GoldDetailListResp extends MJBaseRespRc {

    @SerializedName("detail_list")
    public List<GoldReceiveDetail> detail_list;
}
