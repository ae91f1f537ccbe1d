/*
 * Adds the network type and the current time in milliseconds as common parameters to every
 * subclass request.
 */
package com.dradenix.http.log;

import com.dradenix.requestcore.MJToStringRequest;
import com.dradenix.tool.DeviceTool;

/**
 * 广告统计请求的基类，url 为完整的广告统计地址（见 MojiAdStat.getAdHost）
 */
public abstract class MojiAdStatBaseRequest extends MJToStringRequest {

    protected MojiAdStatBaseRequest(String url) {
        super(url);
        addCommonKeyValue("net", DeviceTool.getNetworkType());
        // Read once at construction, so a reused object sends its original time.
        addCommonKeyValue("unix", System.currentTimeMillis());
    }
}
