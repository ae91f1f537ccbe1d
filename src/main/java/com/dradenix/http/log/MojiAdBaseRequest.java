package com.dradenix.http.log;

import com.dradenix.requestcore.MJToStringRequest;
import com.dradenix.tool.DeviceTool;

/**
 * 广告日志打点请求的基类，返回原始文本
 */
public abstract class MojiAdBaseRequest extends MJToStringRequest {

    protected MojiAdBaseRequest(String url) {
        super(url);
        // Fixed when the request is built; "unix" is in milliseconds.
        addCommonKeyValue("net", DeviceTool.getNetworkType());
        addCommonKeyValue("unix", System.currentTimeMillis());
    }
}
