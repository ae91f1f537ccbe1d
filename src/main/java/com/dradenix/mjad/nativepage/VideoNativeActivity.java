/*
 * An ad landing page that stacks a video player above a bridged WebView, routed at
 * "ad/videoNative". onNativeViewInflated builds the page from a list of exactly two ad entries: a
 * type-3 entry drives the video and a type-6 entry loads the web page, and each part sends its own
 * show-monitor event. The activity registers with Bus in initParams and unregisters in onDestroy,
 * and eventOnNetWorkChange is its main-thread subscriber. When the device leaves WiFi, the player
 * and the network handler pause the video and show a warning on AdLastFrameView. Pressing continue
 * there sets the static AdUtil.PLAY_WITHOUT_WIFI flag. Pausing the activity pauses the video, and
 * destroying it tears down the WebView.
 */
package com.dradenix.mjad.nativepage;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dradenix.bus.Bus;
import com.dradenix.circleprogress.HorizontalProgress;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogChoiceControl;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.mjad.R;
import com.dradenix.mjad.base.AdClickDataControl;
import com.dradenix.mjad.base.data.AdCardNativeInfo;
import com.dradenix.mjad.base.data.AdVideoPlayerParam;
import com.dradenix.mjad.base.view.videoview.AdVideoPlayer;
import com.dradenix.mjad.common.receiver.NetWorkChangeEvent;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.mjad.view.AdLastFrameView;
import com.dradenix.router.annotation.Router;
import com.dradenix.statistics.EVENT_RECEIVER;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.statistics.IEVENT_TAG;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.Utils;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.webview.JsInterface;
import com.dradenix.webview.bridge.BridgeWebView;
import com.dradenix.webview.bridge.DefaultHandler;
import com.dradenix.webview.bridge.MJWebChromeClient;
import com.dradenix.webview.bridge.MJWebViewClient;
import com.dradenix.webview.util.MJDownLoad;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Router(path = "ad/videoNative")
public class VideoNativeActivity extends AbsNativeActivity {
    /**
     * Assigned in onNativeViewInflated, so it is null until then; the callbacks and lifecycle
     * methods check it for that reason.
     */
    private AdVideoPlayer videoPlayer;
    private BridgeWebView webView;
    private JsInterface jsInterface;
    private Context context;
    /**
     * Set from shouldOverrideUrlLoading with each URL the page navigates to.
     */
    private String currentUrl;
    /**
     * Built at field initialisation with this activity; its download listener is attached to the
     * WebView, so downloads started by the page go through it.
     */
    private MJDownLoad downloader = new MJDownLoad(this);
    /**
     * Looked up on the activity with the webview library's id, not inside the inflated layout; it
     * is hidden once loading reaches 100.
     */
    private HorizontalProgress progressBar;
    /**
     * Overlay laid over the video that hosts both the end-of-video view and the network warning;
     * the visibility of each decides what the network handler hides.
     */
    private AdLastFrameView lastFrameView;

