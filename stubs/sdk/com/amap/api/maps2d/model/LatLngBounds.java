// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): a rectangle of the map. As in the SDK,
// the constructor refuses a south-west corner that lies north of the north-east corner.
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMapException;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) throws AMapException {
        if (southwest == null || northeast == null) {
            throw new AMapException("null corner");
        }
        if (southwest.latitude > northeast.latitude) {
            throw new AMapException("southern latitude exceeds northern latitude");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        return point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
                && point.longitude >= southwest.longitude && point.longitude <= northeast.longitude;
    }
}
