/*
 * Base for ad statistics requests: every instance carries the network type and a millisecond epoch
 * timestamp as common key-values, both captured once at construction.
 */
package com.dradenix.http.ad;

import com.dradenix.requestcore.MJToStringRequest;
import com.dradenix.tool.DeviceTool;

public abstract class MojiAdStatisticsBaseRequest extends MJToStringRequest {
	protected MojiAdStatisticsBaseRequest(String url) {
		super(url);
		this.addCommonKeyValue("net", getNetworkType());
		//GMT时间戳
		this.addCommonKeyValue("unix", System.currentTimeMillis());
	}

	// 获取网络类型 (适用于统计API)
	private String getNetworkType() {
		return DeviceTool.getNetworkType();
	}

}
