// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), which the app uses only for the radar map
// of the short-time rain screen: the SDK's checked exception (thrown here by LatLngBounds for bounds
// whose south-west corner lies north of the north-east one).
package com.amap.api.maps2d;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
