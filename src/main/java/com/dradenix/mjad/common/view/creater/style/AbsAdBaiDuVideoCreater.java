/*
 * Base for Baidu native video ads. fillData runs the parent fill, then takes the video path only
 * when the item container and media view exist and the Baidu response has VIDEO material.
 * Otherwise it reports the ad as gone with GONE_WITH_SHOW_ERROR. The video path binds the response
 * to the XNativeView, renders it muted, fills the text views and registers a playback listener
 * that sends statistics events. The view fields are never assigned in this class.
 */
package com.dradenix.mjad.common.view.creater.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.INativeVideoListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.AbsAdStyleViewCreater;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.log.MJLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsAdBaiDuVideoCreater extends AbsAdStyleViewCreater {
    protected final String TAG = "AbsAdBaiDuVideoCreater";
    //百度广告
    protected XNativeView mMediaViewLayout;
    protected RelativeLayout mRlTouTiaoVideoItem;
    protected TextView mTvDideoDetail, mTvAdContent;


    protected AbsAdBaiDuVideoCreater(Context context) {
        super(context);
    }


    /**
     * The event value is the id as a string. property1 is omitted when it is -1, and property6
     * carries stat. For example, id 57, property1 1 and stat "s" give value "57" with
     * {"property1":1,"property6":"s"}. A JSONException is only printed, and the event is still
     * sent.
     */
    private void sendEvent(EVENT_TAG event, long id, int property1, String stat) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (property1 != -1) {
                jsonObject.put("property1", property1);
            }
            jsonObject.put("property6", stat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManager.getInstance().notifEvent(event, "" + id, jsonObject);
    }

    /**
     * The listener reports a pause as a click with property1 0 and a resume as a click with
     * property1 1.
     */
    private void sendClickEvent(long id, int property1, String stat) {
        sendEvent(EVENT_TAG.AD_BANNER_ALL_BDNATIVEVIDEOCLICK_CK, id, property1, stat);
    }


    /**
     * The listener reports a playback error as a start with property1 0 and the first rendered
     * frame as a start with property1 1.
     */
    private void sendStartEvent(long id, int property1, String stat) {
        sendEvent(EVENT_TAG.AD_BANNER_ALL_BDNATIVEVIDEOSTART_SW, id, property1, stat);
    }

    /**
     * adCommon must be non-null. The detail label is cut to four characters, so "ABCDEF" shows
     * "ABCD", and an empty value uses ad_detail_txt. The title changes only when Baidu supplies
     * one. The content falls back from description to brand name to a single space.
     */
    private void bindVideoText(AdCommon adCommon) {
        if (mTvDideoDetail != null) {
            if (!TextUtils.isEmpty(adCommon.videoDetail)) {
                if (adCommon.videoDetail.length() > 4) {
                    mTvDideoDetail.setText(adCommon.videoDetail.substring(0, 4));
                } else {
                    mTvDideoDetail.setText(adCommon.videoDetail);
                }
            } else {
                mTvDideoDetail.setText(R.string.ad_detail_txt);
            }
        }
        if (mAdTitle != null) {
            if (adCommon.baiduAd != null && !TextUtils.isEmpty(adCommon.baiduAd.getTitle())) {
                mAdTitle.setText(adCommon.baiduAd.getTitle());
            }
        }
        if (mAdContent != null && adCommon.baiduAd != null) {
            mAdContent.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(adCommon.baiduAd.getDesc())) {
                mAdContent.setText(adCommon.baiduAd.getDesc());
            } else if (!TextUtils.isEmpty(adCommon.baiduAd.getBrandName())) {
                mAdContent.setText(adCommon.baiduAd.getBrandName());
            } else {
                mAdContent.setText(" ");
            }
        }
    }

    /**
     * Visibility is reported before rendering starts. Any exception from binding or rendering is
     * only logged, so the listener has already heard that the ad is visible.
     */
    private void showVideoView(final AdCommon adCommon) {
        MJLogger.d(TAG, "showVideoView:     " + AdUtil.adCommonLog(adCommon));
        if (adViewVisiblelistener != null) {
            adViewVisiblelistener.onAdViewVisible(this);
        }
        try {

            // The response must be set before render(). Muting is applied right after rendering
            // starts.
            mMediaViewLayout.setNativeItem(adCommon.baiduAd);
            mMediaViewLayout.setUseDownloadFrame(true);
            mMediaViewLayout.render();
            mMediaViewLayout.setVideoMute(true);
            bindVideoText(adCommon);
            mMediaViewLayout.setNativeVideoListener(new INativeVideoListener() {
                @Override
                public void onCompletion() {
                    MJLogger.d(TAG, "播放结束");
                }

                @Override
                public void onError() {
                    MJLogger.d(TAG, "播放错误");
                    if (adCommon != null) {
                        sendStartEvent(adCommon.id, 0, adCommon.sessionId);
                    }
                }

                @Override
                public void onPause() {
                    MJLogger.d(TAG, "播放暂停");
                    if (adCommon != null) {
                        sendClickEvent(adCommon.id, 0, adCommon.sessionId);
                    }
                }


                @Override
                public void onRenderingStart() {
                    MJLogger.d(TAG, "视频第一帧开始播放");
                    if (adCommon != null) {
                        sendStartEvent(adCommon.id, 1, adCommon.sessionId);
                    }
                }

                @Override
                public void onResume() {
                    MJLogger.d(TAG, "继续播放");
                    if (adCommon != null) {
                        sendClickEvent(adCommon.id, 1, adCommon.sessionId);
                    }
                }
            });
        } catch (Exception e) {
            MJLogger.e(TAG, "error:" + e);
        }
    }


    /**
     * The extra content text view is limited to one line whether or not a video is shown.
     */
    public void fillData(AdCommon adCommon, String cityId) {
        super.fillData(adCommon, cityId);
        if (mTvAdContent != null) {
            mTvAdContent.setMaxLines(1);
        }
        // Each condition is required: a missing container, media view, ad, Baidu response, or
        // non-video material all end in the gone callback with cityId.
        if (mRlTouTiaoVideoItem != null && mMediaViewLayout != null && adCommon != null && adCommon.baiduAd != null
                && adCommon.baiduAd.getMaterialType() == NativeResponse.MaterialType.VIDEO) {

            showVideoView(adCommon);
        } else {
            if (adViewVisiblelistener != null) {
                adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, cityId);
            }
        }
    }

}
