/*
 * Hands each non-null parameter object to a fresh MojiAdStat through sendSync; null input sends
 * nothing.
 */
package com.dradenix.http.event;

import com.dradenix.http.log.MojiAdStat;

import org.json.JSONObject;

/**
 * 广告事件日志上传：同步发送到广告统计地址（见 MojiAdStat），须在子线程调用
 */
public class EventLogRequest {

    public void upload(JSONObject params) {
        if (params == null) {
            return;
        }
        new MojiAdStat().sendSync(params);
    }
}
