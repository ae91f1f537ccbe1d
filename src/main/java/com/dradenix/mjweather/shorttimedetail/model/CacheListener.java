/*
 * Callback for radar frame loading: fractional progress, the finished frame list, or a failure
 * message.
 */
package com.dradenix.mjweather.shorttimedetail.model;

import com.dradenix.http.rdimg.SFCRadarResp;

import java.util.List;

public interface CacheListener {

    void onLoadingProgressUpdated(float progress);

    void onSuccess(List<SFCRadarResp.RealEntity> radarInfos);

    void onFail(String msg);

}
