// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): the image of a marker or overlay, a bitmap
// or a drawable resource (read when the map view first draws it).
package com.amap.api.maps2d.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    /** The image, drawn from the resource on the first call (null when there is none). */
    public Bitmap getBitmap(Resources resources) {
        if (bitmap == null && resId != 0 && resources != null) {
            Drawable drawable = resources.getDrawable(resId, null);
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable != null) {
                int w = Math.max(1, drawable.getIntrinsicWidth());
                int h = Math.max(1, drawable.getIntrinsicHeight());
                if (w <= 1 || h <= 1) {
                    w = h = (int) (24 * resources.getDisplayMetrics().density);
                }
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(new Canvas(bitmap));
            }
        }
        return bitmap;
    }
}
