// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): a camera move, the position to go to.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
