/*
 * Base for requests that carry two common values: the current network type under net, and the
 * current time in milliseconds under unix.
 */
package com.dradenix.statistics.network;

import com.dradenix.requestcore.MJToStringRequest;
import com.dradenix.tool.DeviceTool;

public abstract class MojiAdStatisticsBaseRequest extends MJToStringRequest {

    protected MojiAdStatisticsBaseRequest(String url) {
        super(url);
        addCommonKeyValue("net", networkTypeName());
        addCommonKeyValue("unix", System.currentTimeMillis());
    }

    private String networkTypeName() {
        return DeviceTool.getNetworkType();
    }
}
