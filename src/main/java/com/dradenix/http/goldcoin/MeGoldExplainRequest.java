/*
 * Parameterless request for gold/sumGold, posted as POST_JSON with a DefaultEncryptParamImpl. Its
 * reply fills MeGoldExplainDataResp with the total, today's and received gold plus convert_fee.
 */
package com.dradenix.http.goldcoin;

import com.dradenix.http.goldcoin.bean.MeGoldExplainDataResp;
import com.dradenix.requestcore.encrypt.DefaultEncryptParamImpl;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_JSON;

/**
 * @ClassName: MeGoldExplainRequest
 * @Description: 我 页面 金币详情请求
 */
public class MeGoldExplainRequest extends GoldBaseRequest<MeGoldExplainDataResp> {

	public MeGoldExplainRequest() {
		super("gold/sumGold");
	}

	@Override
	protected MJMethod method() {
		return new POST_JSON(new DefaultEncryptParamImpl());
	}
}
