/*
 * Contract for preloading a list of ad assets and clearing stale ones; the local-path lookup
 * defaults to null.
 */
package com.dradenix.mjad.common.preload;

import java.util.List;

/**
 * 广告素材的预下载与本地清理
 */
public interface IAbsDownloadAd<T> {
    /**
     * 下载列表里还没有下载的素材
     */
    void handleSource(List<T> list);

    /**
     * 清理过期的素材
     */
    void clearLocalSource();

    /**
     * 素材已下载时返回本地路径，否则返回 null
     */
    default String getLocalFileName(String url, String folder) {
        return null;
    }
}
