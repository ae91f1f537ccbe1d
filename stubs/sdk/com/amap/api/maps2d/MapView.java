// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): the map view. It draws no tiles: a plain
// background with a grid of the map's 256 px tiles (so that moves show), the ground overlays
// stretched over their rectangles, and the markers at their anchors. See AMap.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.GroundOverlay;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

/**
 * Holds its AMap and paints, from the map's camera through Projection, a grid, the ground overlays
 * and the markers; touches become map clicks or pans, with no tiles and no gesture zoom, unlike
 * the SDK's map view.
 */
public class MapView extends View {
    private final AMap map;
    private final Paint gridPaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int touchSlop;
    private float downX;
    private float downY;
    private LatLng downTarget;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
        map = new AMap(this);
        gridPaint.setColor(Color.rgb(0xC8, 0xD4, 0xC0));
        gridPaint.setStrokeWidth(1f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.rgb(0xE4, 0xEC, 0xDC));
        setClickable(true);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * The lifecycle calls are empty here, unlike the SDK, whose map view must get onCreate before
     * it shows a map and the others to pause and free its rendering.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        Projection projection = map.getProjection();
        CameraPosition camera = map.getCameraPosition();
        double scale = Projection.worldSize(camera.zoom);
        double cx = Projection.worldX(camera.target.longitude) * scale;
        double cy = Projection.worldY(camera.target.latitude) * scale;
        float startX = (float) (w / 2.0 - cx % 256);
        float startY = (float) (h / 2.0 - cy % 256);
        for (float x = startX % 256; x < w; x += 256) {
            canvas.drawLine(x, 0, x, h, gridPaint);
        }
        for (float y = startY % 256; y < h; y += 256) {
            canvas.drawLine(0, y, w, y, gridPaint);
        }
        for (GroundOverlay overlay : map.overlays()) {
            GroundOverlayOptions options = overlay.getOptions();
            if (!overlay.isVisible() || options.getImage() == null || options.getBounds() == null) {
                continue;
            }
            Bitmap bitmap = options.getImage().getBitmap(getResources());
            if (bitmap == null) {
                continue;
            }
            Point nw = projection.toScreenLocation(new LatLng(options.getBounds().northeast.latitude,
                    options.getBounds().southwest.longitude));
            Point se = projection.toScreenLocation(new LatLng(options.getBounds().southwest.latitude,
                    options.getBounds().northeast.longitude));
            canvas.drawBitmap(bitmap, null, new RectF(nw.x, nw.y, se.x, se.y), bitmapPaint);
        }
        for (Marker marker : map.markers()) {
            if (!marker.isVisible() || marker.getPosition() == null || marker.getOptions().getIcon() == null) {
                continue;
            }
            Bitmap icon = marker.getOptions().getIcon().getBitmap(getResources());
            if (icon == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            int left = (int) (p.x - icon.getWidth() * marker.getOptions().getAnchorU());
            int top = (int) (p.y - icon.getHeight() * marker.getOptions().getAnchorV());
            canvas.drawBitmap(icon, null, new Rect(left, top, left + icon.getWidth(), top + icon.getHeight()),
                    bitmapPaint);
        }
    }

    /**
     * Only a tap or a one-finger drag is handled; the SDK's pinch and double-tap zoom do nothing
     * here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTarget = map.getCameraPosition().target;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    map.panTo(draggedTarget(event), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.panTo(draggedTarget(event), true);
                } else {
                    map.click(map.getProjection().fromScreenLocation(new Point((int) event.getX(), (int) event.getY())));
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The centre after dragging the map from the press to the event's point. */
    private LatLng draggedTarget(MotionEvent event) {
        CameraPosition camera = map.getCameraPosition();
        Projection start = new Projection(new CameraPosition(downTarget, camera.zoom, 0f, 0f), getWidth(), getHeight());
        return start.fromScreenLocation(new Point((int) (getWidth() / 2f - (event.getX() - downX)),
                (int) (getHeight() / 2f - (event.getY() - downY))));
    }
}
