// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): where the camera looks. isAbroad tells,
// as in the SDK, whether the target lies outside China (here: outside its bounding box).
package com.amap.api.maps2d.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;
    public final boolean isAbroad;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        // the 2D map's zoom levels
        this.zoom = Math.max(3f, Math.min(19f, zoom));
        this.tilt = tilt;
        this.bearing = bearing;
        this.isAbroad = target == null || target.latitude < 3.8 || target.latitude > 53.6
                || target.longitude < 73.5 || target.longitude > 135.1;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom, 0f, 0f);
    }
}
