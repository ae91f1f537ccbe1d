/*
 * Blurs a bitmap with a stack blur, optionally on a downscaled copy. doBlur chooses a mutable
 * ARGB_8888 working bitmap, scales the radius to match, and calls stackBlur, which blurs rows then
 * columns and writes the pixels back into that same bitmap; a downscaled result is then scaled
 * back to the source size. Only bitmaps made here are recycled, never the caller's.
 */
package com.dradenix.tool;

import android.graphics.Bitmap;

/**
 * 高斯近似模糊（Stack Blur 算法）：先按比例缩小再模糊，最后放大回原尺寸，用于毛玻璃背景
 */
public class FastBlur {

    /**
     * @param sentBitmap       原图
     * @param radius           模糊半径，以原图像素计
     * @param scale            先缩小的倍数，小于等于 1 时不缩小
     * @param canReuseInBitmap 为 true 且不缩小时直接在原图上模糊
     * @return 模糊后的新位图（与原图同尺寸）；原图为空或已回收时原样返回
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, float scale, boolean canReuseInBitmap) {
        // Null or recycled input comes back unchanged, so the result may be the very same
        // reference.
        if (sentBitmap == null || sentBitmap.isRecycled()) {
            return sentBitmap;
        }
        int width = sentBitmap.getWidth();
        int height = sentBitmap.getHeight();
        Bitmap bitmap;
        int blurRadius = radius;
        if (scale > 1f) {
            // Example: 1080x1920 with scale 4 blurs at 270x480 and radius 20 becomes 5, so the
            // blur looks alike after upscaling; Math.max keeps both sizes and the radius at least
            // 1.
            int smallWidth = Math.max(1, Math.round(width / scale));
            int smallHeight = Math.max(1, Math.round(height / scale));
            bitmap = Bitmap.createScaledBitmap(sentBitmap, smallWidth, smallHeight, true);
            // The scaler may return the source itself when the size is unchanged; copying keeps
            // the in-place blur off the caller's bitmap.
            if (bitmap == sentBitmap) {
                bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            blurRadius = Math.max(1, Math.round(radius / scale));
        } else if (canReuseInBitmap && sentBitmap.isMutable()) {
            // Reused only on request and when mutable; the caller's pixels are then overwritten.
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // setPixels needs a mutable bitmap and the channel math assumes 32-bit ARGB, so anything
        // else is converted; the replaced bitmap is recycled only if it was made here.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888 || !bitmap.isMutable()) {
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (bitmap != sentBitmap) {
                bitmap.recycle();
            }
            bitmap = copy;
        }
        stackBlur(bitmap, blurRadius);
        if (scale > 1f) {
            Bitmap result = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (result != bitmap) {
                bitmap.recycle();
            }
            return result;
        }
        return bitmap;
    }

    /**
     * Blurs in place with a window of 2*radius+1 pixels weighted as a triangle, radius+1 at the
     * centre and falling by one to 1 at each end. Running sums make each step constant work
     * whatever the radius.
     */
    private static void stackBlur(Bitmap bitmap, int radius) {
        if (radius < 1) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Keeps the radius below the shorter side: 3x50 with radius 10 blurs with radius 2; 1x1
        // still uses 1, since indexes are clamped to the edges.
        radius = Math.min(radius, Math.max(1, Math.min(w, h) - 1));
        if (radius < 1) {
            return;
        }
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        int div = radius + radius + 1;

        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] a = new int[wh];
        int rsum, gsum, bsum, asum, x, y, i, p, yp, yi, yw;
        // vmin holds the clamped index of the pixel entering the window, per column in the first
        // pass and per row in the second; it is filled on the first row or column and reused
        // after.
        int[] vmin = new int[Math.max(w, h)];

        // divsum is (radius+1) squared, the weight total: radius 2 gives 1,2,3,2,1, summing to 9.
        // dv turns a weighted sum into its average and is sized 256*divsum to cover the largest
        // sum, 255*divsum.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        int[] dv = new int[256 * divsum];
        for (i = 0; i < 256 * divsum; i++) {
            dv[i] = (i / divsum);
        }

        yw = yi = 0;

        int[][] stack = new int[div][4];
        int stackpointer;
        int stackstart;
        int[] sir;
        int rbs;
        int r1 = radius + 1;
        int routsum, goutsum, boutsum, aoutsum;
        int rinsum, ginsum, binsum, ainsum;

        for (y = 0; y < h; y++) {
            rinsum = ginsum = binsum = ainsum = routsum = goutsum = boutsum = aoutsum = rsum = gsum = bsum = asum = 0;
            // Seeds a row's window; positions outside the row reuse the first or last pixel, which
            // replicates the edges.
            for (i = -radius; i <= radius; i++) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                sir[3] = (p >>> 24);
                rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                asum += sir[3] * rbs;
                // Right-of-centre samples go into the in-sums, the centre and left ones into the
                // out-sums; a slide subtracts the out-sums and adds the in-sums, shifting each
                // weight by one.
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    ainsum += sir[3];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    aoutsum += sir[3];
                }
            }
            stackpointer = radius;

            for (x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                a[yi] = dv[asum];

                // Slides one pixel right: lower the left half, drop the oldest sample, store the
                // incoming pixel (x+radius+1, clamped to the last column) in its slot and add it
                // to the right half, then move the new centre from the in-sums to the out-sums.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                asum -= aoutsum;

                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                aoutsum -= sir[3];

                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                p = pix[yw + vmin[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                sir[3] = (p >>> 24);

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                ainsum += sir[3];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                asum += ainsum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[(stackpointer) % div];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                aoutsum += sir[3];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                ainsum -= sir[3];

                yi++;
            }
            yw += w;
        }
        // Second pass runs down each column over the first pass's channel arrays and packs ARGB
        // back into pix, alpha in the top byte.
        for (x = 0; x < w; x++) {
            rinsum = ginsum = binsum = ainsum = routsum = goutsum = boutsum = aoutsum = rsum = gsum = bsum = asum = 0;
            // yp starts radius rows above the top; Math.max(0, yp) makes those rows reuse row 0.
            yp = -radius * w;
            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;

                sir = stack[i + radius];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                sir[3] = a[yi];

                rbs = r1 - Math.abs(i);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;
                asum += a[yi] * rbs;

                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    ainsum += sir[3];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    aoutsum += sir[3];
                }

                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = radius;
            for (y = 0; y < h; y++) {
                pix[yi] = (dv[asum] << 24) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                asum -= aoutsum;

                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                aoutsum -= sir[3];

                if (x == 0) {
                    // Here vmin holds a row offset already multiplied by w, clamped to the last
                    // row.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                sir[3] = a[p];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                ainsum += sir[3];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                asum += ainsum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                aoutsum += sir[3];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                ainsum -= sir[3];

                yi += w;
            }
        }

        // Writes into the same bitmap, which is why doBlur passes a mutable one.
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
    }
}
