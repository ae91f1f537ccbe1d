/*
 * Sends a city id, coordinates, token and address to the json/token path of the sfc host, answered
 * by a bare MJBaseRespRc.
 */
package com.dradenix.http.sfc;

import com.dradenix.requestcore.entity.MJBaseRespRc;

public class SFCTokenRequest extends SfcBaseRequest<MJBaseRespRc> {


    public SFCTokenRequest(int cityId, Double lon, Double lat, String token, String address) {
        super("json/token");
        addKeyValue("city", cityId);
        addKeyValue("lon", lon);
        addKeyValue("lat", lat);
        addKeyValue("token", token);
        addKeyValue("address", address);

    }
}
