// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), which no registry here can run (it draws
// map tiles fetched from the vendor's servers with a key). This map has no tiles: it keeps the
// camera, the markers and the ground overlays as plain objects and its MapView draws them over a
// plain background. Camera moves take effect at once; the camera listener and the callback of
// animateCamera hear of them afterwards on the main looper, as with the SDK. A tap on the view is a
// map click; a drag pans the map.
package com.amap.api.maps2d;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.GroundOverlay;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** The SDK's first camera: the centre of Beijing at zoom 10. */
    private static final CameraPosition START = CameraPosition.fromLatLngZoom(new LatLng(39.90923, 116.397428), 10f);

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<GroundOverlay> overlays = new ArrayList<>();
    private CameraPosition camera = START;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        moveTo(update.position, null);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveTo(update.position, callback);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::invalidate);
        markers.add(marker);
        invalidate();
        return marker;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(options, this::invalidate);
        overlays.add(overlay);
        invalidate();
        return overlay;
    }

    /** The SDK empties its tile cache; this map keeps no tiles. */
    public void removecache() {
    }

    public void invalidate() {
        view.postInvalidate();
    }

    List<Marker> markers() {
        markers.removeIf(Marker::isRemoved);
        return markers;
    }

    List<GroundOverlay> overlays() {
        overlays.removeIf(GroundOverlay::isRemoved);
        return overlays;
    }

    void click(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    /** A drag of the view: moves the centre, tells the listener of the change (finished: on lifting). */
    void panTo(LatLng target, boolean finished) {
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            if (finished) {
                cameraChangeListener.onCameraChangeFinish(camera);
            }
        }
    }

    private void moveTo(CameraPosition position, final CancelableCallback callback) {
        if (position == null || position.target == null) {
            return;
        }
        camera = position;
        invalidate();
        final CameraPosition moved = position;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(moved);
                    cameraChangeListener.onCameraChangeFinish(moved);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }
}
