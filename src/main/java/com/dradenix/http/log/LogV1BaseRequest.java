/*
 * Base for v1 ad log requests; the HTTPS or HTTP host is chosen from the process preference when
 * each request is built.
 */
package com.dradenix.http.log;

import com.dradenix.requestcore.RequestParams;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;

abstract class LogV1BaseRequest extends MojiAdBaseRequest {
    protected static final String HOSTS = "https://v1.log.weatherapp.example";
    protected static final String HOST = "http://v1.log.weatherapp.example";
    LogV1BaseRequest(String uri) {
        super((new ProcessPrefer().getADLogHttps() ? HOSTS : HOST) + "/" + uri);
    }

    @Override
    protected void setUpRequestParam(RequestParams params) {
        // The identifier is blocked before the parent setup runs, and afterwards it is added back
        // as an empty common value.
        params.blockIdentifier();
        super.setUpRequestParam(params);
        params.addCommonKeyValue("identifier", "");
        MJLogger.d("LogBaseRequestTag", "RequestParams = " + params.toString());
    }
}
