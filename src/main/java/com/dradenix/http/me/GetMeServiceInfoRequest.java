/*
 * Requests the entrance list from the me service and parses it into a MeServiceEntity.
 */
package com.dradenix.http.me;

import java.util.Map;

/**
 * 请求入口列表数据
 */
public class GetMeServiceInfoRequest extends MeBaseRequest<MeServiceEntity> {

    public GetMeServiceInfoRequest(Map<String, Object> params) {
        super("json/entrance/list");
        addParamWithMap(params);
    }
}
