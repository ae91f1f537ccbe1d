/*
 * Static helpers that turn views, drawables and screens into bitmaps, then resize, crop, compress,
 * measure, recycle or save them. extractThumbnail feeds scaleAndCropBitmap, which scales a bitmap
 * to cover a target box and cuts out its centre. The two OPTIONS_ flags decide whether small
 * inputs are enlarged and whether inputs are recycled. No state is kept between calls.
 */
package com.dradenix.photo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapTool {

    /**
     * Bit flags combined with | in the options argument; each is tested with a bitwise AND, so
     * both can be set at once.
     */
    public static final int OPTIONS_SCALE_UP = 0x000000001;//图片向上伸展
    public static final int OPTIONS_RECYCLE_INPUT = 0x000000002;//图片回收


    /**
     * Re-encodes as JPEG at quality 100 and decodes those bytes with the given options, so decode
     * settings such as inSampleSize apply to an in-memory bitmap: inSampleSize 2 turns 1000x800
     * into 500x400. Transparency is lost through JPEG, and null, recycled input or any exception
     * gives null.
     */
    public static Bitmap compressBitmapByOptions(Bitmap bitmapIn, BitmapFactory.Options options) {
        if (isRecycled(bitmapIn)) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        ByteArrayInputStream isBm = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmapIn.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            isBm = new ByteArrayInputStream(baos.toByteArray());
            Bitmap compressedBitmap = BitmapFactory.decodeStream(isBm, null, options);
            return compressedBitmap;
        } catch (Exception e) {
            MJLogger.e("BitmapTool", e);
            return null;
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ioe) {
                    MJLogger.e("BitmapTool", ioe);
                }
            }
            if (isBm != null) {
                try {
                    isBm.close();
                } catch (IOException ioe) {
                    MJLogger.e("BitmapTool", ioe);
                }
            }
        }
    }

    /**
     * The limit is compared with the length divided by 1024, so it is in kilobytes.
     */
    public static byte[] compressBitmap(Bitmap image, long bytes) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // 循环判断如果压缩后图片是否大于指定大小(KB),大于继续压缩
        int options = 100;
        // Each pass recompresses at the current quality, then lowers it by 10, stopping once the
        // output fits or after quality 0 was tried. For example, a limit of 200 with a 500 KB
        // first result tries 100, 90, 80 and so on; if nothing fits, the quality-0 bytes are
        // returned.
        while (baos.toByteArray().length / 1024F > bytes && options >= 0) {  //循环判断如果压缩后图片是否大于bytes,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        return baos.toByteArray();
    }


    /**
     * Scales b to cover targetWidth x targetHeight and crops the centre; setScale replaces any
     * scale already in m. Intermediate copies are recycled, and the returned bitmap may be b
     * itself.
     */
    private static Bitmap scaleAndCropBitmap(Matrix m, Bitmap b, int targetWidth,
            int targetHeight, int options) {
        boolean scaleUp = (options & OPTIONS_SCALE_UP) != 0;
        boolean recycle = (options & OPTIONS_RECYCLE_INPUT) != 0;
        int deltaX = b.getWidth() - targetWidth;
        int deltaY = b.getHeight() - targetHeight;
        // Without scale-up, a side shorter than the target means no scaling: the central part of b
        // is drawn centred on a blank bitmap of the target size. For example, b 100x50 with target
        // 80x80 gives src (10,0,90,50) and dst (0,15,80,65).
        if (!scaleUp && (deltaX < 0 || deltaY < 0)) {
            // 不放大且图片小于目标尺寸时，将图片居中绘制到目标尺寸的空白图上
            Bitmap b2 = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b2);
            int deltaXHalf = Math.max(0, deltaX / 2);
            int deltaYHalf = Math.max(0, deltaY / 2);
            Rect src = new Rect(deltaXHalf, deltaYHalf,
                    deltaXHalf + Math.min(targetWidth, b.getWidth()),
                    deltaYHalf + Math.min(targetHeight, b.getHeight()));
            int dstX = (targetWidth - src.width()) / 2;
            int dstY = (targetHeight - src.height()) / 2;
            Rect dst = new Rect(dstX, dstY, targetWidth - dstX, targetHeight - dstY);
            c.drawBitmap(b, src, dst, null);
            if (recycle) {
                recycledBitmap(b);
            }
            return b2;
        }
        float scale;
        // Generate scaled bitmap
        float bitmapAspect = (float) b.getWidth() / (float) b.getHeight();
        float targetAspect = (float) targetWidth / (float) targetHeight;
        // A shape wider than the target matches heights and lets the width overflow; otherwise
        // widths match. For example, 400x200 into 100x100 gives scale 0.5 and 200x100. A scale of
        // exactly 1 drops the matrix, so no copy is made.
        if (bitmapAspect > targetAspect) {
            scale = targetHeight / (float) b.getHeight();

            if (scale != 1) {
                m.setScale(scale, scale);
            } else {
                m = null;
            }
        } else {
            scale = targetWidth / (float) b.getWidth();

            if (scale != 1) {
                m.setScale(scale, scale);
            } else {
                m = null;
            }
        }
        Bitmap b1;
        if (m != null) {
            try {
                b1 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
            } catch (Error error) {
                MJLogger.e("BitmapTool", error);
                b1 = b;
            }
        } else {
            b1 = b;
        }
        if (recycle && b1 != b) {
            recycledBitmap(b);
        }
        //裁剪处理
        int dx1 = Math.max(0, b1.getWidth() - targetWidth);
        int dy1 = Math.max(0, b1.getHeight() - targetHeight);
        int startX = dx1 / 2;
        int startY = dy1 / 2;
        // Happens when b1 is still smaller than the target, for instance after the unscaled
        // fallback; b1 is then returned uncropped.
        if (startX + targetWidth > b1.getWidth()
                || startY + targetHeight > b1.getHeight()) {
            return b1;
        }
        Bitmap b2 = Bitmap.createBitmap(
                b1, startX, startY, targetWidth, targetHeight
        );
        if (b2 != b1) {
            // b1 is freed when it is an intermediate scaled copy, or when it is still the input
            // and recycling was asked for.
            if (recycle || b1 != b) {
                recycledBitmap(b1);
            }
        }
        return b2;
    }

    /**
     * OPTIONS_SCALE_UP is always added, so small sources are enlarged and cropped rather than
     * padded.
     */
    public static Bitmap extractThumbnail(Bitmap source, int width, int height, int options) {
        if (source == null) {
            return null;
        }
        float scale;
        if (source.getWidth() < source.getHeight()) {
            scale = width / (float) source.getWidth();
        } else {
            scale = height / (float) source.getHeight();
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap thumbnail = scaleAndCropBitmap(
                matrix, source, width, height, options | OPTIONS_SCALE_UP);
        return thumbnail;
    }

    /**
     * view 转bitmap
     */
    public static Bitmap convertViewToBitmap(View v) {
        if (v == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            // Size-0 UNSPECIFIED specs let the view measure at the size it asks for; layout then
            // places it at the origin before the cache is built. Null comes back if any step
            // throws.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            // Measure the view.
            v.measure(w, h);
            MJLogger.d("convertViewToBitmap", "view.getMeasuredWidth() " + v.getMeasuredWidth());
            //assign the measured values to the view
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            // let system know to grab a cache bitmap.
            v.buildDrawingCache();
            bitmap = v.getDrawingCache();
        } catch (Exception e) {
            MJLogger.e("convertViewToBitmap", e);
        }
        return bitmap;
    }

    /**
     * Loads the resource through the application context.
     */
    public static Bitmap drawable2Bitmap(int drawable) {
        return drawable2Bitmap(AppDelegate.getAppContext().getResources().getDrawable(drawable));
    }

    /**
     * drawable to  bitmap
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        Canvas canvas = new Canvas();
        // Bitmap and bounds both use the intrinsic size; a drawable reporting no intrinsic size
        // (-1) makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap cropBitmap(Bitmap orignalBitmap, int cropTop) {
        // Drops the top cropTop rows at full width; cropTop must lie in 0 to height-1, so 1920
        // rows with cropTop 100 keeps 1820.
        return Bitmap.createBitmap(orignalBitmap, 0, cropTop, orignalBitmap.getWidth(), orignalBitmap.getHeight() - cropTop);
    }

    /**
     * 获取屏幕的截图
     */
    public static Bitmap getScreenShot(View view) {

        View rootView = view.getRootView();
        // The copy is taken while caching is enabled, and caching is switched off afterwards.
        rootView.setDrawingCacheEnabled(true);
        Bitmap newBM = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        return newBM;
    }

    /**
     * Same result as isRecycled: null counts as recycled.
     */
    public static boolean isRecycle(Bitmap b) {
        return b == null || b.isRecycled();
    }

    /**
     * True only when this call actually recycled b.
     */
    public static boolean recycledBitmap(Bitmap b) {
        if (b == null || b.isRecycled()) {
            return false;
        }
        b.recycle();
        return true;
    }

    public static boolean isRecycled(Bitmap b) {
        if (b == null) {
            return true;
        } else if (b.isRecycled()) {
            return true;
        }
        return false;
    }

    public static Bitmap scaleBitmap2ScreenWidth(Bitmap b) {
        if (isRecycle(b)) {
            return null;
        }
        DisplayMetrics dm = AppDelegate.getAppContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int bWidth = b.getWidth();
        int bHeight = b.getHeight();

        // Axes are scaled separately to fill the screen, so the shape is not kept: 540x1200 on
        // 1080x1920 scales by 2 and 1.6.
        float scaleWidth = screenWidth * 1.0f / bWidth;
        float scaleHeight = screenHeight * 1.0f / bHeight;
        Matrix m = new Matrix();
        m.postScale(scaleWidth, scaleHeight);
        Bitmap scaledBitmap = Bitmap.createBitmap(b, 0, 0, bWidth, bHeight, m, true);
        return scaledBitmap;
    }

    public static int getByteSize(Bitmap b) {
        // From KITKAT on, the allocation size is used, which can exceed the pixel byte count when
        // the buffer is reused and larger.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return b.getAllocationByteCount();
        } else {
            return b.getByteCount();
        }
    }

    public static Bitmap scaleBitmapAdjustScreen(Bitmap b) {
        int bitWidth = b.getWidth();
        int bitHeight = b.getHeight();
        // One ratio for both axes keeps the shape: 540x300 on a 1080-wide screen gives 1080x600.
        float ratio = DeviceTool.getScreenWidth() / (float) bitWidth;
        Matrix m = new Matrix();
        m.postScale(ratio, ratio);
        Bitmap scaledBitmap = Bitmap.createBitmap(b, 0, 0, bitWidth, bitHeight, m, true);
        return scaledBitmap;
    }

    /**
     * Always writes PNG whatever the path's extension, and PNG ignores the quality value. Returns
     * false for a null bitmap, a failed mkdirs, a failed compress, or any exception, including a
     * path without a parent folder.
     */
    public static Boolean saveBitmap(Bitmap bitmap, String fullPath) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File outputFile = new File(fullPath);
            File pictureFolder = outputFile.getParentFile();
            if (!pictureFolder.exists()) {
                if (!pictureFolder.mkdirs()) {
                    return false;
                }
            }
            out = new FileOutputStream(outputFile);
            // png类型
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached after finally closes the stream; a failed close is only printed and still gives
        // true.
        return true;
    }
}
