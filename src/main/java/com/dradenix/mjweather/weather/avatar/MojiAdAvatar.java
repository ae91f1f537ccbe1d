/*
 * Draws an avatar from a single clothing image instead of the weather data's layer list. The image
 * URL comes from the AvatarClothes passed in. drawAvatar() hands that URL to the per-URL draw,
 * which downloads the file once into the avatar folder under the MD5 of the URL. That draw then
 * decodes the file, finds its opaque bounds by scanning alpha and paints it onto the canvas.
 * Request timing for type 207 starts in the per-URL draw and is ended or marked failed in
 * drawAvatar(), both under the clothes' session id.
 */
package com.dradenix.mjweather.weather.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.dradenix.download.MJDownLoadManager;
import com.dradenix.download.MJDownloadRequest;
import com.dradenix.mjad.avatar.data.AvatarClothes;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.tool.BitmapTool;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.MD5Util;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.Avatar;
import com.dradenix.weatherprovider.data.Weather;

import java.io.File;
import java.io.IOException;

public class MojiAdAvatar extends BaseAvatar {
    private static final String TAG = MojiAdAvatar.class.getSimpleName();
    /**
     * Set only after the base constructor has run, so getAvatar cannot use it. A null value
     * disables drawing, statistics and the URL part of the hash.
     */
    private AvatarClothes avatarClothes;

    public MojiAdAvatar(Context context, Weather weather, AvatarClothes clothes) {
        super(context, weather);
        this.avatarClothes = clothes;
        MJLogger.d(TAG, "AdAvatar");
    }


    @Override
    protected Avatar getAvatar(Weather weather) {
        // Still loaded, although this class draws from avatarClothes, because getAvatarBitmap
        // compares this avatar's id with the stored one.
        return weather.mDetail.mAvatar;
    }

