/*
 * Base for v2 ad log requests, with HTTPS or HTTP chosen from the process preference when each
 * request is built.
 */
package com.dradenix.http.log;

import com.dradenix.tool.preferences.ProcessPrefer;

abstract class LogV2BaseRequest extends MojiAdBaseRequest {
    LogV2BaseRequest(String uri) {
        super((new ProcessPrefer().getADLogHttps() ? "https://v2.log.weatherapp.example" : "http://v2.log.weatherapp.example") + "/" + uri);
    }
}
