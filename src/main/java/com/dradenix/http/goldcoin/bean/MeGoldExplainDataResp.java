/*
 * Reply of gold/sumGold carrying the total, today's and received gold as longs plus the fee flag.
 */
package com.dradenix.http.goldcoin.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * @ClassName: MeGoldExplainDataResp
 * @Description: “我”页面 金币详情的返回数据
 */

public class MeGoldExplainDataResp extends MJBaseRespRc {

	/**
	 * 总的金币数量
	 */
	public long sum_gold;
	/**
	 * 提现是否需要手续费
	 */
	public int convert_fee;
	/**
	 * 今日的金币
	 */
	public long today_gold;
	/**
	 * 累计已提现的金币数
	 */
	public long receive_sum_gold;

	@Override
	public String toString() {
		// Prints sum_gold, convert_fee, code and desc only; today_gold and receive_sum_gold are
		// left out.
		return "MeGoldExplainDataResp{" +
				"sum_gold=" + sum_gold +
				", convert_fee=" + convert_fee +
				", code=" + getCode() +
				", desc=" + getDesc() +
				'}';
	}
}
