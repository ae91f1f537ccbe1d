/*
 * Sends a request to payUrl exactly as given and parses the response into WxParams; no parameters
 * are added here.
 */
package com.dradenix.http.single;

import com.dradenix.http.mall.data.WxParams;
import com.dradenix.requestcore.MJToEntityRequest;

/**
 * @description 商城页面发起微信支付（appaction=weixinpay）时，向该地址取回签名后的支付参数
 *
 */
public class WxPayRequest extends MJToEntityRequest<WxParams> {

	/**
	 * @param payUrl 商城页面给出的支付地址，参数已在查询串中
	 */
	public WxPayRequest(String payUrl) {
		super(payUrl);
	}
}
