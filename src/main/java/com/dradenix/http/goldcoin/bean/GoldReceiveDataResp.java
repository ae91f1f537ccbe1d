/*
 * Serializable reply of show/receiveGold. It holds the user's gold total, the fee flag, the new
 * receive_detail_id as a long (the same type GoldReceiveRequest accepts), the amount received, the
 * position index and the double value. toString prints all of these plus the base code and desc.
 */
package com.dradenix.http.goldcoin.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.io.Serializable;

/**
 * @ClassName: GoldReceiveDataResp
 * @Description: 摇一摇和点击领取请求
 */

public class GoldReceiveDataResp extends MJBaseRespRc implements Serializable{

	private static final long serialVersionUID = -7250396947075288753L;
	/**
	 *当前用户金币总数
	 */
	public long sum_gold;
	/**
	 * 当前领取金币的手续费
	 */
	public int convert_fee;
	/**
	 * 领取金币成功后返回的领取ID
	 */
	public long receive_detail_id;
	/**
	 * 领取了多少金币
	 */
	public int gold_num;
	/**
	 * 当前是第几个位图领取的金币
	 */
	public int goldIndex;
	/**
	 * 用户最后是否群了
	 */
	public int doubleValue;

	@Override
	public String toString() {
		return "GoldReceiveDataResp{" +
				"sum_gold=" + sum_gold +
				", convert_fee=" + convert_fee +
				", receive_detail_id=" + receive_detail_id +
				", goldNum=" + gold_num +
				", goldIndex=" + goldIndex +
				", doubleValue=" + doubleValue +
				", code=" + getCode() +
				", desc=" + getDesc() +
				'}';
	}
}
