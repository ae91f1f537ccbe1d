/*
 * Sets up and drives the view for a native video ad that comes inside an AdCommon. fillData checks
 * the ad, sets a 16:9 height and calls showVideoView. showVideoView fills in the text views and
 * calls gdtVideoViewEventListener, which binds the clickable views and the MediaView with a media
 * listener. After binding, playback is steered by videoAdControl, gdtVideoControl and
 * eventOnNetWorkChange. These three share the static AdUtil.PLAY_WITHOUT_WIFI flag and the
 * mAdLastFrameView network-warning overlay. The view fields are never assigned in this class, so
 * they hold whatever a subclass sets, or null.
 */
package com.dradenix.mjad.common.view.creater.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.receiver.NetWorkChangeEvent;
import com.dradenix.mjad.common.view.creater.AbsAdStyleViewCreater;
import com.dradenix.mjad.enumdata.GDTVideoControlType;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.mjad.view.AdLastFrameView;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract, so a subclass supplies the layout and the protected view fields below; this class only
 * reads and drives them.
 */
public abstract class AbsAdGDTVideoCreater extends AbsAdStyleViewCreater {

    /**
     * The target passed to bindMediaView. When it is null, fillData drops the ad, and
     * videoAdControl destroys the ad and reports it gone.
     */
    protected MediaView mMediaView;
    protected TextView mTvAdContent;
    protected RelativeLayout mRlAdDesc;
    protected RelativeLayout mRlVideoDetail;
    protected TextView mTvDideoDetail;
    protected ImageView mIvVideoDetail;
    protected RelativeLayout mRlVideoTitle;
    protected NativeAdContainer mNativeAdContainer;
    /**
     * Cover image shown when the video has loaded without Wi-Fi; tapping it starts the video and
     * hides the cover.
     */
    protected ImageView mAdFirstFrameView;
    protected ConstraintLayout mClTitleLayout;
    /**
     * Overlay that is resized to the media view to show the network warning; its continue callback
     * sets AdUtil.PLAY_WITHOUT_WIFI and asks for play again.
     */
    protected AdLastFrameView mAdLastFrameView;


    protected AbsAdGDTVideoCreater(Context context) {
        super(context);
    }

