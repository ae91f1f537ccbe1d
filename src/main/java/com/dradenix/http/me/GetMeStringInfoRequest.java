/*
 * Calls the same entrance list path as GetMeServiceInfoRequest but returns the raw response
 * string.
 */
package com.dradenix.http.me;

import com.dradenix.requestcore.MJToStringRequest;

import java.util.Map;

public class GetMeStringInfoRequest extends MJToStringRequest {

    public GetMeStringInfoRequest(Map<String, Object> params) {
        super(MeBaseRequest.HOST + "/" + "json/entrance/list");
        addParamWithMap(params);
    }
}
