/*
 * Serializable reply of task/taskInfo with three int flags, must_look, double_val and is_show. Its
 * toString appends the base code and desc.
 */
package com.dradenix.http.goldcoin.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.io.Serializable;

/**
 * @ClassName: GoldReceiveBelow24HourDataResp
 * @Description: 摇一摇和点击领取请求
 */

public class GoldReceiveBelow24HourDataResp extends MJBaseRespRc implements Serializable{

	/**
	 * A fixed serialVersionUID lets serialized instances stay readable across builds as long as
	 * the fields are unchanged.
	 */
	private static final long serialVersionUID = -7250396947075288753L;

	/**
	 * 返回1，说明未观看
	 */
	public int must_look;
	/**
	 * 是否显示翻倍按钮
	 */
	public int double_val;
	/**
	 * 1显示 2不显示
	 */
	public int is_show;
	@Override
	public String toString() {
		return "GoldReceiveDataResp{" +
				", must_look=" + must_look +
				", double_val=" + double_val +
				", is_show=" + is_show +
				", code=" + getCode() +
				", desc=" + getDesc() +
				'}';
	}
}