    /**
     * 发送监测地址
     *
     * @param info
     */
    private void sendShowMonitor(final AdCardNativeInfo info) {
        // -1 is the "no position" sentinel; if there is no position or info, or the position has
        // no enum or no show tag, nothing is sent and nothing is reported.
        if (mojiPos != -1 && info != null) {
            MojiAdPosition enumPOs = MojiAdPosition.getPosition(mojiPos);
            if (enumPOs != null) {
                IEVENT_TAG tag = new AdClickDataControl<>(context).getShowTagFromPos(enumPOs);
                if (tag != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // With monitorSendType 2 the payload carries use_mma true, and with 1 it
                        // carries false; the JSON string goes out under the AD_MONITOR receiver
                        // with the ad id as the event value and info.showParams attached.
                        jsonObject.put("mma_type", "show")
                                .put("use_mma", info.monitorSendType == 2).put("url", info.showStaticsUrl);
                        EventManager.getInstance().notifEvent(tag, String.valueOf(mAdId),
                                new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, jsonObject.toString()).setNewAdParams(info.showParams));
                    } catch (JSONException e) {
                        // A JSON failure only logs, and that show event is dropped.
                        MJLogger.e("mma", e);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnNetWorkChange(NetWorkChangeEvent event) {
        // The handler ignores a null event, and it also ignores events that arrive before the
        // player exists.
        MJLogger.d("adnative", "NetChangeReceiver  VideoNativeActivity---main--thread-:  currentState--");
        if (event != null && videoPlayer != null) {
            // The match against "WIFI" is exact, so any other network type string counts as
            // mobile.
            String netType = DeviceTool.getNetworkType();
            // states 1, 2 and 3 are the player's active playback states
            if (!netType.equals("WIFI") && videoPlayer != null && !videoPlayer.getIsNeedWifi() && (videoPlayer.getCurrentState() == 2 || videoPlayer.getCurrentState() ==
                    3 || videoPlayer.getCurrentState() == 1)) {
                // Leaving WiFi while playing clears the shared consent, so the user must confirm
                // again even if they allowed mobile playback earlier.
                AdUtil.PLAY_WITHOUT_WIFI = false;
                videoPlayer.changeState(false);
                // The flag was just cleared, so only isConnectWifi decides here; the warning
                // appears only when that check also says there is no WiFi.
                if (!AdUtil.PLAY_WITHOUT_WIFI && !DeviceTool.isConnectWifi()) {
                    // Skipping when the warning is already up keeps repeated network events from
                    // showing it again.
                    if (lastFrameView != null && lastFrameView.getNetWarningVisibility() != View.VISIBLE) {
                        lastFrameView.setVisibility(View.VISIBLE);
                        lastFrameView.showNetWaringView(new AdLastFrameView.IGoOnPlayingVideo() {
                            @Override
                            public void onContinueClick() {
                                // Continue hides the overlay, records consent in the static flag
                                // read by the other paths, and resumes playback.
                                lastFrameView.setVisibility(View.GONE);
                                AdUtil.PLAY_WITHOUT_WIFI = true;
                                videoPlayer.changeState(true);
                            }
                        });
                    }
                }
                // Returning here keeps the cleanup below from hiding the warning that was just
                // shown.
                return;
            }
            // Reached on WiFi, when the player is not in one of the listed states, or when it
            // reports getIsNeedWifi true; any visible warning is hidden.
            if (lastFrameView.getNetWarningVisibility() == View.VISIBLE) {
                lastFrameView.setNetWaringVisibility(View.GONE);
            }
            // The overlay itself is hidden only when neither the warning nor the end frame is
            // showing, so an end frame stays up after a reconnect.
            if (lastFrameView.getNetWarningVisibility() != View.VISIBLE && lastFrameView.getLastFrameViewVisibility() != View.VISIBLE) {
                lastFrameView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    void onNativeViewInflated(View inflated) {
        // Stored first because the player callbacks, the end-frame click and sendShowMonitor all
        // use it.
        context = this;
        RelativeLayout rl_viewstub = inflated.findViewById(R.id.rl_viewstub);
        // Inflated without a parent and then added with match-parent params, replacing whatever
        // rl_viewstub held.
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_native_video, null);
        rl_viewstub.removeAllViews();
        rl_viewstub.addView(inflate, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoPlayer = inflate.findViewById(R.id.ad_nativeVideoView);
        videoPlayer.setIAdVideoCustomCallback(new AdVideoPlayer.IAdVideoCustomCallback() {
            @Override
            public void onAutoComplete(boolean isVisible) {
                if (lastFrameView == null) {
                    return;
                }
                // For the three avatar-suit positions and the feed top banner, no end frame is
                // ever shown; the overlay is hidden and nothing else happens.
                if (mojiPos == MojiAdPosition.POS_AVATAR_SUIT_CLOTHES_ATTIRE.value ||
                        mojiPos == MojiAdPosition.POS_AVATAR_SUIT_CLOTHES_CARD.value ||
                        mojiPos == MojiAdPosition.POS_AVATAR_SUIT_CLOTHES_PROPS.value || mojiPos == MojiAdPosition.POS_FEED_TOP_BANNER.value) {
                    lastFrameView.setVisibility(View.GONE);
                    return;
                }
                if (lastFrameView != null && !isVisible) {
                    lastFrameView.setVisibility(View.VISIBLE);
                    // The player's control button is turned off while the end frame is shown.
                    videoPlayer.setIsNeedControlButton(false);
                    lastFrameView.showLastFrameView(new AdLastFrameView.ILastFrameClick() {
                        @Override
                        public void onLastFrameClick() {
                            // A tap acts only if the list still has two entries, the first is type
                            // 3 and it has a non-empty lastFrameClickUrl; otherwise the tap does
                            // nothing.
                            if (adCardNativeInfoList != null && adCardNativeInfoList.size() == 2 && adCardNativeInfoList.get(0) != null && adCardNativeInfoList.get(0).type == 3 && adCardNativeInfoList.get(0).adVideoExtendInfo != null
                                    && !TextUtils.isEmpty(adCardNativeInfoList.get(0).adVideoExtendInfo.lastFrameClickUrl)) {
                                AdUtil.setMojiClick(context, adCardNativeInfoList.get(0).adVideoExtendInfo.lastFrameClickUrl,
                                        adCardNativeInfoList.get(0).skipType, adCardNativeInfoList.get(0).property_type);
                                if (mojiPos != -1) {
                                    // The click tag is picked by position, and any position
                                    // without a matching tag sends no click event, although the
                                    // URL was already opened above.
                                    EVENT_TAG tag = null;
                                    if (mojiPos == MojiAdPosition.POS_FEED_STREAM_INFORMATION.value) {
                                        tag = EVENT_TAG.NEW_AD_FEED2RECOMMEND_VIDEO_NATIVE_BUTTON_CLICK;
                                    } else if (mojiPos == MojiAdPosition.POS_FEED_STREAM_DETAILS.value) {
                                        tag = EVENT_TAG.NEW_AD_FEED2_MESSAGE_VIDEO_NATIVE_BUTTON_CLICK;
                                    } else if (mojiPos == MojiAdPosition.POS_FEED_TOP_BANNER.value){
                                        tag = EVENT_TAG.MAIN_AD_FEED_TOP_VIDEO_NATIVE_BUTTON_CK;
                                    }
                                    if (tag != null) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            // The payload has the same shape as the show monitor,
                                            // but with type "click", clickStaticsUrl and
                                            // clickParams.
                                            jsonObject.put("mma_type", "click").put("use_mma",
                                                    adCardNativeInfoList.get(0).monitorSendType == 2).
                                                    put("url", adCardNativeInfoList.get(0).clickStaticsUrl);
                                            EventManager.getInstance().notifEvent(tag, String.valueOf(mAdId), new
                                                    EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, jsonObject.toString()).setNewAdParams(adCardNativeInfoList.get(0).clickParams));
                                        } catch (JSONException e) {
                                            MJLogger.e("mma", e);
                                        }
                                    }
                                }
                            }
                        }
                    });
                } else if (lastFrameView != null && videoPlayer != null && !AdUtil.PLAY_WITHOUT_WIFI && !DeviceTool.isConnectWifi()) {
                    // Pauses only when the warning isn't already up; continue here sets consent
                    // and resumes without changing the overlay's visibility.
                    if (lastFrameView.getNetWarningVisibility() != View.VISIBLE) {
                        videoPlayer.changeState(false);
                        lastFrameView.showNetWaringView(new AdLastFrameView.IGoOnPlayingVideo() {
                            @Override
                            public void onContinueClick() {
                                AdUtil.PLAY_WITHOUT_WIFI = true;
                                videoPlayer.changeState(true);
                            }
                        });
                    }
                }
            }

            @Override
            public void volumeClickCallBack(boolean isOpen) {
                // The player reports volume toggles, and here they are only logged.
                MJLogger.v("adnative", " -----  volumeClickCallBack 111 --- " + isOpen);
            }

            @Override
            public boolean shouldShowNetWarning() {
                // The player asks this before calling showNetWarning; it answers true only when
                // the overlay exists and the warning is not visible, which prevents duplicate
                // prompts.
                return lastFrameView != null && lastFrameView.getNetWarningVisibility() != View.VISIBLE;
            }

            @Override
            public void showNetWarning() {
                if (videoPlayer != null) {
                    // The video is paused before the warning appears, and continue undoes both the
                    // pause and the overlay.
                    videoPlayer.changeState(false);
                }
                lastFrameView.showNetWaringView(new AdLastFrameView.IGoOnPlayingVideo() {
                    @Override
                    public void onContinueClick() {
                        AdUtil.PLAY_WITHOUT_WIFI = true;
                        lastFrameView.setVisibility(View.GONE);
                        if (videoPlayer != null) {
                            videoPlayer.changeState(true);
                        }
                    }
                });
            }

            @Override
            public void toDetail(String url, View v) {
            }

            @Override
            public void sendVideoPlayTimeStatistics(long playtime, int screen) {
            }
        });

        webView = inflate.findViewById(R.id.ad_bridgeWebView);
        lastFrameView = inflate.findViewById(R.id.ad_lastFrameView);
        progressBar = (HorizontalProgress) findViewById(com.dradenix.webview.R.id.progressBar_webView);
        progressBar.setBackgroundColor(Utils.getColor(com.dradenix.webview.R.color.progress_bk));
        progressBar.setProgressColor(Utils.getColor(com.dradenix.webview.R.color.progress_bk_progress));
        LinearLayout ll_title = (LinearLayout) findViewById(com.dradenix.webview.R.id.ll_title);
        jsInterface = new JsInterface();
        // Exposed to page scripts as "Android" and removed under the same name in onDestroy before
        // the view is destroyed.
        webView.addJavascriptInterface(jsInterface, "Android");
        webView.setWebViewClient(new VideoWebViewClient());
        webView.setWebChromeClient(new VideoChromeClient());
        webView.setDefaultHandler(new DefaultHandler());
        webView.setDownloadListener(downloader.getDownloadListener());
        // The page is built only with exactly two entries; any other size, or a null list, logs
        // and leaves through exitAnimation.
        if (adCardNativeInfoList != null && adCardNativeInfoList.size() == 2) {
            // The list is replaced by bubbleSort's result, so indexes 0 and 1 here and in the
            // end-frame click refer to that order.
            adCardNativeInfoList = bubbleSort(adCardNativeInfoList);
            if (adCardNativeInfoList.get(0) != null && adCardNativeInfoList.get(0).type == 3) {
                // The video part runs only when video_url is present and its imageUrl is
                // non-empty.
                if (adCardNativeInfoList.get(0).video_url != null && !TextUtils.isEmpty(adCardNativeInfoList.get(0).video_url.imageUrl)) {
                    try {
                        videoPlayer.setIsNeedMute(true).setIsNeedSystemVolume(true);
                        videoPlayer.setAdVideoPlayerParam(new AdVideoPlayerParam(adCardNativeInfoList.get(0)));
                        float width = DeviceTool.getScreenWidth() * 1.0f;
                        // The height is 9/16 of the screen width: a 1080 px width gives (int)(1080
                        // × 0.5625) = 607. The same params go to the end-frame view so it covers
                        // the video exactly.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceTool.getScreenWidth(), (int) (width * (9f / 16f)));
                        videoPlayer.setVideoLayoutParams(layoutParams);
                        lastFrameView.setData(adCardNativeInfoList.get(0).adVideoExtendInfo);
                        lastFrameView.setLayoutParams(layoutParams);
                        MJLogger.v("adnative", "  eeee  mojiRecordData!=null 视频曝光展示 --- " + mojiPos);
                        // An exception anywhere in this block is swallowed, which silently skips
                        // the video setup and its show event.
                        sendShowMonitor(adCardNativeInfoList.get(0));
                    } catch (Exception e) {
                    }
                }
            }
            if (adCardNativeInfoList.get(1) != null && adCardNativeInfoList.get(1).type == 6) {
                // A prefix check on "http" also accepts "https" URLs; any other scheme loads
                // nothing and sends no show event for entry 1.
                if (adCardNativeInfoList.get(1).clickUrl != null && adCardNativeInfoList.get(1).clickUrl.startsWith("http")) {
                    webView.loadUrl(adCardNativeInfoList.get(1).clickUrl);
                    MJLogger.v("adnative", "  eeee  mojiRecordData!=null webview 曝光展示 --- " + mojiPos);
                    sendShowMonitor(adCardNativeInfoList.get(1));
                }
            }
            // Sent whenever the list has two entries, even if neither the video nor the page was
            // set up.
            EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_NATIVE_LANDPAGE_SHOW, String.valueOf(mAdId));
        } else {
            MJLogger.v("adnative", " ---native 页面获取数组参数失败");
            exitAnimation();
        }

    }

    @Override
    void initParams() {
        // Registering with Bus is what makes eventOnNetWorkChange receive events; it is paired
        // with unRegister in onDestroy.
        Bus.getInstance().register(this);
    }

    @Override
    void refreshOnResume(boolean isFirstToDo) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The argument is not read; refreshOnPause always pauses the player.
        refreshOnPause(true);
    }

    // 基类没有 refreshOnPause，由 onPause 调用：离开页面时暂停视频
    void refreshOnPause(boolean pause) {
        if (videoPlayer != null) {
            videoPlayer.changeState(false);
        }
    }



    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent and destroyed before super.onDestroy, and the
        // field is nulled.
        if (webView != null) {
            webView.removeJavascriptInterface("Android");
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        // Unregistering here stops network events from reaching the finished activity.
        Bus.getInstance().unRegister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JCVideoPlayer.goPlayFullVideo();
    }


    /**
     * onPageFinished only delegates; the class's own work is recording navigation URLs.
     */
    private class VideoWebViewClient extends MJWebViewClient {
        public VideoWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false after recording the URL lets the WebView load it itself.
            VideoNativeActivity.this.currentUrl = url;
            return false;
        }
    }
    private class VideoChromeClient extends MJWebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView the chooser request is handled; this method shows
            // no chooser.
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Holds the checkbox state, because the listener and both buttons are anonymous
            // classes that need a final, mutable holder.
            final AtomicBoolean allowAlways = new AtomicBoolean(false);
            new MJDialogChoiceControl.Builder(VideoNativeActivity.this).choiceNotice(com.dradenix.webview.R.string.webview_location_choice)
                    .onCheckedChanged(new MJDialogChoiceControl.OnCheckedChangedListener() {
                        @Override
                        public void onCheckedChanged(boolean isChecked) {
                            allowAlways.set(isChecked);
                        }
                    }).title(com.dradenix.webview.R.string.webview_location_title).content(VideoNativeActivity.this.getString(com.dradenix.webview.R.string.webview_location_content, origin)).positiveText(com.dradenix.webview.R.string.webview_location_allow).negativeText(com.dradenix.webview.R.string.webview_location_disallow)
                    .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
                            // Allow grants the origin, and deny refuses it; in both cases the
                            // retain flag follows the checkbox.
                            callback.invoke(origin, true, allowAlways.get());
                        }
                    }).onNegative(new MJDialogDefaultControl.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
                    callback.invoke(origin, false, allowAlways.get());
                }
            }).show();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is hidden at 100, and nothing in this class shows it again for later loads.
            VideoNativeActivity.this.progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                VideoNativeActivity.this.progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The title is passed to the parent client and not shown by this activity.
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Full-screen custom views are left to the parent client.
            super.onShowCustomView(view, callback);
        }
    }
}