    /**
     * 显示广点通视频广告view
     */
    private void showVideoView(final AdCommon adCommon, final String requestCode) {
        MJLogger.d("LoadGDTAd2.0_video", "showVideoView:     " + AdUtil.adCommonLog(adCommon));
        // The listener hears that the view is visible before any binding, so it is told even if
        // binding later fails and onVideoError reports the ad gone.
        if (adViewVisiblelistener != null) {
            adViewVisiblelistener.onAdViewVisible(AbsAdGDTVideoCreater.this);
        }
        mMediaView.setVisibility(View.VISIBLE);
        // Binds the clickable views and the media listener; that listener's onVideoLoaded decides
        // whether the video starts by itself or the cover is shown.
        gdtVideoViewEventListener(adCommon, requestCode);
        if (null != mTvDideoDetail) {
            if (!TextUtils.isEmpty(adCommon.videoDetail)) {
                // The detail label keeps only the first four characters, so "Learn more" becomes
                // "Lear"; null or empty text falls back to the ad_detail_txt string.
                if (adCommon.videoDetail.length() > 4) {
                    String videoDetail = adCommon.videoDetail.substring(0, 4);
                    mTvDideoDetail.setText(videoDetail);
                } else {
                    mTvDideoDetail.setText(adCommon.videoDetail);
                }
            } else {
                mTvDideoDetail.setText(R.string.ad_detail_txt);
            }
        }

        // Title and description overwrite the views only when the ad gives non-empty text;
        // otherwise the views keep the text they already had.
        if (mAdTitle != null && adCommon.gdtDataAd != null && !TextUtils.isEmpty(adCommon.gdtDataAd.getTitle())) {
            mAdTitle.setText(adCommon.gdtDataAd.getTitle());
        }
        if (mAdContent != null && adCommon.gdtDataAd != null && !TextUtils.isEmpty(adCommon.gdtDataAd.getDesc())) {
            mAdContent.setText(adCommon.gdtDataAd.getDesc());
        }

        if (mAdFirstFrameView != null) {
            // Manual start for the case where onVideoLoaded showed the cover instead of playing: a
            // tap starts the video and hides the cover.
            mAdFirstFrameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdCommon.gdtDataAd.startVideo();
                    if (mAdFirstFrameView !=null){
                        mAdFirstFrameView.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    /**
     * Acts only for ads with pattern type 2 that have the warning overlay. On Wi-Fi it just hides
     * the overlay and does not resume. Off Wi-Fi it pauses and may show the warning.
     */
    public void eventOnNetWorkChange(NetWorkChangeEvent netWorkChangeEvent) {
        if (netWorkChangeEvent == null) {
            return;
        }
        if (mAdLastFrameView == null || mAdCommon == null || mAdCommon.gdtDataAd == null || mAdCommon.gdtDataAd.getAdPatternType() != 2) {
            return;
        }
        if (DeviceTool.getNetworkType().equals("WIFI")) {
            mAdLastFrameView.setVisibility(View.GONE);
        } else {
            // Clearing the shared static flag drops earlier consent, so every switch away from
            // Wi-Fi asks again. This applies to every creater, because the flag lives in AdUtil.
            AdUtil.PLAY_WITHOUT_WIFI = false;
            videoAdControl(false);
            MJLogger.v("zdxgdtvideo", "videoAdControl(false) 270L");
            // A second check with a different DeviceTool call; if this one reports Wi-Fi, the
            // video stays paused and no overlay appears.
            if (!DeviceTool.isConnectWifi()) {
                // Skips the warning if it is already showing, so repeated events don't stack
                // listeners.
                if (mAdLastFrameView!=null&&mAdLastFrameView.getNetWarningVisibility() != View.VISIBLE) {
                    if (mMediaView != null) {
                        // The overlay takes the media view's current pixel size so that it covers
                        // the video; before layout both sizes are 0.
                        mAdLastFrameView.setLayoutParams(new RelativeLayout.LayoutParams(mMediaView.getWidth(), mMediaView.getHeight()));
                        mAdLastFrameView.setVisibility(View.VISIBLE);
                        mAdLastFrameView.showNetWaringView(new AdLastFrameView.IGoOnPlayingVideo() {
                            @Override
                            public void onContinueClick() {
                                // The flag is set before calling videoAdControl(true), so that
                                // call's Wi-Fi check passes and resumes instead of showing the
                                // warning again.
                                AdUtil.PLAY_WITHOUT_WIFI = true;
                                mAdLastFrameView.setVisibility(View.GONE);
                                videoAdControl(true);
                                MJLogger.v("zdxgdtvideo", "videoAdControl(true) 281L");
                            }
                        });

                    }
                }
            }
        }

    }

    /**
     * Maps lifecycle events to calls on the ad object. Nothing happens unless the ad has pattern
     * type 2 and a media view exists, and any exception is logged, not thrown.
     */
    public void gdtVideoControl(GDTVideoControlType gdtVideoControlType) {
        try {
            if (mAdCommon == null || mAdCommon.gdtDataAd == null || mAdCommon.gdtDataAd.getAdPatternType() != 2 || mMediaView == null) {
                return;
            }
            MJLogger.d("zdxgdtvideo", " ----  gdtviewcreater --- type-- " + gdtVideoControlType + " ----   pos--  " + (mAdCommon == null || mAdCommon.position == null ? "" : mAdCommon.position));
            switch (gdtVideoControlType) {
                // On resume, both the ad and its video are resumed; on pause, only the video is
                // paused.
                case ONRESUME:
                    mAdCommon.gdtDataAd.resume();
                    mAdCommon.gdtDataAd.resumeVideo();
                    break;
                case ONPAUSE:
                    mAdCommon.gdtDataAd.pauseVideo();
                    break;
                // Stops the video before destroying the ad.
                case DESTROY:
                    mAdCommon.gdtDataAd.stopVideo();
                    mAdCommon.gdtDataAd.destroy();
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            MJLogger.v("zdxgdtvideo", " ----Exception----gdt control--   " + e.toString());
        }
    }

    /**
     * Gathers the non-null title, content, description and media views as click targets, binds
     * them to the container, then binds the media view with its options and listener.
     */
    public void gdtVideoViewEventListener(final AdCommon adCommon, final String requestCode) {
        List<View> clickableViews = new ArrayList<>();
        if (mClTitleLayout != null) {
            clickableViews.add(mClTitleLayout);
        }
        if (mTvAdContent != null) {
            clickableViews.add(mTvAdContent);
        }
        if (mRlVideoTitle != null) {
            clickableViews.add(mRlVideoTitle);
        }
        if (mRlAdDesc != null) {
            clickableViews.add(mRlAdDesc);
        }
        if (mMediaView != null) {
            clickableViews.add(mMediaView);
        }

        // With no container there is no click binding, but the media view is still bound below.
        if (mNativeAdContainer != null) {
            FrameLayout.LayoutParams paramsClickLayout = new FrameLayout.LayoutParams(1, 1);
            adCommon.gdtDataAd.bindAdToView(mContext, mNativeAdContainer, paramsClickLayout, clickableViews);
        }

        MJLogger.d("LoadGDTAd2.0_video", "isAutoPlay=1为自动播放，isAutoPlay: " + adCommon.isAutoPlay);
        MJLogger.d("LoadGDTAd2.0_video", "isVideoControl=1支持视频控件，isVideoControl: " + adCommon.isVideoControl);
        try {
            // The options are muted autoplay with a cover and progress bar, no detail page and no
            // user controls, passed with autoplay policy 0. Whether playback actually starts is
            // decided in onVideoLoaded.
            adCommon.gdtDataAd.bindMediaView(mMediaView, new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)
                    .setNeedCoverImage(true)
                    .setNeedProgressBar(true)
                    .setEnableDetailPage(false)
                    .setEnableUserControl(false)
                    .setDetailPageMuted(true)
                    .build(), new NativeADMediaListener() {
                @Override
                public void onVideoStart() {
                    MJLogger.d("LoadGDTAd2.0_video", " onVideoStart");
                }

                @Override
                public void onVideoClicked() {
                    MJLogger.d("LoadGDTAd2.0_video", " onVideoClicked");
                }

                @Override
                public void onVideoStop() {
                    MJLogger.d("LoadGDTAd2.0_video", " onVideoStop");
                }

                @Override
                public void onVideoResume() {
                    MJLogger.d("LoadGDTAd2.0_video", " onVideoResume");
                }

                @Override
                public void onVideoReady() {
                    MJLogger.d("LoadGDTAd2.0_video", " onVideoReady");

                }

                @Override
                public void onVideoLoading() {
                    MJLogger.d("LoadGDTAd2.0_video", " onVideoLoading");
                }

                @Override
                public void onVideoInit() {
                    MJLogger.d("LoadGDTAd2.0_video", " onVideoInit");

                }

                @Override
                public void onVideoError(AdError adError) {
                    // On a playback error the ad is destroyed and reported gone with
                    // GONE_WITH_SHOW_ERROR and the request code; details are logged only in
                    // develop mode.
                    if (adCommon != null && adCommon.gdtDataAd != null) {
                        adCommon.gdtDataAd.destroy();
                    }
                    if (adViewVisiblelistener != null) {
                        adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, requestCode);
                    }
                    if (adError != null) {
                        if (MJLogger.isDevelopMode()) {
                            MJLogger.v("LoadGDTAd2.0_video", " onVideoError  " + adError.getErrorCode()+"    "+adError.getErrorMsg()+"   --- "+Thread.currentThread().getName()+"    "+mAdCommon.position);
                        }
                    }

                }

                @Override
                public void onVideoLoaded(int i) {
                    MJLogger.d("LoadGDTAd2.0_video", " onVideoLoaded");
                    // On Wi-Fi the cover is hidden and the video starts. Otherwise the ad's image
                    // URL is loaded into the cover, with ad_logo as the fallback on error, but
                    // only while the view's activity is alive. With no image URL the cover is
                    // hidden and nothing starts.
                    if (DeviceTool.isWifi()) {
                        if (mAdFirstFrameView != null){
                            mAdFirstFrameView.setVisibility(View.GONE);
                        }
                        adCommon.gdtDataAd.startVideo();
                    } else {
                        if (adCommon.gdtDataAd != null && !TextUtils.isEmpty(adCommon.gdtDataAd.getImgUrl())) {
                            if (AdUtil.activityIsAlive(mAdFirstFrameView)) {
                                mAdFirstFrameView.setVisibility(View.VISIBLE);
                                Picasso.with(mAdFirstFrameView.getContext())
                                        .load(adCommon.gdtDataAd.getImgUrl())
                                        .error(com.dradenix.mjad.R.drawable.ad_logo)
                                        .into(mAdFirstFrameView);
                            }

                        } else {
                            if (mAdFirstFrameView != null){
                                mAdFirstFrameView.setVisibility(View.GONE);
                            }
                        }

                    }
                }

                @Override
                public void onVideoPause() {
                    MJLogger.d("LoadGDTAd2.0_video", " onVideoPause");
                }

                @Override
                public void onVideoCompleted() {
                    MJLogger.d("LoadGDTAd2.0_video", " onVideoCompleted");
                }


            });
        } catch (Exception e) {
            MJLogger.e("LoadGDTAd2.0_video", e);
        }


    }


    /**
     * Work is posted to mView's message queue, so it runs later on the UI thread. The try only
     * catches failures from post itself, not from run.
     */
    public void videoAdControl(final boolean play) {

        try {
            mView.post(new Runnable() {
                @Override
                public void run() {
                    MJLogger.v("zdxgdtvideo", " videoAdControl   play-- " + play + "      " + (mMediaView == null ? "mMediaView==null" : ""));
                    // If the media view is missing and a listener exists, the ad is destroyed and
                    // reported gone as GONE_WITH_NORMAL with no request code.
                    if (mMediaView == null && adViewVisiblelistener != null) {
                        if (mAdCommon != null && mAdCommon.gdtDataAd != null) {
                            mAdCommon.gdtDataAd.destroy();
                        }
                        adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NORMAL, null);
                        MJLogger.v("zdxgdtvideo", " videoAdControl   return of mediaview ==null-- " + play + "      " + (mMediaView == null ? "mMediaView==null" : ""));
                        return;
                    }
                    if (mAdCommon != null && mAdCommon.gdtDataAd != null) {
                        // A play request only counts for ads with pattern type 2; a request with
                        // play false always pauses.
                        if (play && mAdCommon.gdtDataAd.getAdPatternType() == 2) {
                            // Off Wi-Fi without consent, the warning is shown and the method
                            // returns. A tap on continue sets the flag and calls this method
                            // again; then this check fails, the overlays are hidden and the video
                            // resumes.
                            if (!DeviceTool.isConnectWifi() && !AdUtil.PLAY_WITHOUT_WIFI) {
                                if (mAdLastFrameView != null) {
                                    mAdLastFrameView.setLayoutParams(new RelativeLayout.LayoutParams(mMediaView.getWidth(), mMediaView.getHeight()));
                                    mAdLastFrameView.setVisibility(View.VISIBLE);
                                    mAdLastFrameView.showNetWaringView(new AdLastFrameView.IGoOnPlayingVideo() {
                                        @Override
                                        public void onContinueClick() {
                                            mAdLastFrameView.setVisibility(View.GONE);
                                            AdUtil.PLAY_WITHOUT_WIFI = true;
                                            videoAdControl(true);
                                            MJLogger.v("zdxgdtvideo", "videoAdControl(true) 207L");

                                        }
                                    });
                                    return;
                                } else if (mAdLastFrameView != null && mAdLastFrameView.getNetWarningVisibility() == View.VISIBLE) {
                                    //warning visiable  return
                                    return;
                                }
                            } else {
                                mAdLastFrameView.setVisibility(View.GONE);
                            }
                            mAdLastFrameView.setVisibility(View.GONE);
                            if (mAdFirstFrameView != null){
                                mAdFirstFrameView.setVisibility(View.GONE);
                            }
                            // Both overlays are hidden before resumeVideo, so the video is not
                            // played under a cover.
                            mAdCommon.gdtDataAd.resumeVideo();
                        } else {
                            mAdCommon.gdtDataAd.pauseVideo();
                        }
                    }

                }
            });

        } catch (Exception e) {
            MJLogger.v("zdxgdtvideo", " ----Exception----gdt videoAdControl--   " + e.toString());
        }
    }

    @Override
    public void fillData(AdCommon adCommon, String requestCode) {
        super.fillData(adCommon, requestCode);
        if (mTvAdContent != null) {
            // The content text is limited to a single line in every style built on this class.
            mTvAdContent.setMaxLines(1);
        }
        // If any check fails, the ad is destroyed when present and reported gone with
        // GONE_WITH_SHOW_ERROR, and nothing is shown.
        if (mMediaView == null || adCommon == null || adCommon.gdtDataAd == null || mAdCommon.gdtDataAd.getAdPatternType() != 2) {
            if (adCommon != null && adCommon.gdtDataAd != null) {
                adCommon.gdtDataAd.destroy();
            }
            if (adViewVisiblelistener != null) {
                adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, requestCode);
            }
            return;
        }

        // Uses viewWidth when it is non-zero and the device is not foldable, otherwise the screen
        // width; the below-city-selection slot always uses the screen width.
        int width = viewWidth == 0 || DeviceTool.isFoldDevice() ? DeviceTool.getScreenWidth() : viewWidth;
        if (adCommon.position == MojiAdPosition.POS_BELOW_CITY_SELECTION) {
            width = DeviceTool.getScreenWidth();
        }
        // Integer 16:9 height, for example width 1080 gives 1080 * 9 / 16 = 607, truncated from
        // 607.5.
        mResizeHeight = width * 9 / 16;
        showVideoView(adCommon, requestCode);
    }
}
