/*
 * Gates reward-video loading for one ad slot. loadRewardVideo forwards straight to loadTTAd.
 * loadTTAd starts a TTAdTask only when it gets a fully configured common at one specific position,
 * and otherwise reports NODATA to the listener.
 */
package com.dradenix.mjad.third.toutiao;

import android.content.Context;
import android.text.TextUtils;

import com.dradenix.mjad.base.callback.AdLoadListener;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.interfaces.AdLoader;
import com.dradenix.tool.log.LogUtil;

import java.util.List;

public class LoadTTAd implements AdLoader {

    private static final String TAG = "LoadTTAd";

    /**
     * All four checks must pass. A null common, an empty request id, an empty app id or any other
     * position takes the failure branch.
     */
    private void loadTTAd(List<AdCommon> adCommons, Context activity, String tag, AdCommon common,
                          AdLoadListener listener) {
        if (common != null && !TextUtils.isEmpty(common.adRequeestId) && !TextUtils.isEmpty(common.appId)
                && common.position == MojiAdPosition.POS_WEATHER_ANDLITE_INCOMEVIDEO) {
            new TTAdTask(adCommons, activity, common, listener, tag).loadAd();
        } else {
            // With a null common the log line is skipped, but the listener is still told of the
            // failure.
            if (common != null) {
                LogUtil.log(TAG, "loadGDTAd POS_WEATHER_ANDLITE_INCOMEVIDEO adRequeestId+" + common.adRequeestId + ", appId:" + common.appId);
            }
            if (listener != null) {
                listener.onFailed(ERROR_CODE.NODATA, tag);
            }
        }
    }

    @Override
    public void loadRewardVideo(List<AdCommon> adCommons, Context activity, String tag, AdCommon common, AdLoadListener listener) {
        loadTTAd(adCommons, activity, tag, common, listener);
    }

}
