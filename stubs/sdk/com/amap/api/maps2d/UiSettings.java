// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): the map's control settings (kept, no
// controls are drawn).
package com.amap.api.maps2d;

public final class UiSettings {
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
