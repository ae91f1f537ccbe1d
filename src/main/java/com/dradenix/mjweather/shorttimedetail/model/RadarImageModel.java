/*
 * Manages the map's radar frames. It decides whether a position change needs a new fetch, runs a
 * RadarFetcher against a disk LRU cache, and decodes cached frames into one reused Bitmap. A
 * fetch's answers update the frame list and the last zoom, then go to the caller's listener.
 * destroy cancels work and flushes and closes the cache.
 */
package com.dradenix.mjweather.shorttimedetail.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.amap.api.maps2d.model.LatLng;
import com.jakewharton.disklrucache.DiskLruCache;
import com.dradenix.http.rdimg.SFCRadarResp;
import com.dradenix.mjweather.MJApplication;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.MD5Util;
import com.dradenix.tool.log.MJLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RadarImageModel {

    private List<SFCRadarResp.RealEntity> frames = new ArrayList<>();
    private DiskLruCache diskCache;
    private double lastZoom = 0;
    private RadarFetcher fetcher;
    private CacheListener listener;
    private BitmapFactory.Options decodeOptions;
    private Bitmap bitmap;

    public RadarImageModel() {
        try {
            //缓存子目录名为 radar
            diskCache = DiskLruCache.open(FileTool.getDiskCacheDir(MJApplication.sContext, "radar"), 1, 1, 2 << 21);
        } catch (IOException e) {
            MJLogger.e("RadarImageModel", e);
        }
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inTempStorage = new byte[16 * 1024];
        // Reusing a bitmap through inBitmap needs a mutable bitmap; inTempStorage gives decoding a
        // 16 KiB scratch buffer.
        decodeOptions.inMutable = true;
    }

    /**
     * 取消后台正在跑的网络请求或者解码任务
     */
    private void cancelRequest() {
        listener = null;
        if (fetcher != null) {
            fetcher.cancel();
        }
    }


    private InputStream openCachedStream(String key) {
        if (!TextUtils.isEmpty(key)) {
            try {
                InputStream stream;
                // DiskLruCache allows only lowercase letters, digits, '-' and '_' in keys, so the
                // key is MD5-hashed and lowercased; value index 0 is used because each entry has
                // one value.
                DiskLruCache.Snapshot snapshot = diskCache.get(MD5Util.encryptToMD5(key).toLowerCase());
                if (snapshot != null) {
                    stream = snapshot.getInputStream(0);
                    return stream;
                }
            } catch (IOException e) {
                MJLogger.e("RadarImageModel", e);
            }
        }
        return null;
    }

    /**
     * 地图移动时，zoom 小于8 且 上次地图zoom也小于8 使用本地缓存，或者当前非wifi环境，使用本地缓存
     */
    private boolean shouldUseCache(double zoom) {
        double preZoom = lastZoom;
        // Example: lastZoom 6 and new zoom 7 make little true. lastZoom 0 means no fetch has
        // answered yet, so little is false. Either case keeps the cache only if frames were
        // already loaded.
        boolean little = preZoom != 0 && (preZoom < 8 && zoom < 8);
        return (little || !DeviceTool.isConnectWifi()) && frames.size() > 0;
    }

    public Bitmap decodeBitmap(String key) {

        InputStream stream = null;
        try {
            // The first decode allocates a bitmap; later decodes pass it as inBitmap, so its
            // memory is reused and a bitmap returned earlier can change with the next call.
            if (bitmap == null) {
                stream = openCachedStream(key);
                if (stream == null) {
                    return null;
                }
                bitmap = BitmapFactory.decodeStream(stream, null, decodeOptions);
            } else {
                stream = openCachedStream(key);
                if (stream == null) {
                    return null;
                }
                decodeOptions.inBitmap = bitmap;
                bitmap = BitmapFactory.decodeStream(stream, null, decodeOptions);
            }
        } catch (Throwable e) {
            // If decoding throws, for example when the frame does not fit the reused bitmap, the
            // stream is reopened and decoded once more into a new bitmap; a second failure leaves
            // bitmap null.
            try {
                bitmap = null;
                if (stream != null) {
                    stream.close();
                }
                stream = openCachedStream(key);
                if (stream != null) {
                    decodeOptions.inBitmap = null;
                    bitmap = BitmapFactory.decodeStream(stream, null, decodeOptions);
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    MJLogger.e("RadarImageModel", e);
                }
            }
        }
        return bitmap == null ? null : bitmap;

    }


    /**
     * 取消请求并关闭磁盘缓存
     */
    public void destroy() {
        cancelRequest();
        try {
            if (diskCache != null) {
                diskCache.flush();
                diskCache.close();
            }
        } catch (IOException e) {
            MJLogger.e("RadarImageModel", e);
        }
    }

    public void requestImages(LatLng latLng, final double zoom, CacheListener listener) {
        // Cancelling first stops the previous fetcher's answers even when the cached frames are
        // kept and nothing is fetched.
        cancelRequest();
        if (shouldUseCache(zoom)) {
            return;
        }
        cancelRequest();
        this.listener = listener;
        fetcher = new RadarFetcher(latLng, zoom, new CacheListener() {
            @Override
            public void onLoadingProgressUpdated(float progress) {
                RadarImageModel.this.listener.onLoadingProgressUpdated(progress);
            }

            @Override
            public void onSuccess(List<SFCRadarResp.RealEntity> radarInfos) {
                frames = radarInfos;
                RadarImageModel.this.listener.onSuccess(radarInfos);
                // lastZoom changes only once a fetch answers, so shouldUseCache compares against
                // the zoom of the last answered fetch.
                lastZoom = zoom;
            }

            @Override
            public void onFail(String msg) {
                RadarImageModel.this.listener.onFail(msg);
                lastZoom = zoom;
            }
        }, diskCache);
        fetcher.fetchRadarInfo();
    }


}
