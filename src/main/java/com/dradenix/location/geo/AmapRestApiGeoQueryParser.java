/*
 * Builds an OkHttp GET request for the AMap REST reverse-geocode endpoint from a query's point.
 */
package com.dradenix.location.geo;

import java.util.Locale;

import okhttp3.Request;

public class AmapRestApiGeoQueryParser implements IGeoQueryParser<Request> {

    @Override
    public Request parseQuery(MJReGeoCodeQuery param) {
        // Locale.US keeps a dot as the decimal mark, and %f prints six decimals with longitude
        // first, so lng 116.4 and lat 39.9 become location=116.400000,39.900000.
        String rootUrl = String.format(Locale.US, "http://restapi.amap.com/v3/geocode/regeo"
                        + "?key=YOUR_AMAP_KEY&location=%f,%f",
                param.getPoint().getLng(),
                param.getPoint().getLat()
        );
        return new Request.Builder().url(rootUrl).build();
    }
}
