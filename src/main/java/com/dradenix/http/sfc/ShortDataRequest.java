/*
 * Requests the nowcast at one point from the sfc host, parsed into ShortDataResp. One constructor
 * also adds the city id; the other sends only lon and lat.
 */
package com.dradenix.http.sfc;

import com.dradenix.http.sfc.forecast.ShortDataResp;

/**
 * 短时预报(雷达)
 */
public class ShortDataRequest extends SfcBaseRequest<ShortDataResp> {

    public ShortDataRequest(int cityId, double lat, double lon) {
        super("sfc/json/nowcast");
        addKeyValue("city", cityId);
        addKeyValue("lon", lon);
        addKeyValue("lat", lat);
    }

    public ShortDataRequest(double lat, double lon) {
        super("sfc/json/nowcast");
        addKeyValue("lon", lon);
        addKeyValue("lat", lat);
    }
}
