/*
 * Shows a video ad card: setData picks the player source, preview image, controls and overlays
 * from the ad record's position and flags, and changeState then starts, pauses or releases
 * playback. Player callbacks drive the rest: a state listener times each play for a duration event
 * and, on state 6, either re-checks the network warning for repeating videos or shows the
 * last-frame overlay, while a progress listener fires each configured progress monitor once. A
 * network-change subscriber, registered while the view is attached, pauses playback off Wi-Fi and
 * offers a warning overlay whose confirm sets the global AdUtil.PLAY_WITHOUT_WIFI flag and
 * resumes. Taps on the empty view, the detail text, the preview and the full-screen detail all go
 * through one click handler.
 */
package com.dradenix.mjad.common.view.creater.maincard;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.bus.Bus;
import com.dradenix.mjad.R;
import com.dradenix.mjad.base.IResetIntentParams;
import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.view.videoview.AdVideoView;
import com.dradenix.mjad.base.view.videoview.IVideoControl;
import com.dradenix.mjad.common.control.CommonAdControl;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.data.VideoProgressMonitors;
import com.dradenix.mjad.common.listener.AdViewShownListener;
import com.dradenix.mjad.common.receiver.NetWorkChangeEvent;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.splash.view.ClipRelativeLayout;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.mjad.view.AdLastFrameView;
import com.dradenix.mjad.view.AdTagView;
import com.dradenix.statistics.EVENT_RECEIVER;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

