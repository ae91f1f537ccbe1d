/*
 * Resolves bracketed emotion tokens to bitmaps decoded from app assets, through one process-wide
 * instance whose LruCache keeps decoded bitmaps by name. A cache miss opens the asset, decodes it
 * and stores it; a failed open or decode returns null.
 */
package com.dradenix.tool;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.dradenix.tool.log.MJLogger;

import java.io.InputStream;

/**
 * 社区表情：文本里的表情标记如 "[微笑]" 对应 assets/emotion/微笑.png，读出的位图放在内存缓存里
 */
public class SnsMgr {

    private static final String TAG = "SnsMgr";
    private static final String EMOTION_DIR = "emotion/";

    private static volatile SnsMgr sInstance;

    /**
     * The budget is 2 MiB counted in bitmap bytes, so sizeOf reports bytes to match; a 48x48
     * bitmap at 4 bytes per pixel costs 9216.
     */
    private final LruCache<String, Bitmap> mEmotionCache = new LruCache<String, Bitmap>(2 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private SnsMgr() {
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static SnsMgr getInstance() {
        if (sInstance == null) {
            synchronized (SnsMgr.class) {
                if (sInstance == null) {
                    sInstance = new SnsMgr();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param token 带方括号的表情标记，如 "[微笑]"
     * @return 表情位图，没有对应表情时为 null
     */
    public Bitmap getEmotion(String token) {
        // Needs at least one character between the brackets, so "[]" and "微笑" both return null.
        if (TextUtils.isEmpty(token) || token.length() < 3 || token.charAt(0) != '[' || token.charAt(token.length() - 1) != ']') {
            return null;
        }
        String name = token.substring(1, token.length() - 1);
        Bitmap bitmap = mEmotionCache.get(name);
        // A cached bitmap that was recycled elsewhere is decoded again and replaces the entry.
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        InputStream input = null;
        try {
            AssetManager assets = AppDelegate.getAppContext().getAssets();
            input = assets.open(EMOTION_DIR + name + ".png");
            bitmap = BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            MJLogger.d(TAG, "no emotion " + token);
            bitmap = null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignore) {
                }
            }
        }
        if (bitmap != null) {
            mEmotionCache.put(name, bitmap);
        }
        return bitmap;
    }
}
