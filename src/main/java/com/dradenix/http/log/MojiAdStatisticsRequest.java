/*
 * Sends an ad statistics JSON object to the v1 log print path.
 */
package com.dradenix.http.log;

import org.json.JSONObject;

public class MojiAdStatisticsRequest extends LogV1BaseRequest {

    public MojiAdStatisticsRequest(JSONObject params) {
        super("ad/data/print");
        addParamWithJsonObj(params);
    }
}
