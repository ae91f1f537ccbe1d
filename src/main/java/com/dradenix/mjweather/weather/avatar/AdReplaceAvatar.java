/*
 * Draws a replacement avatar whose Avatar is passed to the constructor, while getAvatar returns
 * null. Drawing caches each layer image by URL, downloads it synchronously when it is missing,
 * decodes it and unions the opaque bounds into a shared calRect. Unlike AdAvatar, a download
 * IOException returns false at once, and there is no minimum-height check, so any image with
 * opaque pixels is drawn. getAvatarMD5 builds a cache key from the layer codes and an optional
 * extra hash.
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
import com.dradenix.tool.BitmapTool;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.MD5Util;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.Avatar;
import com.dradenix.weatherprovider.data.Weather;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AdReplaceAvatar extends BaseAvatar{
    private static final String TAG = "AdReplaceAvatar";

    public AdReplaceAvatar(Context context, Weather weather,Avatar avatar) {
        super(context, weather);
        // mAvatar is set only after super(...) returns, and getAvatar gives null, so the
        // constructor argument is the avatar's only source here.
        this.mAvatar = avatar;
        MJLogger.d("dev_user","AdReplaceAvatar: " + mAvatar);
    }

    /**
     * 动态叠加图片
     */
    private boolean drawAndMergeBounds(Bitmap src, Canvas canvas, Rect calRect, Rect drawBounds) throws Exception, OutOfMemoryError {
        // Expands calRect to the union with drawBounds, taking drawBounds directly for the first
        // layer. The image is painted at the canvas origin and then recycled.
        boolean result = false;
        if (drawBounds != null && src != null && !src.isRecycled() && src.getHeight() > 0) {
            result = true;
            // Every merged layer has a right bound above 0, so right is 0 only before the first.
            boolean first = calRect.right == 0;
            // 更新绘制区域
            if (first) {
                calRect.left = drawBounds.left;
            } else {
                calRect.left = Math.min(calRect.left, drawBounds.left);
            }
            calRect.right = Math.max(drawBounds.right, calRect.right);
            if (first) {
                calRect.top = drawBounds.top;
            } else {
                calRect.top = Math.min(calRect.top, drawBounds.top);
            }
            calRect.bottom = Math.max(drawBounds.bottom, calRect.bottom);
            // 叠加绘制
            canvas.drawBitmap(src, 0, 0, null);
        }
        BitmapTool.recycledBitmap(src);
        return result;
    }

    /**
     * 找到有效的边界
     */
    private static Rect findOpaqueBounds(Bitmap bmp) {
        // A pixel counts when any of its top eight alpha bits is set.
        int ALPHA_CHANNEL_MASK = 0xFF000000;
        Rect result = new Rect();
        boolean found = false;
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Full scan, row by row. The returned edges are inclusive pixel indexes, and an image with
        // no counted pixel yields an all-zero Rect.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int curpix = bmp.getPixel(j, i) & ALPHA_CHANNEL_MASK;
                if (curpix != 0) {
                    if (!found) {
                        result.left = j;
                    } else {
                        result.left = Math.min(result.left, j);
                    }
                    result.right = Math.max(j, result.right);
                    if (!found) {
                        result.top = i;
                        found = true;
                    } else {
                        result.top = Math.min(result.top, i);
                    }
                    result.bottom = Math.max(i, result.bottom);
                }
            }
        }
        return result;
    }

    @Override
    protected boolean drawAvatar(String imgUrl, Canvas canvas, Rect calRect) {
        boolean result = false;
        if (imgUrl != null && imgUrl.startsWith("http")) {
            String md5Str = encryptToMD5(imgUrl);
            String path = AvatarImageUtil.AVATAR_FILE_PATH + md5Str;
            File imgFile = new File(path);
            // The cache file name comes from the URL, so a URL that has already been fetched skips
            // the network.
            if (!imgFile.exists()) {
                MJDownloadRequest request = new MJDownloadRequest(imgUrl, imgFile.getAbsolutePath());
                try {
                    MJDownLoadManager.getInstance().startDownloadSync(request);
                } catch (IOException e) {
                    MJLogger.e(TAG, e);
                    // Returning here leaves the file path untouched, so the next call retries the
                    // download.
                    return false;
                }
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            if(!options.mCancel && options.outWidth > 0 && options.outHeight > 0 && bmp != null && !bmp.isRecycled()) {
                Rect bounds = findOpaqueBounds(bmp);
                // An all-zero result means no opaque pixels. The file is deleted, so a later call
                // downloads it again.
                if(bounds.right == 0) {
                    // 没有有效像素，删除原文件
                    FileTool.deleteFile(imgFile.getAbsolutePath());
                    MJLogger.d(TAG, "file bound error:" + imgFile.getAbsolutePath());
                    result = false;
                } else {
                    try {
                        // Exceptions are logged and leave result false. An OutOfMemoryError is not
                        // caught here.
                        result = drawAndMergeBounds(bmp, canvas, calRect, bounds);
                    } catch (Exception e) {
                        MJLogger.e(TAG, e);
                    }
                    BitmapTool.recycledBitmap(bmp);
                }
            } else {
                // bitmap解析失败，删除原文件
                FileTool.deleteFile(imgFile.getAbsolutePath());
                MJLogger.d(TAG, "file decode fail:" + imgFile.getAbsolutePath());
                result = false;
            }
        }
        return result;
    }


    @Override
    protected Avatar getAvatar(Weather mWeather) {
        // Always null; the avatar comes from the constructor instead.
        return null;
    }

    @Override
    public String getAvatarMD5(String assistsMd5) {
        // Concatenates every layer code other than "-1", then assistsMd5, and returns the MD5 of
        // that text. It returns "" when both are empty.
        StringBuilder md5Builder = new StringBuilder();
        if(mAvatar != null){
            List<Avatar.Layer> list = mAvatar.mLayer;
            if(list != null && list != null && !list.isEmpty()) {
                for(Avatar.Layer layer : list) {
                    if(!"-1".equals(layer.mCode)) {
                        md5Builder.append(layer.mCode);
                    }
                }
            }
        }
        if(!TextUtils.isEmpty(assistsMd5)) {
            md5Builder.append(assistsMd5);
        }
        if(md5Builder.length() > 0) {
            return MD5Util.encryptToMD5(md5Builder.toString());
        }
        return "";
    }
}
