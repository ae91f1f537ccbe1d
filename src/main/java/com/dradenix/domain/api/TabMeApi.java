/*
 * Sends the two "me" tab requests. getMeServiceInfo forwards a caller-built map as is.
 * getMeStringInfo builds its map through buildParams, which drops any argument that is null or
 * empty.
 */
package com.dradenix.domain.api;

import android.text.TextUtils;

import com.dradenix.http.me.GetMeServiceInfoRequest;
import com.dradenix.http.me.GetMeStringInfoRequest;
import com.dradenix.http.me.MeServiceEntity;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class TabMeApi {
    /**
     * TextUtils.isEmpty is true for null and for "", so such values are left out rather than sent.
     * For example, cityId "101", page "" and region null give {city_id=101}.
     */
    private Map<String, Object> buildParams(String cityId, String pageStartPosition, String regionId) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(cityId)) {
            params.put("city_id", cityId);
        }
        if (!TextUtils.isEmpty(pageStartPosition)) {
            params.put("page_no", pageStartPosition);
        }
        if (!TextUtils.isEmpty(regionId)) {
            params.put("region_no", regionId);
        }
        return params;
    }

    public void getMeServiceInfo(Map<String, Object> params, MJCallbackBase<MeServiceEntity> callback) {
        new GetMeServiceInfoRequest(params).execute(callback);
    }

    public void getMeStringInfo(String cityId, String pageStartPosition, MJHttpCallback<String> callback) {
        // Passes a null region, so region_no is never sent from this overload.
        getMeStringInfo(cityId, pageStartPosition, null, callback);
    }

    public void getMeStringInfo(String cityId, String pageStartPosition, String regionId, MJHttpCallback<String> callback) {
        Map<String, Object> params = buildParams(cityId, pageStartPosition, regionId);
        new GetMeStringInfoRequest(params).execute(callback);
    }
}
