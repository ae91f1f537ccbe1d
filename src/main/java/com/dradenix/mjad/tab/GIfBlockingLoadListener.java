package com.dradenix.mjad.tab;

import android.graphics.drawable.Drawable;

/**
 * gif 拦截素材加载完成；加载失败时 drawable 为 null
 */
public interface GIfBlockingLoadListener {
    void onSuccess(Drawable drawable);
}
