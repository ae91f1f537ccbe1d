package com.dradenix.mjad.download.interfaces;

/**
 * 动态素材预下载的结果
 */
public interface IAdPreloadCallback {
    /**
     * @param adId     广告id
     * @param filePath 解压后的目录
     */
    void onPreloadSuccess(String adId, String filePath);

    void onPreloadFailed(String adId);
}
