/*
 * Requests radar data from the rdimg host for a zoom level and a point, with type "webp", parsed
 * into SFCRadarResp.
 */
package com.dradenix.http.rdimg;

public class SFCRadarRequest extends RdimgBaseRequest<SFCRadarResp> {

    public SFCRadarRequest(double zoom, double lat, double lon) {
        super("radar/json/radar");
        addKeyValue("zoom", zoom);
        addKeyValue("lat", lat);
        addKeyValue("lon", lon);
        addKeyValue("type", "webp");
    }
}
