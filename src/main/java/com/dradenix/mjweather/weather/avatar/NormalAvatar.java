/*
 * Draws the standard avatar by loading each layer code's PNG from the selected avatar's folder and
 * placing it at the point the CSV table gives for that file. The base class fills avatarCoords
 * from that table before it calls the per-layer draw for each code in the weather data's layer
 * list. The avatar hash joins the layer codes, skipping "-1", with an extra value.
 */
package com.dradenix.mjweather.weather.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.dradenix.tool.BitmapTool;
import com.dradenix.tool.MD5Util;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.Avatar;
import com.dradenix.weatherprovider.data.Weather;

import java.io.File;
import java.util.List;

public class NormalAvatar extends BaseAvatar {

    private static final String TAG = NormalAvatar.class.getSimpleName();

    /**
     * 初始化数据
     *
     * @param context 上下文
     * @param weather 天气数据，用于获取avatar实例
     */
    public NormalAvatar(Context context, Weather weather) {
        super(context, weather);
        MJLogger.d(TAG, "NormalAvatar");
    }

    @Override
    protected Avatar getAvatar(Weather weather) {
        return weather.mDetail.mAvatar;
    }

    @Override
    protected boolean drawAvatar(String avatar, Canvas canvas, Rect rect) {
        boolean result = false;
        StringBuilder imagePath = new StringBuilder(AvatarImageUtil.AVATAR_FILE_PATH);
        // For code "c" and avatar name "A", the image is avatarA/c.png under the base path and its
        // coordinate key is "c.png".
        imagePath.append("avatar").append(mAvatarName).append(File.separator).append(avatar).append(".png");
        File file = new File(imagePath.toString());
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Point point = avatarCoords.get(avatar + ".png");
            // A missing coordinate entry or an undecodable file returns false, which aborts the
            // whole avatar. Otherwise the rect widens to cover the image: a 200x300 bitmap at
            // point (100,50) extends it to right 300 and bottom 350.
            if (point != null && bitmap != null && !bitmap.isRecycled() && bitmap.getHeight() > 0) {
                rect.left = rect.left == 0 ? point.x : Math.min(rect.left, point.x);
                rect.right = Math.max(point.x + bitmap.getWidth(), rect.right);
                rect.top = rect.top == 0 ? point.y : Math.min(rect.top, point.y);
                rect.bottom = Math.max(point.y + bitmap.getHeight(), rect.bottom);
                canvas.drawBitmap(bitmap, point.x, point.y, null);
                result = true;
            }
            // The decoded layer is released once painted; the canvas keeps its pixels.
            BitmapTool.recycledBitmap(bitmap);
        } else {
            String error = " not exist imageFile = " + file;

            // 图片缺失时，仅 xmm 形象且 avatarId 为 2 时视为绘制成功
            if (mAvatarName.toLowerCase().contains("xmm") && AvatarImageUtil.getAvatarId() == 2) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 计算人物图片的MD5值
     *
     * @param v 附加值
     */
    @Override
    public String getAvatarMD5(String v) {
        StringBuilder stringBuilder = new StringBuilder();
        if (mAvatar != null) {
            List<Avatar.Layer> layerList = mAvatar.mLayer;
            if (layerList != null) {
                for (Avatar.Layer layer : layerList) {
                    // Codes "a", "-1" and "b" with v "x" hash the string "abx". With no codes and
                    // an empty v, the result is the empty string.
                    if (!"-1".equals(layer.mCode)) {
                        stringBuilder.append(layer.mCode);
                    }
                }
            }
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

}
