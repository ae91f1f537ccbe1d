/*
 * Sends an ad material statistics JSON object to the v2 log print path.
 */
package com.dradenix.http.log;

import com.dradenix.requestcore.RequestParams;
import com.dradenix.tool.log.MJLogger;

import org.json.JSONObject;

public class MojiAdMaterialStatRequest extends LogV2BaseRequest {
    public MojiAdMaterialStatRequest(JSONObject params) {
        super("ad/data2/print");
        addParamWithJsonObj(params);
    }

    @Override
    protected void setUpRequestParam(RequestParams params) {
        // Same order as the v1 log base: block the identifier, run the parent setup, then add an
        // empty identifier and log the parameters.
        params.blockIdentifier();
        super.setUpRequestParam(params);
        params.addCommonKeyValue("identifier", "");
        MJLogger.d("MojiAdMaterialStatRequestTag", "RequestParams = " + params.toString());
    }
}