import fm.jiecao.jcvideoplayer_lib.FullDetailClickCallBack;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.PreviewViewClickCallBack;
import fm.jiecao.jcvideoplayer_lib.VideoPlayStateChangeCallBack;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AdVideoViewForMainCard extends LinearLayout implements IVideoControl {
    private ClipRelativeLayout videoContainer;
    private ImageView closeButton;
    private TextView contentText;
    private AdTagView adTagView;
    private TextView titleText;
    private TextView videoDetailText;
    private JCVideoPlayerStandard videoPlayer;
    private View emptyView;
    /**
     * Told when the ad cannot be shown; setData reports GONE_WITH_SHOW_ERROR to it when the ad or
     * the player is missing.
     */
    protected AdViewShownListener adViewVisiblelistener;
    private AdCommon adData;
    private IResetIntentParams resetIntentParams;
    /**
     * Handed back unchanged to the close callback so the owner can tell which ad was closed.
     */
    private String adIdentifier;
    private AdVideoView.AdVideoCloseCallBack videoCloseCallBack;
    /**
     * Wall-clock millis when playback last entered state 2; 0 means no play is being timed, and it
     * is reset to 0 after each state 5 or 6, so one play yields at most one duration event.
     */
    private long playStartTime = 0;
    private AdLastFrameView lastFrameView;
    /**
     * Previous state seen by the play-state listener, so that only a change into state 2, not a
     * repeated report of 2, restarts timing and hides the overlay.
     */
    private int lastPlayState = 0;

    /**
     * Runs the ad's click action through a fresh CommonAdControl and does nothing until setData
     * has stored an ad; the view is null for player preview and full-detail taps.
     */
    private void handleAdClick(View v) {
        if (videoPlayer != null && adData != null) {
            CommonAdControl adControl = new CommonAdControl(getContext());
            adControl.setAdInfo(adData);
            adControl.setClick(v, resetIntentParams);
        }
    }

    public AdVideoViewForMainCard(Context context) {
        this(context, null);

    }

    public AdVideoViewForMainCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so inflation and initView run once for every
     * construction path; the layout is attached to this view, which lets initView's findViewById
     * calls resolve.
     */
    public AdVideoViewForMainCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.moji_ad_video_for_main_card, this, true);
        initView();
    }

    /**
     * Runs from the constructor before any ad data exists, which is why every callback wired here
     * checks adData for null.
     */
    protected void initView() {
        videoContainer = findViewById(R.id.video);
        closeButton = findViewById(R.id.iv_moji_ad_close);
        contentText = findViewById(R.id.tv_moji_ad_content);
        videoDetailText = findViewById(R.id.tv_video_detail);
        adTagView = findViewById(R.id.adTagView);
        titleText = findViewById(R.id.tv_moji_ad_title);
        emptyView = findViewById(R.id.empty_view);
        lastFrameView = findViewById(R.id.ad_lastFrameView);
        lastFrameView.setLastFrameViewWithCorner();
        emptyView.setOnClickListener((View v) -> onEmptyViewClick(v));
        // Default corner radius; setData raises it to 8dp for the detail, top-banner and
        // first-screen-banner positions.
        videoContainer.setRadius(1);
        if (this.contentText != null) {
            this.contentText.setMaxLines(1);
        }

        videoPlayer = findViewById(R.id.jc_video_player_standard);
        videoPlayer.setBgWithCorner(DeviceTool.dp2px(4));
        videoPlayer.checkVisibleWhenPrepare(true);
        // Progress reports go to sendVideoProgressMonitor; preview and full-detail taps pass a
        // null view into handleAdClick.
        videoPlayer.setVideoPlayProcessListener(progress -> sendVideoProgressMonitor(progress)).setPreviewOnClickListener(new PreviewViewClickCallBack() {
            @Override
            public void onClick() {
                handleAdClick(null);
            }
        }).setFullDetailOnClickListener(new FullDetailClickCallBack() {
            @Override
            public void onClick() {
                handleAdClick(null);
            }
        });
        videoPlayer.setOnPlayStateChangeListener(new VideoPlayStateChangeCallBack() {
            @Override
            public void palyStateChange(int state) {
                MJLogger.v("zdxnative", "  advideo palyStateChange ------  change --- " + state + "   lastState-" + lastPlayState);

                // Timing starts only on a change into state 2; for example, states 1, 2, 2 set
                // playStartTime once, at the first 2.
                if (state == 2 && lastPlayState != 2) {
                    //开始播放
                    //隐藏蒙层
                    playStartTime = System.currentTimeMillis();
                    lastFrameView.setVisibility(GONE);
                    MJLogger.v("zdxnative", " 隐藏蒙层 ");
                } else if (state == 5 || state == 6) {
                    //统计最小广告时间
                    if (playStartTime != 0 && adData != null) {
                        long playDuration = System.currentTimeMillis() - playStartTime;
                        try {
                            // adShowParams must parse as a JSON object; otherwise the
                            // JSONException is logged and the duration event is skipped.
                            JSONObject json = new JSONObject(adData.adShowParams);
                            json.put("adValidity", playDuration >= adData.playValidTime ? "1" : "0");
                            json.put("validTime", playDuration);
                            EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_VIDEO_PLAY_DU, json.toString());
                        } catch (JSONException e) {
                            MJLogger.e("AdVideoView", e);
                        }
                    }

                    MJLogger.v("zdxnative", " 播放完成 ");
                    //展示播放完毕蒙层
                    if (state == 6 && adData != null && adData.adVideoExtendInfo != null && lastFrameView != null) {
                        // Repeating videos skip the last-frame overlay; if cellular play is not
                        // yet allowed and no warning is showing, playback is paused and the
                        // warning's confirm sets the global flag and resumes.
                        if (adData.adVideoExtendInfo.isRepeat) {
                            MJLogger.v("zdxnative", " 不展示蒙层 ");
                            if (!AdUtil.PLAY_WITHOUT_WIFI && !DeviceTool.isConnectWifi() && lastFrameView.getNetWarningVisibility() != VISIBLE) {
                                changeState(false);
                                lastFrameView.showNetWaringView(() -> {
                                    AdUtil.PLAY_WITHOUT_WIFI = true;
                                    changeState(true);
                                });
                            }
                        } else {
                            MJLogger.v("zdxnative", "  advideo palyStateChange ------  change --- show--展示蒙层 ");
                            // The control button is hidden so that the last-frame overlay is what
                            // the user is offered once the play ends.
                            videoPlayer.setIsNeedControlButton(false);
                            lastFrameView.showLastFrameView(new AdLastFrameView.ILastFrameClick() {
                                @Override
                                public void onLastFrameClick() {
                                    AdUtil.setMojiClick(getContext(), adData.adVideoExtendInfo.lastFrameClickUrl, adData.skipType, adData.property_type);
                                    EVENT_TAG eventTag = null;//FEED流，资讯
                                    // Only these three positions have a click event tag; any other
                                    // position still opens the last-frame URL but sends no click
                                    // event.
                                    if (adData.position == MojiAdPosition.POS_FEED_STREAM_INFORMATION) {
                                        eventTag = EVENT_TAG.NEW_AD_FEED2RECOMMEND_VIDEO_NATIVE_BUTTON_CLICK;
                                    } else if (adData.position == MojiAdPosition.POS_FEED_STREAM_DETAILS) {
                                        eventTag = EVENT_TAG.NEW_AD_FEED2_MESSAGE_VIDEO_NATIVE_BUTTON_CLICK;
                                    } else if (adData.position == MojiAdPosition.POS_FEED_TOP_BANNER) {
                                        eventTag = EVENT_TAG.MAIN_AD_FEED_TOP_VIDEO_NATIVE_BUTTON_CK;
                                    }
                                    if (eventTag != null) {
                                        JSONObject params = new JSONObject();
                                        try {
                                            // use_mma is true only when monitorSendType is 2; the
                                            // click statistics URL is sent along with the ad's
                                            // click params.
                                            params.put("use_mma", adData.monitorSendType == 2);
                                            params.put("mma_type", "click");
                                            params.put("url", adData.clickStaticsUrl);
                                            EventManager.getInstance().notifEvent(eventTag, String.valueOf(adData.id), new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, params.toString()).setNewAdParams(adData.adClickParams));
                                        } catch (JSONException e) {
                                            MJLogger.e("mma", e);
                                        }
                                    }
                                }
                            });
                        }
                    }
                    // Cleared for both states 5 and 6, so the next play is timed only from its own
                    // state-2 change.
                    playStartTime = 0;
                }
                // Stored after handling, so the next callback compares against this state.
                lastPlayState = state;
            }
        });

        // The player's Wi-Fi dialog is turned off; the network warning in lastFrameView covers
        // that case in this view.
        videoPlayer.setIsNeedWifiDialog(false);

        closeButton.setOnClickListener((View v) -> onCloseClick(v));
        videoDetailText.setOnClickListener((View v) -> onDetailClick(v));
    }

    private void onEmptyViewClick(View v) {
        handleAdClick(v);
    }

    /**
     * Fires at most one monitor per call: the first whose percent is within 3 of the reported
     * progress and has a URL. With monitors at 25 and 50 and progress 27, the 25 one fires and is
     * removed, so later reports of 26 or 28 don't resend it.
     */
    private void sendVideoProgressMonitor(final int progress) {
        MJLogger.v("zdxnative", " 进度 -- " + progress);
        if (adData == null || adData.adVideoExtendInfo == null || adData.adVideoExtendInfo.videoProgressMonitors == null || adData.adVideoExtendInfo.videoProgressMonitors.isEmpty()) {
            return;
        }
        Iterator<VideoProgressMonitors> iterator = adData.adVideoExtendInfo.videoProgressMonitors.iterator();
        VideoProgressMonitors videoProgressMonitors;
        while (iterator.hasNext()) {
            videoProgressMonitors = iterator.next();
            if (Math.abs(videoProgressMonitors.getProgressPercent() - progress) <= 3) {
                // Matching monitors with no URL are skipped but kept in the list.
                if (TextUtils.isEmpty(videoProgressMonitors.getVideoProgressUrl())) {
                    continue;
                }
                try {
                    JSONObject params = new JSONObject();
                    params.put("use_mma", false);
                    params.put("mma_type", "click");
                    params.put("url", videoProgressMonitors.getVideoProgressUrl());
                    EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_VIDEO_PROGRESS, new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, params.toString()));
                } catch (JSONException e) {
                    MJLogger.v("zdxnative", "   " + e.toString());
                }
                // Removed even when building the params threw, so a monitor whose event could not
                // be built is not tried again.
                iterator.remove();
                return;
            }
        }
    }

    private void onCloseClick(View v) {
        if (videoCloseCallBack != null) {
            videoCloseCallBack.onVideoCloseClick(adIdentifier);
        }
    }

    private void onDetailClick(View v) {
        handleAdClick(v);
    }

    /**
     * 当网络发生变化时，进行视频暂停提示播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnNetWorkChange(NetWorkChangeEvent event) {
        MJLogger.d("zdxnative", "NetChangeReceiver  advideoview---main--thread-:  currentState--" + (event == null));
        if (event == null) {
            return;
        }

        // Acts only when the network type isn't WIFI and the player's need-Wifi flag is false,
        // which setData leaves in place when it streams the remote URL rather than a cached file.
        if (!DeviceTool.getNetworkType().equals("WIFI") && videoPlayer != null && !videoPlayer.getIsNeedWifi()) {
            // Playback is paused only in states 1, 2 and 3; in any other state the method falls
            // through to the warning cleanup below.
            if (videoPlayer.getCurrentState() == 2
                    || videoPlayer.getCurrentState() == 3
                    || videoPlayer.getCurrentState() == 1) {
                // The global permission is revoked before pausing, so any later changeState(true)
                // off Wi-Fi shows the warning again.
                AdUtil.PLAY_WITHOUT_WIFI = false;
                changeState(false);
                // With the flag just cleared, this returns early when DeviceTool still reports a
                // Wi-Fi connection.
                if (AdUtil.PLAY_WITHOUT_WIFI || DeviceTool.isConnectWifi()) {
                    return;
                }
                // The warning is shown only if it isn't already visible; its confirm grants the
                // flag again, hides the overlay and resumes.
                if (lastFrameView != null && lastFrameView.getNetWarningVisibility() != VISIBLE) {
                    lastFrameView.setVisibility(VISIBLE);
                    lastFrameView.showNetWaringView(() -> {
                        AdUtil.PLAY_WITHOUT_WIFI = true;
                        lastFrameView.setVisibility(GONE);
                        changeState(true);
                    });
                }
                return;
            }
        }
        // On Wi-Fi, or when nothing was playing, a pending warning is dismissed, and the overlay
        // container is hidden unless the last-frame view is showing.
        if (lastFrameView.getNetWarningVisibility() == VISIBLE) {
            lastFrameView.setNetWaringVisibility(GONE);
        }
        if (!(lastFrameView.getNetWarningVisibility() == VISIBLE) && !(lastFrameView.getLastFrameViewVisibility() == VISIBLE)) {
            lastFrameView.setVisibility(GONE);
        }
        MJLogger.d("zdxnative", "NetChangeReceiver  return 3333");
    }

    /**
     * True when any part of this view is on screen, as reported by getGlobalVisibleRect.
     */
    public boolean checkGlobalVisible() {
        Rect rect = new Rect();
        return getGlobalVisibleRect(rect);
    }

    /**
     * Handles play and pause requests and is re-entered from the warning confirm callbacks. Order
     * matters: the Wi-Fi gate comes first, then a visible warning blocks everything, then the
     * overlay container is hidden, and only then is playback toggled.
     */
    @Override
    public synchronized void changeState(boolean play) {
        MJLogger.d("sea", "sea---changeState----play-" + play);
        if (videoPlayer != null) {
            // A play request off Wi-Fi without the global permission only shows the warning;
            // playback waits for its confirm.
            if (play && !DeviceTool.getNetworkType().equals("WIFI") && !AdUtil.PLAY_WITHOUT_WIFI && lastFrameView != null) {
                MJLogger.v("zdxnativesea", "  advideo 展示网络提示蒙层");
                lastFrameView.showNetWaringView(() -> {
                    AdUtil.PLAY_WITHOUT_WIFI = true;
                    lastFrameView.setVisibility(GONE);
                    changeState(true);
                });
                MJLogger.v("zdxnativesea", "  advideo return 2");
                return;
            }
            if (lastFrameView != null && lastFrameView.getNetWarningVisibility() == VISIBLE) {
                MJLogger.v("zdxnativesea", "  advideo return 2");
                return;
            }
            if (!(lastFrameView.getNetWarningVisibility() == VISIBLE) && !(lastFrameView.getLastFrameViewVisibility() == VISIBLE)) {
                lastFrameView.setVisibility(GONE);
            }
            // Toggles when asked to play an auto-play ad (isAutoPlay 1) that is not in state 2, or
            // when asked to pause while in state 2. For example, play=false in state 2 toggles,
            // and play=false in state 1 releases instead.
            if ((adData != null && adData.isAutoPlay == 1
                    && play && videoPlayer.getCurrentState() != 2)
                    || (! play && videoPlayer.getCurrentState() == 2)) {
                // An off-screen view is paused rather than toggled, so a play request does not
                // start a video that cannot be seen.
                if (!checkGlobalVisible()) {
                    videoPlayer.pauseVideoPlay();
                    MJLogger.d("zdxvideosea", " AdVideoView " + play + "    " + checkGlobalVisible());
                    return;
                }
                MJLogger.d("zdxvideosea", " 更改播放状态 " + videoPlayer.getCurrentState());
                videoPlayer.changeVideoState();
            } else if (!play && videoPlayer.getCurrentState() == 1) {
                videoPlayer.release();
            }
        }
    }

    /**
     * Subscribes to the bus while attached so eventOnNetWorkChange can receive network events;
     * registration is skipped when EventBus's default instance already reports this view as
     * registered.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            Bus.getInstance().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Bus.getInstance().unRegister(this);
    }

    /**
     * Frees the player without touching the ad data, so setData can set it up again later.
     */
    public void releaseVideo() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    /**
     * Call after construction and before changeState. The ad is stored before any check, so click
     * and state callbacks see it even when setup returns early; a null ad or player reports a show
     * error and leaves the view unconfigured.
     */
    public void setData(AdCommon data, String identifier) {
        this.adData = data;
        this.adIdentifier = identifier;
        if (data == null || videoPlayer == null) {
            if (adViewVisiblelistener != null) {
                adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, null);
            }
            return;
        }
        if ((data.position == MojiAdPosition.POS_FEED_STREAM_DETAILS) || (data.position == MojiAdPosition.POS_FEED_TOP_BANNER) || (data.position == MojiAdPosition.POS_FEED_FIRST_SCREEN_BANNER)) {
            if (videoContainer != null) {
                videoContainer.setRadius(DeviceTool.dp2px(8));
            }
        }
        // videoInfo.imageUrl is the fallback source handed to the player, so without it nothing
        // else is set up.
        if (data.videoInfo == null || TextUtils.isEmpty(data.videoInfo.imageUrl)) {
            return;
        }

        //资讯流，正文，Feed流专题页，banner推荐
        if (data.position == MojiAdPosition.POS_FEED_STREAM_INFORMATION
                || data.position == MojiAdPosition.POS_FEED_STREAM_DETAILS
                || data.position == MojiAdPosition.POS_FEED_ARTICLE_STREAM
                || data.position == MojiAdPosition.POS_FEED_TOP_BANNER
                || data.position == MojiAdPosition.POS_INDEX_ARTICLE_RECOMMENDATION) {
            // Feed positions hide the close button; only the three positions checked next get the
            // control and overlay setup.
            closeButton.setVisibility(GONE);
            // 资讯流，banner，正文
            if (data.position == MojiAdPosition.POS_FEED_STREAM_INFORMATION
                    || data.position == MojiAdPosition.POS_FEED_TOP_BANNER
                    || data.position == MojiAdPosition.POS_FEED_STREAM_DETAILS) {
                // The empty overlay is hidden only when video control is on and the position
                // priority is self or third-party API; otherwise it stays visible over the player
                // and sends taps to handleAdClick.
                if (data.isVideoControl == 1) {
                    if (data.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY ||
                            data.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
                        emptyView.setVisibility(GONE);
                    } else {
                        emptyView.setVisibility(VISIBLE);
                    }
                } else {
                    emptyView.setVisibility(VISIBLE);
                }
                lastFrameView.setNetWaringVisibility(GONE);
                videoPlayer.setIsNeedTime(false).setIsNeedFullButton(false).setIsNeedControlBar(true).setIsNeedVoice(true).setIsNeedControlButton(true);
            }
        } else {
            // Other positions show the close button; only the weather-page and middle-article
            // positions get the control and overlay setup.
            closeButton.setVisibility(VISIBLE);
            //天气页广告位、图文详情页
            if (data.position == MojiAdPosition.POS_FEED_STREAM_MIDDLE_ARTICLE || data.position == MojiAdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM) {
                if (data.isVideoControl == 1) {
                    if (data.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY ||
                            data.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
                        emptyView.setVisibility(GONE);
                    } else {
                        emptyView.setVisibility(VISIBLE);
                    }
                } else {
                    emptyView.setVisibility(VISIBLE);
                }
                lastFrameView.setNetWaringVisibility(GONE);
                videoPlayer.setIsNeedTime(false).setIsNeedFullButton(false).setIsNeedControlBar(true).setIsNeedVoice(true).setIsNeedControlButton(true);
            }
        }

        if (adTagView != null) {
            adTagView.setAdCommon(data).checkLogoAndTag();
        }

        videoDetailText.setVisibility(VISIBLE);

        if (lastFrameView != null && data.adVideoExtendInfo != null) {
            lastFrameView.setData(data.adVideoExtendInfo);
        }

        // The repeat flag set here is the same isRepeat the state-6 handling reads to choose
        // between the network check and the last-frame overlay.
        if (data.adVideoExtendInfo != null) {
            //保存是否需要重复播放，提供给子view使用
            videoPlayer.setIsNeedCyclePlay(data.adVideoExtendInfo.isRepeat);
        }

        // The detail label is cut to four characters, so "ABCDEF" shows "ABCD"; an empty value
        // falls back to the string resource.
        if (!TextUtils.isEmpty(data.videoDetail)) {
            if (data.videoDetail.length() > 4) {
                videoDetailText.setText(data.videoDetail.substring(0, 4));
            } else {
                videoDetailText.setText(data.videoDetail);
            }
        } else {
            videoDetailText.setText(R.string.ad_detail_txt);
        }

        if (!TextUtils.isEmpty(data.title)) {
            titleText.setText(data.title);
        }
        // A cached file that exists replaces the remote URL and sets the need-Wifi flag that
        // eventOnNetWorkChange checks.
        String url = data.videoInfo.imageUrl;
        videoPlayer.setIsNeedWifi(false);
        if (!TextUtils.isEmpty(data.videoFilePath) && new File(data.videoFilePath).exists()) {
            url = data.videoFilePath;
            videoPlayer.setIsNeedWifi(true);
        }
        videoPlayer.checkVisibleWhenPrepare(true);
        // videoLength is passed to the player as its decimal string.
        videoPlayer.setUp(url, 1, this.adData.videoLength + "");

        String previewImageUrl = "";
        // For these feed positions, the preview is the first image with a non-empty URL; a null or
        // empty list falls back to imageInfo, and other positions use imageInfo directly.
        if (data.position == MojiAdPosition.POS_FEED_STREAM_DETAILS
                || data.position == MojiAdPosition.POS_FEED_STREAM_INFORMATION
                || data.position == MojiAdPosition.POS_FEED_TOP_BANNER
                || data.position == MojiAdPosition.POS_INDEX_ARTICLE_RECOMMENDATION
                || data.position == MojiAdPosition.POS_FEED_ARTICLE_STREAM) {
            List<AdImageInfo> imageInfos = data.imageInfos;
            if (imageInfos != null && imageInfos.size() > 0) {
                for (AdImageInfo imageInfo : imageInfos) {
                    if (!TextUtils.isEmpty(imageInfo.imageUrl)) {
                        previewImageUrl = imageInfo.imageUrl;
                        break;
                    }
                }
            } else if (data.imageInfo != null) {
                previewImageUrl = data.imageInfo.imageUrl;
            }
        } else if (data.imageInfo != null) {
            previewImageUrl = data.imageInfo.imageUrl;
        }

        // The preview and auto-rotate settings are applied only while AdUtil reports the player's
        // activity as alive.
        if (AdUtil.activityIsAlive(videoPlayer)) {
            //是否需要视频自动展开
            videoPlayer.setIsNeedScreenFull(data.isAutoRotate).setPreviewImageWithCorner(previewImageUrl);
        }

        if (!TextUtils.isEmpty(data.videoDetail)) {
            videoPlayer.setFullScreenDetail(data.videoDetail);
        }
        // The description serves both as the player's title and as the card's text line.
        videoPlayer.setVideoTitle(data.description);
        contentText.setText(data.description);
    }

    /**
     * Overrides the one-line default that initView sets on the content text.
     */
    public void setTitleMaxLine(final int maxLine) {
        if (this.contentText != null) {
            this.contentText.setMaxLines(maxLine);
        }
    }

    public void setIResetIntentParams(IResetIntentParams resetInentParams) {
        this.resetIntentParams = resetInentParams;
    }

    public void setVideoCloseCallBack(AdVideoView.AdVideoCloseCallBack callBack) {
        this.videoCloseCallBack = callBack;
    }

    /**
     * The same params go to the player, the empty view and the overlay, so the clickable layer and
     * the last-frame view keep the player's size.
     */
    public void setVideoLayoutParams(RelativeLayout.LayoutParams params) {
        videoPlayer.setLayoutParams(params);
        emptyView.setLayoutParams(params);
        lastFrameView.setLayoutParams(params);
    }

    public void setOnAdViewVisiblelistener(AdViewShownListener listener) {
        this.adViewVisiblelistener = listener;
    }
}
