/*
 * Fires an ad monitoring URL as a GET request, reusing the statistics base request's network-type
 * and timestamp parameters.
 */
package com.dradenix.http.ad;

import com.dradenix.requestcore.RequestParams;
import com.dradenix.requestcore.method.GET;
import com.dradenix.requestcore.method.MJMethod;

public class MojiAdMonitorRequest extends MojiAdStatisticsBaseRequest {

    public MojiAdMonitorRequest(String url) {
        super(url);
    }

    @Override
    protected MJMethod method() {
        return new GET();
    }

    @Override
    protected void setUpRequestParam(RequestParams params) {
        // The superclass setup runs first so its parameters are kept, and the WebView user agent
        // is then added.
        super.setUpRequestParam(params);
        params.addUA(getWebviewUA());
    }
}
