/*
 * Asks the H5 service which JS interface lists the given app id may use.
 */
package com.dradenix.http.h5;

public class PermisionRequest extends H5BaseRequest<JsPermissionReturnData> {
    public PermisionRequest(String appid) {
        super("index/appjs/authbyappid");
        addKeyValue("appId", appid);
    }
}
