package com.dradenix.weathersence.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.dradenix.tool.FastBlur;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weathersence.SceneTheme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One scene background: a picture and its blurred copy. A static scene lives in the assets under
 * SceneTheme.ASSETS_FOLDER; a dynamic one was downloaded and unzipped into the theme folder, in a
 * folder named by its key (the MD5 of its zip).
 */
public class SceneData {
    private static final String TAG = "SceneData";
    /**
     * File names inside a scene folder
     */
    public static final String BG_FILE = "bg.png";
    public static final String BLUR_FILE = "blur.png";
    /**
     * Scene of an unknown condition, also used when a condition has no static scene
     */
    public static final String SCENE_NA = "weather_na";

    /**
     * Scene key: the static scene's name or the dynamic scene's zip MD5. SceneTheme caches scenes
     * by it.
     */
    public String mMD5;
    private final boolean isDynamic;
    private final SceneTheme theme;

    public SceneData(String sceneName, boolean isDynamic, SceneTheme theme) {
        this.mMD5 = TextUtils.isEmpty(sceneName) ? SCENE_NA : sceneName;
        this.isDynamic = isDynamic;
        this.theme = theme;
    }

    private String getFolder() {
        return theme.getThemeFolder() + mMD5 + File.separator;
    }

    private Uri getKey(String fileName) {
        if (isDynamic) {
            return Uri.fromFile(new File(getFolder() + fileName));
        }
        return Uri.parse(SceneTheme.ASSETS_FOLDER + mMD5 + File.separator + fileName);
    }

    public Uri getCurrentBgKey() {
        return getKey(BG_FILE);
    }

    public Uri getCurrentBlurKey() {
        return getKey(BLUR_FILE);
    }

    /**
     * A static scene is always there; a dynamic one only when both its pictures exist.
     */
    public boolean validate() {
        if (!isDynamic) {
            return true;
        }
        return new File(getFolder() + BG_FILE).isFile() && new File(getFolder() + BLUR_FILE).isFile();
    }

    /**
     * Writes the blurred copy of folder's picture next to it. Returns false when the picture is
     * missing or cannot be decoded or written.
     */
    public static boolean generateBlurImgSync(String folder) {
        Bitmap src = BitmapFactory.decodeFile(folder + BG_FILE);
        if (src == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            Bitmap blur = FastBlur.doBlur(src, 80, 8f, false);
            if (blur == null) {
                return false;
            }
            out = new FileOutputStream(folder + BLUR_FILE);
            return blur.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    MJLogger.e(TAG, e);
                }
            }
        }
    }
}
