/*
 * Ad statistics request sent to a host chosen by the caller, carrying the JSON parameters and the
 * WebView user agent.
 */
package com.dradenix.http.log;

import com.dradenix.requestcore.RequestParams;
import com.dradenix.tool.log.MJLogger;

import org.json.JSONObject;

public class MojiAdStatRequest extends MojiAdStatBaseRequest {
    public MojiAdStatRequest(String host, JSONObject params) {
        super(host);
        addParamWithJsonObj(params);
        MJLogger.d("MojiAdStatRequest", "adhost:" + host + "  params- >" + params.toString());
    }

    @Override
    protected void setUpRequestParam(RequestParams params) {
        params.blockIdentifier();
        super.setUpRequestParam(params);
        params.addCommonKeyValue("identifier", "");
        MJLogger.d("MojiAdStatRequestTag", "RequestParams = " + params.toString());
        // The user agent is added after the identifier handling and after the parameter log, so
        // the logged parameters do not include it.
        params.addUA(getWebviewUA());
    }
}
