/*
 * Static bitmap helpers: recycling that reports whether this call acted, reading the allocation
 * size, and rendering a view into a new ARGB_8888 bitmap.
 */
package com.dradenix.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 位图工具
 */
public class BitmapTool {

    /**
     * 回收位图
     *
     * @return 本次调用确实回收了位图时为 true
     */
    public static boolean recycledBitmap(Bitmap bitmap) {
        // Null or already recycled bitmaps return false, so repeated calls on the same bitmap
        // recycle it only once.
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        bitmap.recycle();
        return true;
    }

    /**
     * @return 位图占用的内存字节数
     */
    public static int getByteSize(Bitmap bitmap) {
        // Reports the size of the backing allocation, which can be larger than the current pixel
        // data; a null bitmap throws here.
        return bitmap.getAllocationByteCount();
    }

    /**
     * 把视图画到位图上
     *
     * @param isFixSize true 用视图当前布局的尺寸（视图须已布局）；false 先按给定宽高测量、布局
     * @return 视图为空或尺寸为 0 时为 null
     */
    public static Bitmap loadBitmapFromView(View view, int width, int height, boolean isFixSize) {
        if (view == null) {
            return null;
        }
        if (!isFixSize) {
            // EXACTLY specs force the given size, and the view is laid out at the origin so
            // getWidth and getHeight below pick up that size.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Guards createBitmap against a zero side; in fixed-size mode a view that was never laid
        // out ends here with null.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 view costs 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
