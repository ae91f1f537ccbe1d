/*
 * Fetches one radar frame list for a centre and zoom, then downloads every frame URL into the disk
 * cache on the IO thread. fetchRadarInfo starts the chain, and its success stores the list and
 * calls downloadFrames. Each download task reports progress as it finishes, and onSuccess fires
 * once the finished count equals the list size. An empty list or a failed request goes to onFail
 * instead. cancel makes later request callbacks return early and drops the listener, so nothing
 * further is reported to it.
 */
package com.dradenix.mjweather.shorttimedetail.model;

import com.amap.api.maps2d.model.LatLng;
import com.jakewharton.disklrucache.DiskLruCache;
import com.dradenix.http.rdimg.SFCRadarRequest;
import com.dradenix.http.rdimg.SFCRadarResp;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Radar info fetcher
 */
class RadarFetcher {

    private CacheListener listener;
    private LatLng center;
    private List<MJAsyncTask> pendingTasks = new ArrayList<>();
    private DiskLruCache cache;
    private List<SFCRadarResp.RealEntity> radarEntities;
    private boolean cancelled = false;
    private double zoom = 0;

    RadarFetcher(LatLng center, double zoom, CacheListener listener, DiskLruCache cache) {
        this.center = center;
        this.zoom = zoom;
        this.listener = listener;
        this.cache = cache;
    }

    private void downloadFrames(final List<SFCRadarResp.RealEntity> entities) {

        //取消上一次未完成的下载任务
        for (MJAsyncTask task : pendingTasks) {
            task.cancel(true);
        }
        pendingTasks.clear();
        // A one-element array lets the anonymous tasks share and increment one counter; every
        // finished task counts, whatever its Boolean result.
        final int[] completeCount = {0};
        // One client serves the whole run, with 2-second connect, read and write timeouts and no
        // retry after a connection failure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2000, TimeUnit.MILLISECONDS)
                .readTimeout(2000, TimeUnit.MILLISECONDS)
                .writeTimeout(2000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();
        for (final SFCRadarResp.RealEntity entity : entities) {
            MJAsyncTask<Void, Void, Boolean> task = new CacheDownloadTask(entity.url, cache, client) {

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    completeCount[0]++;
                    onFrameDownloaded(completeCount);
                    // Example: with 12 frames, the third finished task reports 3 / 12 = 0.25; the
                    // float cast keeps the division from truncating to 0.
                    float progress = (float) completeCount[0] / entities.size();
                    if (listener != null) {
                        listener.onLoadingProgressUpdated(progress);
                    }
                }
            }.execute(ThreadType.IO_THREAD);
            pendingTasks.add(task);
        }
    }

    private void onFrameDownloaded(int[] completeCount) {
        // radarEntities is the same list that was handed to downloadFrames, so the size compared
        // here matches the number of tasks started.
        if (radarEntities != null && listener != null && completeCount[0] == radarEntities.size()) {
            listener.onSuccess(radarEntities);
        }
    }

    public void cancel() {
        cancelled = true;
        listener = null;
    }


    void fetchRadarInfo() {
        new SFCRadarRequest(zoom, center.latitude, center.longitude).execute(new MJCallbackBase<SFCRadarResp>() {
            @Override
            public void onSuccess(SFCRadarResp realResps) {
                // Checked first so a fetcher cancelled while its request was in flight starts no
                // downloads.
                if (cancelled) {
                    return;
                }

                if (realResps != null && realResps.real != null && realResps.real.size() > 0) {
                    radarEntities = realResps.real;
                    downloadFrames(realResps.real);
                } else {
                    if (listener != null) {
                        listener.onFail("");
                    }
                }
            }

            @Override
            protected void onFailed(MJException e) {
                if (cancelled) {
                    return;
                }
                if (listener != null) {
                    listener.onFail(e.getMessage());
                }
            }

            @Override
            protected void onResponseCheckFail(IResult info) {
                if (cancelled) {
                    return;
                }
                if (listener != null) {
                    listener.onFail(info.getDesc());
                }
            }
        });
    }

}