    @Override
    protected boolean drawAvatar(String url, Canvas canvas, Rect rect) {
        boolean result = false;
        // Only URLs beginning with "http" are handled; anything else, including null, returns
        // false and fails the whole draw.
        if (url != null && url.startsWith("http")) {
            // The cache file is named by the uppercase MD5 of the URL, so the same URL reuses a
            // file already downloaded.
            String fileName = encryptToMD5(url);
            StringBuilder imagePath = new StringBuilder(AvatarImageUtil.AVATAR_FILE_PATH);
            imagePath.append(fileName);
            File file = new File(imagePath.toString());
            if (avatarClothes != null) {
                AdStatistics.getInstance().startRequestCommonImg(avatarClothes.sessionId, 207, System.currentTimeMillis());
            }
            // The download runs synchronously on the calling thread, inside the lock held by
            // getAvatarBitmap; an IOException fails the draw.
            if (!file.exists()) {
                MJDownloadRequest request = new MJDownloadRequest(url, file.getAbsolutePath());
                try {
                    MJDownLoadManager.getInstance().startDownloadSync(request);
                } catch (IOException e) {
                    MJLogger.e(TAG, e);
                    return false;
                }
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            // A file that decodes to no usable size is deleted, so the next draw downloads it
            // again instead of reusing a broken cache entry.
            if (!options.mCancel && options.outWidth > 0 && options.outHeight > 0 && !bitmap.isRecycled()) {
                Rect rectBound = getBitmapBounds(bitmap);
                // getBitmapBounds returns a right bound of 0 when no pixel is opaque; such a file
                // is deleted too.
                if (rectBound.right == 0) {
                    FileTool.deleteFile(file.getAbsolutePath());
                    MJLogger.d(TAG, "file bound error:" + file.getAbsolutePath());
                    return false;
                }
                try {
                    // An exception while merging is logged, and the result stays false.
                    result = mergeBitmap(bitmap, canvas, rect, rectBound);
                } catch (Exception e) {
                    MJLogger.e(TAG, e);
                }
            } else {
                FileTool.deleteFile(file.getAbsolutePath());
                MJLogger.d(TAG, "file decode fail:" + file.getAbsolutePath());
                return false;
            }
            BitmapTool.recycledBitmap(bitmap);
        }

        return result;
    }

    private boolean mergeBitmap(Bitmap bitmap, Canvas canvas, Rect rect, Rect rectBound) throws Exception, OutOfMemoryError {
        boolean result = false;
        if (rectBound != null && bitmap != null && !bitmap.isRecycled() && bitmap.getHeight() > 0) {
            // The image is drawn whole at (0,0). Only the rect tracks its opaque bounds. Every
            // merged image has a right bound above 0, so right is 0 only before the first.
            boolean first = rect.right == 0;
            // The rect grows to the union of itself and the bounds. For example, an empty rect and
            // bounds (10,20,300,500) give (10,20,300,500).
            rect.left = first ? rectBound.left : Math.min(rect.left, rectBound.left);
            rect.right = Math.max(rectBound.right, rect.right);
            rect.top = first ? rectBound.top : Math.min(rect.top, rectBound.top);
            rect.bottom = Math.max(rectBound.bottom, rect.bottom);
            canvas.drawBitmap(bitmap, 0, 0, null);
            result = true;
        }
        // The bitmap passed in is recycled here whether or not it was drawn.
        BitmapTool.recycledBitmap(bitmap);
        return result;
    }

    /**
     * 计算图片中非透明像素的边界
     *
     * @param bitmap
     * @return
     */
    private static Rect getBitmapBounds(Bitmap bitmap) {
        Rect rect = new Rect();
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Starting left at width and top at height lets Math.min pull them to the first opaque
        // pixel. With no opaque pixel the result stays (width, height, 0, 0).
        rect.left = width;
        rect.top = height;
        int color = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                color = bitmap.getPixel(x, y);
                // Any pixel with non-zero alpha counts. Bounds are inclusive pixel indices, so a
                // single opaque pixel at (3,4) yields (3,4,3,4). Every pixel is read one at a time
                // with getPixel.
                if ((color & 0xFF000000) != 0x00) { // 取得判断透明的像素值(alph 值)
                    rect.left = Math.min(rect.left, x);
                    rect.right = Math.max(x, rect.right);
                    rect.top = Math.min(rect.top, y);
                    rect.bottom = Math.max(y, rect.bottom);
                }
            }
        }
        return rect;
    }

    /**
     * 计算人物图片的MD5值
     *
     * @param v 附加值
     */
    @Override
    public String getAvatarMD5(String v) {
        StringBuilder stringBuilder = new StringBuilder();
        // The hash input is the image URL followed by the extra value; if both are empty, the
        // result is the empty string rather than a hash.
        if (avatarClothes != null && avatarClothes.imageInfo != null && !TextUtils.isEmpty(avatarClothes.imageInfo.imageUrl)) {
            stringBuilder.append(avatarClothes.imageInfo.imageUrl);
        }

        if (!TextUtils.isEmpty(v)) {
            stringBuilder.append(v);
        }

        String avatarMD5 = "";
        if (stringBuilder.length() > 0) {
            avatarMD5 = MD5Util.encryptToMD5(stringBuilder.toString());
        }
        return avatarMD5;
    }

    @Override
    protected Bitmap drawAvatar() {
        try {
            // The weather layers are not used; only the clothes image is drawn, so missing clothes
            // data fails the draw.
            if (avatarClothes == null || avatarClothes.imageInfo == null || TextUtils.isEmpty(avatarClothes.imageInfo.imageUrl)) {
                MJLogger.e(TAG, "mAvatarInfo 数据异常");
                return null;
            }
            Bitmap avatarBitmap = Bitmap.createBitmap(WHOLE_AVATAR_WIDTH, WHOLE_AVATAR_HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(avatarBitmap);
            Rect rect = new Rect();
            String code = avatarClothes.imageInfo.imageUrl;
            // The failure statistic for type 207 is recorded when the single draw fails; the end
            // time is recorded only after it succeeds.
            if (!drawAvatar(code, canvas, rect)) {
                if (avatarClothes != null) {
                    AdStatistics.getInstance().requestCommonImgFail(avatarClothes.sessionId, 207);
                }
                return null;
            }
            if (avatarClothes != null) {
                AdStatistics.getInstance().endRequestCommonImg(avatarClothes.sessionId,
                        207, System.currentTimeMillis());
            }
            Bitmap splitBitmap = splitAvatar(avatarBitmap, rect);
            if (avatarBitmap != null) {
                avatarBitmap.recycle();
            }
            return splitBitmap;
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } catch (OutOfMemoryError e) {
            MJLogger.e(TAG, e);
        }
        return null;
    }
}
