/*
 * Receives the outcomes of loading a blocking page's images from AdBlockingAndIconLoadTask, which
 * chooses these callbacks from what loaded and from the blocking ad's tab type.
 */
package com.dradenix.mjad.tab;

/**
 * 拦截页素材（大图和悬浮图标）的加载结果
 */
public interface BrandResLoadListener {
    /**
     * “我的”页拦截素材加载失败
     */
    void onResLoadMeBlockFailed();

    /**
     * 灾害拦截素材加载失败
     */
    void onResLoadDisAsterBlockFailed();

    /**
     * 悬浮拖动按钮（图标）加载成功
     */
    void onLoadDragBtnSuccess();

    /**
     * Sent when the blocking image loaded in the full, not icon-only, mode.
     */
    void onBlockingPrepared();

    /**
     * Sent when the floating icon is ready; in full mode it follows onBlockingPrepared.
     */
    void onIconPrepared();
}
