/*
 * Requests the AQI detail page for a city and region, passing the result to the callback.
 */
package com.dradenix.domain.api;

import com.dradenix.http.weather.GetApiPageRequest;
import com.dradenix.http.weather.entity.AqiDetailEntity;
import com.dradenix.requestcore.MJCallbackBase;

public class AqiApi {
    public void getAqiPage(int version, String city, String region, MJCallbackBase<AqiDetailEntity> base) {
        // version, city and region go to the request unchanged.
        GetApiPageRequest request = new GetApiPageRequest(version, city, region);
        request.execute(base);
    }
}
