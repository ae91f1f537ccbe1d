// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): an image over a rectangle of the map (a
// plain object that the map view draws; changes redraw the map).
package com.amap.api.maps2d.model;

public final class GroundOverlay {
    private final GroundOverlayOptions options;
    private final Runnable onChange;
    private boolean visible = true;
    private boolean removed;

    /** Made by AMap.addGroundOverlay; onChange redraws the map. */
    public GroundOverlay(GroundOverlayOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public boolean isVisible() {
        return visible && !removed;
    }

    public void remove() {
        removed = true;
        onChange.run();
    }

    public boolean isRemoved() {
        return removed;
    }

    public GroundOverlayOptions getOptions() {
        return options;
    }
}
