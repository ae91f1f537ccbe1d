/*
 * Receives the outcome of the reward-video load and bid. For a winning ad, it reports the win when
 * SDKBidPriceReport finds a C2S entry, shows the ad, and installs a RewardExposureCallback. That
 * defers the caller's success until the ad is exposed. Any failure reaches the caller as NODATA.
 */
package com.dradenix.mjad.common.network;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.dradenix.mjad.bid.SDKBidPriceReport;
import com.dradenix.mjad.bid.tab.BidPriceCallBack;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.List;

class BidRewardCallback implements BidPriceCallBack<AdCommon> {
    final AdCommonRequest request;
    /**
     * Used only for its size in the log lines.
     */
    final ArrayList bidPriceAdArray;
    final AdCommonRequestCallBack back;
    /**
     * The requestId taken from AdCommonRequest. It is used for every reply to the caller in place
     * of the requestId argument of these callbacks.
     */
    final String requestTag;

    BidRewardCallback(AdCommonRequest adCommonRequest, ArrayList bidPriceAdArray,
                      AdCommonRequestCallBack back, String requestTag) {
        request = adCommonRequest;
        this.bidPriceAdArray = bidPriceAdArray;
        this.back = back;
        this.requestTag = requestTag;
    }

    @Override
    public void onSuccess(@Nullable AdCommon adCommon, @Nullable String requestId) {
        MJLogger.d("sdkbidprice", " 成功回调====adPosition" + request.mAdPosition.name() + "执行竞价策略 " + bidPriceAdArray.size());
        // With a null callback or a null ad, nothing is shown and the caller hears nothing.
        if (back != null && adCommon != null) {
            List<AdCommon> adCommonList = new ArrayList<>();
            adCommonList.add(adCommon);
            if (SDKBidPriceReport.hasBaiduC2S(adCommonList)) {
                //百度c2s竞价,获胜上报
                SDKBidPriceReport.dealBdWinnerData(adCommonList, request.mAdPosition);
            }
            // The request's context must be an Activity, or this cast throws.
            adCommon.showSDKAd((Activity) request.mContext);
            adCommon.setISDKCallBack(new RewardExposureCallback(BidRewardCallback.this, adCommonList));
        }
    }

    @Override
    public void onFailed(int errorCode, @Nullable String requestId) {
        MJLogger.d("sdkbidprice", " 失败回调====adPosition" + request.mAdPosition.name() + "执行竞价策略 " + bidPriceAdArray.size() + " 错误码 ：" + errorCode);
        if (back != null) {
            // Every SDK error code is collapsed to NODATA.
            back.onFailed(ERROR_CODE.NODATA, requestTag);
        }
    }
}
