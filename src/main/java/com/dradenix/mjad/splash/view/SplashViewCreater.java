/*
 * Builds and runs the splash-ad screen. createView inflates one layout and binds its views.
 * showSplash then chooses a path: a prepared third-party SDK style, a hand-off of a video ad, or
 * one of the in-house image styles (full image, half image, shake). The chosen path lays out its
 * bitmap with matrices and layout params. Each image path ends the same way: it makes the content
 * visible, records the shown ad id in preferences, reports statistics and starts a once-per-second
 * countdown on messageHandler. Countdown expiry, skip and load failures call finishSplash, and its
 * finished flag delivers OnFinishListener.onSplashFinish at most once. Listeners, setIfShowDefault
 * and setActivity need to be set before createView and before fillData or showSplash.
 */
package com.dradenix.mjad.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dradenix.http.log.AdSDKConsumeTimeStatRequest;
import com.dradenix.mjad.R;
import com.dradenix.mjad.SplashTimeHolder;
import com.dradenix.mjad.base.view.AbsAdViewCreater;
import com.dradenix.mjad.base.view.AdPressImageView;
import com.dradenix.mjad.enumdata.MojiAdOpenType;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.enumdata.MojiAdShowType;
import com.dradenix.mjad.enumdata.ThirdAdPartener;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.splash.SensorManagerHelper;
import com.dradenix.mjad.splash.bid.SplashSDKDownloadControl;
import com.dradenix.mjad.splash.control.SplashAdControl;
import com.dradenix.mjad.splash.control.SplashSmallGdtAdControl;
import com.dradenix.mjad.splash.data.AdMojiSplash;
import com.dradenix.mjad.splash.data.AdSplash;
import com.dradenix.mjad.splash.data.AdSplashShakeInfo;
import com.dradenix.mjad.splash.data.AdSplashThird;
import com.dradenix.mjad.splash.data.AdSplashVideo;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjad.util.AdFileUtil;
import com.dradenix.mjad.util.AdMJUtils;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.statistics.AdStatisticsUtil;
import com.dradenix.statistics.EVENT_RECEIVER;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FastBlur;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides building the view, this class implements the SDK loader's callback, so loadSDKData
 * passes itself in. The loader then reports skip-button rectangles through onSkipRect and
 * completion through onFinish.
 */
public class SplashViewCreater extends AbsAdViewCreater<AdMojiSplash> implements SplashSDKDownloadControl.IFinishCallBack {
    public static final String AD_SPLASH = "ad_splash";
    //是否展示默认图
    public static final String IF_SHOW_DEFAULT = "if_show_default";
    public static final String IF_FROM_BACKGROUND = "if_from_background";
    public static final String IF_BOOST = "is_boost";

    private View splashView;
    private FragmentActivity activity;
    private ViewGroup splashContainer;


    private LinearLayout contentLogoLayout;

    private LinearLayout halfAdLogoLayout;
    private ImageView halfAdLogoImage;
    private ImageView adLogoImage;
    private ImageView splashLogo;
    private ImageView fullStyleMojiLogo;


    private RelativeLayout shakeLogoLayout;
    private ImageView shakeLogoImage;


    private boolean showAdSign;
    private RelativeLayout fullSplashLayout;
    private TextView splashSkipText;
    private TextView adLogoText;
    private LinearLayout adLogoLayout;

    private ImageView bgImage;
    private ImageView bgShadowImage;
    private LinearLayout clickContainer;
    private RelativeLayout clickArea;
    private RelativeLayout bottomLayout;
    private RelativeLayout smallSplashLayout;
    private TextView smallGdtTitle;
    private StarBar starBar;
    private AdPressImageView smallGdtClickImage;

    private ImageView smallGdtSplashImage;
    /**
     * Seconds left on the skip countdown. It is set just before the first message 1 is sent, and
     * messageHandler decrements it after each tick.
     */
    volatile int countdown = 3;
    private RelativeLayout skipLayout;

    //摇一摇
    private ImageView shakeImage1;
    private ImageView shakeImage2;
    private RelativeLayout shakeLayout;

    //半屏
    private int bgIndex;

    //广点通
    private RelativeLayout gdtSkipLayout;
    /**
     * Text inside the SDK skip layout. updateCountdownText writes the same "N skip" string here as
     * on splashSkipText.
     */
    private TextView gdtSkipText;

    private AdSplash adSplash;
    private boolean isBackground;
    private SplashAdControl splashAdControl;
    private AdSplashThird adSplashThird;
    private SplashSmallGdtAdControl smallGdtAdControl;
    private OnFinishListener finishListener;
    private OnViewShowListener viewShowListener;

    /**
     * -999 marks a touch coordinate that has not been captured. onClickAreaClicked uses this
     * sentinel to tell a missing ACTION_UP from a real one.
     */
    private int downX = -999, downY = -999, upX = -999, upY = -999;

    /**
     * Read from root window insets on API 23+ and from DeviceTool otherwise. layoutSkipViews adds
     * 14dp to it when it places the skip and logo views below the status bar.
     */
    private int statusBarHeight;

    /**
     * Once true, finishSplash returns early. The finish listener therefore fires once, even when a
     * failure path and the countdown both try to finish.
     */
    private boolean finished;

    /**
     * Read by setUpView to decide whether bgImage starts with the default splash_layers drawable,
     * and by showMojiSplash before it shows an image ad. It must be set before createView to
     * affect the initial background.
     */
    private boolean showDefault = true;

    /**
     * Default display length in milliseconds. The half-image path always counts down from
     * timeoutMillis / 1000, which is 3 seconds at the default value.
     */
    private int timeoutMillis = 3000;

    /**
     * Display length in milliseconds used by showImageSplash. setUpView sets it to timeoutMillis,
     * and showMojiSplash replaces it with the ad's own showTime for image ads.
     */
    private long showTime;

    public SplashViewCreater(Context ctx) {
        super(ctx);
    }

    /**
     * onSplashFinish is reached only through finishSplash, so it fires at most once. isClick is
     * true only for a native-open click or when the SDK loader reports a click. onSplashVideo
     * receives video ads, because this view does not play them itself.
     */
    public interface OnFinishListener {
        void onSplashFinish(boolean isClick);

        void onSplashVideo(AdSplashVideo adSplash, boolean isSdkFailed);
    }

    /**
     * onSplashVisible fires when a path makes its content visible. onSplashStarted fires through
     * notifySplashStarted, after the show has been recorded.
     */
    public interface OnViewShowListener {
        void onSplashVisible();

        void onSplashStarted();
    }

    public void setViewShowListener(OnViewShowListener viewShowListener) {
        this.viewShowListener = viewShowListener;
    }

    /**
     * setUpView runs before bindClickListeners because the listeners are attached to fields that
     * setUpView fills from the inflated layout.
     */
    @Override
    public View createView(AdMojiSplash adS, String key) {
        splashView = getView(true, R.layout.layout_splash_ad);
        setUpView(splashView);
        bindClickListeners();
        return splashView;
    }

    /**
     * Shows the ad as a foreground, non-failed start, with both flags passed as false. The key
     * argument is ignored.
     */
    @Override
    public void fillData(AdMojiSplash adS, String key) {
        MJLogger.i("zdxsplashbid", "   通过抽象filldata方法给开屏广告设置展示数据   ");
        showSplash(adS, false, false);
    }

    /**
     * Intentionally empty: a splash view is not refreshed after it is shown.
     */
    @Override
    public void update(AdMojiSplash adS, String key) {
    }

    /**
     * Drops the bitmap from the main image view so the view no longer references the ad bitmap.
     * Other image views keep theirs.
     */
    public void releaseAdView() {
        if (bgImage != null) {
            bgImage.setImageBitmap(null);
        }
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * Created lazily by showShakeSplash. finishSplash stops it on every call, including repeated
     * calls.
     */
    private SensorManagerHelper sensorHelper;
    /**
     * Timestamp of the last accepted shake, used by onShake to ignore shakes closer than 350 ms.
     */
    private long lastShakeTime = 0L;
    /**
     * Starts true and is cleared by the first handled click, so a second tap does not report
     * another click.
     */
    private boolean clickHandled = true;

    /**
     * Binds every view field, so it must run before any show method uses them. It also sets the
     * initial status-bar height, the default showTime and the default background.
     */
    @Override
    protected void setUpView(View view) {
        gdtSkipLayout = view.findViewById(R.id.rl_gdt_skip);
        gdtSkipText = view.findViewById(R.id.tv_gdt_skip);

        splashSkipText = view.findViewById(R.id.tv_splash_skip);
        fullSplashLayout = view.findViewById(R.id.rl_gdt_full_splash);

        smallGdtTitle = view.findViewById(R.id.tv_small_gdt_title);
        smallGdtClickImage = view.findViewById(R.id.iv_small_gdt_click);
        smallSplashLayout = view.findViewById(R.id.rl_gdt_small_splash);

        // The star bar lookup is wrapped so a failed cast or lookup leaves starBar null instead of
        // aborting setup. showHalfSplash guards its own uses the same way.
        try {
            starBar = view.findViewById(R.id.starBar);
        } catch (Exception e) {

        }
        smallGdtSplashImage = view.findViewById(R.id.iv_small_gdt_splash);
        clickContainer = view.findViewById(R.id.ll_click_container);

        skipLayout = view.findViewById(R.id.rl_layout_skip);
        splashContainer = view.findViewById(R.id.rl_gdt_splash);

        bgShadowImage = view.findViewById(R.id.imageView_bg_shadow);
        bgImage = view.findViewById(R.id.imageView_bg);

        shakeImage1 = view.findViewById(R.id.iv_shake_1);
        shakeImage2 = view.findViewById(R.id.iv_shake_2);
        shakeLayout = view.findViewById(R.id.ll_shake);

        shakeLogoLayout = view.findViewById(R.id.rl_shake_logo);
        shakeLogoImage = view.findViewById(R.id.iv_shake_logo);

        clickArea = view.findViewById(R.id.click_view);
        bottomLayout = view.findViewById(R.id.layout_bottom);
        splashLogo = view.findViewById(R.id.iv_splash_logo);

        fullStyleMojiLogo = view.findViewById(R.id.iv_splash_full_style_moji_logo);

        contentLogoLayout = view.findViewById(R.id.ll_content_logo);

        adLogoLayout = view.findViewById(R.id.ll_ad_logo);
        adLogoText = view.findViewById(R.id.tv_ad_logo);
        adLogoImage = view.findViewById(R.id.iv_ad_logo);

        halfAdLogoLayout = view.findViewById(R.id.ll_half_ad_logo);
        halfAdLogoImage = view.findViewById(R.id.iv_half_ad_logo);

        ImageView halfTopImage = view.findViewById(R.id.iv_half_top_img);

        shadowLayer = view.findViewById(R.id.ad_shadow_layer);
        tipsLayer = view.findViewById(R.id.ad_splash_tips_layout);
        LinearLayout clickViewLayout = view.findViewById(R.id.ll_click_view);

        // getRootWindowInsets exists only from API 23. Older devices fall back to DeviceTool's
        // status-bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarHeight = DeviceTool.getMaxStatusHeight(view.getRootView().getRootWindowInsets());
        } else {
            statusBarHeight = DeviceTool.getStatusBarHeight();
        }
        // getRootWindowInsets returns null until the view is attached. Deferring the layout by 100
        // ms lets layoutSkipViews re-read the insets once the view is likely in the window.
        view.postDelayed(() -> layoutSkipViews(view), 100);
        // Default countdown source until showMojiSplash supplies the ad's own value; 3000 ms gives
        // a 3-second countdown.
        showTime = timeoutMillis;

        // With showDefault false, the background stays GONE until an image path makes bgImage
        // visible.
        if (showDefault) {
            bgImage.setVisibility(View.VISIBLE);
            bgImage.setImageResource(R.drawable.splash_layers);
        } else {
            bgImage.setVisibility(View.GONE);
        }
    }

    /**
     * Both touch listeners only record coordinates and return false, so the same gesture still
     * reaches the click listener on clickArea.
     */
    private void bindClickListeners() {
        splashSkipText.setOnClickListener(this::onSkipClicked);
        clickArea.setOnTouchListener(this::onShadeTouch);
        splashContainer.setOnTouchListener(this::onAdLayerTouch);
        clickArea.setOnClickListener(this::onClickAreaClicked);
        // The small button forwards to clickArea.performClick, so both controls share
        // onClickAreaClicked. performClick carries no touch event, so the coordinates are whatever
        // the last touches left, or -999.
        smallGdtClickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MJLogger.i("sea", "sea splash onClick mIvSmallGdtClick");
                if (clickArea != null) {
                    clickArea.performClick();
                }
            }
        });
    }

    /**
     * Skip handling: stops the pending countdown tick, records a close on whichever control exists
     * (splashAdControl first), then finishes as a non-click.
     */
    private void onSkipClicked(View v) {
        // Removing message 1 keeps the handler from ticking again after the splash has already
        // finished.
        if (messageHandler != null && messageHandler.hasMessages(1)) {
            messageHandler.removeMessages(1);
        }
        if (splashAdControl != null) {
            splashAdControl.recordClose();
        } else if (smallGdtAdControl != null) {
            smallGdtAdControl.recordClose();
        }
        finishSplash(false);
    }

    /**
     * Returning false leaves the event unconsumed, so clickArea's OnClickListener still fires.
     */
    private boolean onShadeTouch(View v, MotionEvent event) {
        recordTouchPoint(v, event);
        return false;
    }

    private boolean onAdLayerTouch(View v, MotionEvent event) {
        recordTouchPoint(v, event);
        return false;
    }

    /**
     * Coordinates are relative to the touched view and truncated to int. Only DOWN and UP are
     * kept, and MOVE events are ignored.
     */
    private void recordTouchPoint(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            upX = (int) event.getX();
            upY = (int) event.getY();
        }
    }

    /**
     * Handles a click in one of two ways. For an in-house ad with a click URL, it reports through
     * splashAdControl and finishes only when the ad opens natively. For a half-style third-party
     * ad with a small control and image, it reports through smallGdtAdControl and always finishes.
     * clickHandled limits this to the first qualifying click.
     */
    private void onClickAreaClicked(View v) {
        if (clickHandled && adSplash != null && !TextUtils.isEmpty(adSplash.clickUrl) && splashAdControl != null) {
            clickHandled = false;
            // Half-style (type 4) clicks also report which of the two random backgrounds, bgIndex
            // 0 or 1, was showing.
            if (adSplash.splashShowType == 4) {
                EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_SPLASH_NATIVE_BG_CLICK, String.valueOf(bgIndex));
            }
            AdSplashVideo adInfo = splashAdControl.getAdInfo();
            // Coordinates are attached only when the ad asks for them with addCoordinate == 1.
            if (adInfo != null && adInfo.addCoordinate == 1) {
                int vWidth = v.getWidth();
                int vHeight = v.getHeight();
                // If no UP was captured but a DOWN was, UP reuses the DOWN point. For example,
                // DOWN at (120, 640) with no UP sends up=(120, 640). With neither captured, all
                // four values stay -999.
                if (upX == -999 && downX != upX) {
                    upX = downX;
                }
                if (upY == -999 && downY != upY) {
                    upY = downY;
                }
                adInfo.up_x = upX;
                adInfo.up_y = upY;
                adInfo.down_x = downX;
                adInfo.down_y = downY;
                adInfo.adViewHeight = vHeight;
                adInfo.viewWidth = vWidth;
                splashAdControl.setAdInfo(adInfo);
            }
            // Reports the click through the control with the click view and the code 101.
            splashAdControl.setClick(v, 101);
            // Only a native open type ends the splash here. For other open types the splash is
            // left to the countdown or the skip button.
            if (adInfo != null && adInfo.openType != null && adInfo.openType == MojiAdOpenType.OPEN_NATIVE) {
                finishSplash(true);
            }
            return;
        }
        // Second case: a third-party ad of the half style (splashShowType 4) whose small control
        // and image are present. Without an in-house click URL, clicks reach this branch.
        if (clickHandled && adSplashThird != null && adSplashThird.partener == ThirdAdPartener.PARTENER_GDT
                && adSplashThird.splashShowType == 4
                && smallGdtAdControl != null && smallGdtSplashImage != null) {
            clickHandled = false;
            // Same coordinate fallback as the first case, written onto the third-party ad info
            // before the click is reported.
            if (smallGdtAdControl.getAdInfo().addCoordinate == 1) {
                AdSplashThird adInfo = smallGdtAdControl.getAdInfo();
                int vWidth = v.getWidth();
                int vHeight = v.getHeight();
                if (upX == -999 && downX != upX) {
                    upX = downX;
                }
                if (upY == -999 && downY != upY) {
                    upY = downY;
                }
                adInfo.up_x = upX;
                adInfo.up_y = upY;
                adInfo.down_x = downX;
                adInfo.down_y = downY;
                adInfo.adViewHeight = vHeight;
                adInfo.viewWidth = vWidth;
                smallGdtAdControl.setAdInfo(adInfo);
            }
            EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_SPLASH_NATIVE_BG_CLICK, String.valueOf(bgIndex));
            smallGdtAdControl.setClick(smallGdtSplashImage);
            // This branch always finishes as a non-click, whatever the ad's open type.
            finishSplash(false);
        }
    }

    /**
     * Takes effect for the initial background only if called before createView, because setUpView
     * reads it there.
     */
    public void setIfShowDefault(boolean ifShowDefault) {
        this.showDefault = ifShowDefault;
    }

    /**
     * Entry point for showing an ad. SDK-priority ads try each prepared third-party style in turn
     * and fall back to the in-house ad (mojiSpalsh). All other ads go straight to showMojiSplash.
     * A null or invalid ad finishes immediately and reports event 54.
     */
    public void showSplash(final AdMojiSplash splash, boolean isBackground, boolean isSdkFailed) {
        MJLogger.i("zdxsplashbid", "showSplash 000   " + (splash != null) + "    " + (splash != null && splash.isValid()));
        ProcessPrefer processPrefer = new ProcessPrefer();
        // A shade status of 0 from process preferences shows the shadow layer, and any other value
        // hides it.
        int shadeStatus = processPrefer.getAdSplashShadeStatus();
        if (shadeStatus == 0) {
            shadowLayer.setVisibility(View.VISIBLE);
        } else {
            shadowLayer.setVisibility(View.GONE);
        }
        // The shadow-layer choice above runs even for an invalid ad, which then finishes before
        // anything else is shown.
        if (splash == null || !splash.isValid()) {
            finishSplash(false);
            AdStatisticsUtil.getInstance().notifyEvent("54", AdUtil.getAdId(splash));
            return;
        }
        // The third-party branches also need a non-null context. Without one, an SDK-priority ad
        // takes the in-house path at the end.
        if (splash.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY && mContext != null) {
            AdStatisticsUtil.getInstance().notifyEvent("36", AdUtil.getAdId(splash), AdUtil.getParams(splash.mojiSpalsh));
            int screenShowType = 0;
            AdSplashThird adInfo = splash.adSplashThirdToShow;
            if (adInfo != null) {
                screenShowType = adInfo.splashShowType;
            } else if (splash.mojiSpalsh != null) {
                screenShowType = splash.mojiSpalsh.splashShowType;
            }
            // Each third-party branch requires both the style check and hasSDKAdReady. A style
            // whose SDK ad is not ready drops through to the in-house fallback.
            if (splash.isThirdGdtFullScreenAd(splash.adSplashThirdToShow) && splash.adSplashThirdToShow.hasSDKAdReady) {
                //广点通全屏样式
                MJLogger.i("zdxsplashbid", "showSplash  广点通全屏样式——投放id:     " + (splash == null || splash.adSplashThirdToShow == null ? "" : splash.adSplashThirdToShow.id));
                MJLogger.i("zdxsplashbid", "showSplash  广点通全屏样式 ");
                EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_GDT_SPLASH_SHOW, String.valueOf(splash.adSplashThirdToShow.id));
                // The SDK draws its own content into fullSplashLayout, so the in-house background
                // and its blurred shadow are cleared and hidden.
                bgShadowImage.setImageDrawable(null);
                bgShadowImage.setVisibility(View.GONE);
                bgImage.setImageDrawable(null);
                bgImage.setVisibility(View.GONE);
                // Sets the ad label text, then shows or hides its layout according to the
                // third-party ad's isShowAdSign.
                adLogoText.setText("个性化广告");

                adLogoLayout.setVisibility(splash.adSplashThirdToShow.isShowAdSign ? View.VISIBLE : View.GONE);
                splashLogo.setVisibility(View.VISIBLE);
                fullSplashLayout.setVisibility(View.VISIBLE);
                clickContainer.setVisibility(View.GONE);

                // The in-house skip text is hidden because this path does not start
                // messageHandler's countdown.
                splashSkipText.setVisibility(View.GONE);
                // Records the third-party ad id in the show-history preferences, just as the
                // in-house paths do.
                recordShownAd(splash.adSplashThirdToShow.id);
                if (null != viewShowListener) {
                    viewShowListener.onSplashVisible();
                }

                notifySplashStarted();
                SplashTimeHolder.eventSplashTime(splash, isBackground, true, false);
            } else if (splash.isThirdTouTiaoFullScreenAd(splash.adSplashThirdToShow) && splash.adSplashThirdToShow.hasSDKAdReady) {
                //头条半屏样式
                MJLogger.i("zdxsplashbid", "showSplash  头条半屏样式 ");
                //不加跳过
                gdtSkipLayout.setVisibility(View.GONE);
                // Same setup as the previous branch, except that the SDK skip layout is hidden and
                // no EventManager show event is sent.
                bgShadowImage.setImageDrawable(null);
                bgShadowImage.setVisibility(View.GONE);
                bgImage.setImageDrawable(null);
                bgImage.setVisibility(View.GONE);
                adLogoText.setText("个性化广告");

                adLogoLayout.setVisibility(splash.adSplashThirdToShow.isShowAdSign ? View.VISIBLE : View.GONE);
                splashLogo.setVisibility(View.VISIBLE);
                fullSplashLayout.setVisibility(View.VISIBLE);
                clickContainer.setVisibility(View.GONE);

                splashSkipText.setVisibility(View.GONE);
                recordShownAd(splash.adSplashThirdToShow.id);
                if (null != viewShowListener) {
                    viewShowListener.onSplashVisible();
                }
                notifySplashStarted();

                SplashTimeHolder.eventSplashTime(splash, isBackground, true, false);
            } else if (splash.isThirdBaiduScreenAd(splash.adSplashThirdToShow) && splash.adSplashThirdToShow.hasSDKAdReady) {
                //百度全屏样式
                MJLogger.i("zdxsplashbid", "showSplash  百度全屏样式——投放id:     " + (splash == null || splash.adSplashThirdToShow == null ? "" : splash.adSplashThirdToShow.id));
                MJLogger.i("zdxsplashbid", "showSplash  百度全屏样式 ");
                EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_BAIDU_SPLASH_SHOW, String.valueOf(splash.adSplashThirdToShow.id));
                // This branch hides every skip view and the ad-sign layout regardless of
                // isShowAdSign.
                bgShadowImage.setImageDrawable(null);
                bgShadowImage.setVisibility(View.GONE);
                gdtSkipLayout.setVisibility(View.GONE);
                bgImage.setImageDrawable(null);
                bgImage.setVisibility(View.GONE);

                adLogoLayout.setVisibility(View.GONE);
                splashLogo.setVisibility(View.VISIBLE);
                fullSplashLayout.setVisibility(View.VISIBLE);
                clickContainer.setVisibility(View.GONE);
                splashSkipText.setVisibility(View.GONE);
                gdtSkipText.setVisibility(View.GONE);
                recordShownAd(splash.adSplashThirdToShow.id);
                if (null != viewShowListener) {
                    viewShowListener.onSplashVisible();
                }
                notifySplashStarted();
                SplashTimeHolder.eventSplashTime(splash, isBackground, true, false);
            } else if (splash.isThirdXiaomiScreenAd(splash.adSplashThirdToShow) && splash.adSplashThirdToShow.hasSDKAdReady) {
                //小米全屏样式
                MJLogger.i("zdxsplashbid", "小米SDK 开屏样式 " + splash.adSplashThirdToShow.id);
                // For this SDK style nothing is laid out: the start is reported, the timing is
                // recorded as shown, and the splash finishes at once.
                notifySplashStarted();
                SplashTimeHolder.eventSplashTime(splash, isBackground, true, false);
                finishSplash(false);
            } else if (splash != null && splash.mojiSpalsh != null) {
                // In-house fallback for an SDK-priority ad: isSdkFailed is forced to true so the
                // timing record and the video hand-off know the SDK path failed.
                if (splash.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                    MJLogger.i("zdxsplashbid", "sdk展示失败，展示补量的广告 " + splash.mojiSpalsh.id);
                    isSdkFailed = true;
                }
                // Reports event 28 before the fallback ad is shown.
                AdStatisticsUtil.getInstance().notifyEvent("28", AdUtil.getAdId(splash), AdUtil.getParams(splash.mojiSpalsh));
                showMojiSplash(splash.mojiSpalsh, isBackground, isSdkFailed);
            } else {
                finishSplash(false);
            }
        } else {
            // Ads that are not SDK-priority report event 27 and show the in-house ad with the
            // caller's flags unchanged.
            MJLogger.i("zdxsplashbid", "sea--splash--ready show moji ad");
            AdStatisticsUtil.getInstance().notifyEvent("27", AdUtil.getAdId(splash), AdUtil.getParams(splash.mojiSpalsh));
            showMojiSplash(splash.mojiSpalsh, isBackground, isSdkFailed);
        }
    }

    /**
     * Shows an in-house ad by its showType. Images go to showBySplashType, videos to the finish
     * listener, and any other type is reported as event 47 and finished.
     */
    private void showMojiSplash(AdSplash adSplash, boolean isBackground, boolean isSdkFailed) {
        MJLogger.i("zdxsplashbid", "splash ad id:   " + (null == adSplash ? "" : adSplash.id));
        MJLogger.i("zdxsplashbid", "splash ad splashShowType:   " + (null == adSplash ? "" : adSplash.splashShowType));

        MJLogger.i("zdxsplashbid", "isBg: " + isBackground + "     ,adSplash != null:" + (adSplash != null) + "     ,mContext != null" + (mContext != null) + "     ," + "adSplash.filePath: " + (adSplash != null ? adSplash.filePath : ""));
        // A missing ad, empty local file path or null context ends the splash and reports event
        // 48.
        if (adSplash == null || TextUtils.isEmpty(adSplash.filePath) || mContext == null) {
            finishSplash(false);
            AdStatisticsUtil.getInstance().notifyEvent("48", AdUtil.getAdId(adSplash), AdUtil.getParams(adSplash));
            return;
        }
        // Stored in fields because the click handler, countdown and later layout steps read
        // adSplash and isBackground after this method returns.
        this.adSplash = adSplash;
        this.isBackground = isBackground;
        // A new control is created for each shown ad, using the activity when setActivity was
        // called and the base context otherwise.
        splashAdControl = new SplashAdControl(activity != null ? activity : mContext);
        splashAdControl.setAdInfo(adSplash);
        // Image ads report event 38 and, when shown from background, tell AdStatistics about the
        // show for this session.
        if (adSplash.showType == MojiAdShowType.SPLASH_IMAGE) {
            AdStatisticsUtil.getInstance().notifyEvent("38", AdUtil.getAdId(adSplash), AdUtil.getParams(adSplash));
            if (isBackground) {
                AdStatistics.getInstance().showSplashAd(adSplash.sessionId);
            }
            // Click weights are applied before the image is laid out, so the tappable band already
            // has its size when the image appears.
            setClickAreaWeights();
            // The ad's own showTime replaces the 3000 ms default, and showImageSplash later
            // divides it by 1000 for the countdown.
            showTime = this.adSplash.showTime;
            if (showDefault) {
                bgImage.setVisibility(View.VISIBLE);
            }
            fullSplashLayout.setVisibility(View.GONE);
            // The flag passed as showBySplashType's isBackground argument is this method's
            // isSdkFailed. It flows on to the last argument of SplashTimeHolder.eventSplashTime.
            showBySplashType(isSdkFailed);
        } else if (adSplash.showType == MojiAdShowType.SPLASH_VIDEO) {
            // Video ads are not played here: the view is hidden and the ad goes to the listener.
            AdStatisticsUtil.getInstance().notifyEvent("37", AdUtil.getAdId(adSplash), AdUtil.getParams(adSplash));
            if (isBackground) {
                AdStatistics.getInstance().showSplashAd(adSplash.sessionId);
            }
            if (splashView != null) {
                splashView.setVisibility(View.GONE);
            }
            // Without a finish listener there is no one to play the video, so the timing is
            // recorded as not shown and the splash finishes.
            if (finishListener != null) {
                finishListener.onSplashVideo(this.adSplash, isSdkFailed);
            } else {
                SplashTimeHolder.eventSplashTime(adSplash, isBackground, false, isSdkFailed);
                finishSplash(false);
            }
        } else {
            // Unknown show types report noSplashAd for background shows and event 47, then finish.
            if (isBackground) {
                AdStatistics.getInstance().noSplashAd(adSplash.sessionId);
            }
            AdStatisticsUtil.getInstance().notifyEvent("47", AdUtil.getAdId(adSplash), AdUtil.getParams(adSplash));
            SplashTimeHolder.eventSplashTime(adSplash, isBackground, false, isSdkFailed);
            finishSplash(false);
        }
    }

    /**
     * Dispatches in-house image ads by splashShowType: 4 is the half style, 3 and 5 the full-image
     * styles, 6 the shake style, and any other value finishes. Any exception thrown while
     * dispatching is caught and finishes the splash.
     */
    private void showBySplashType(boolean isBackground) {
        if (adSplash != null && bgImage != null) {
            try {
                switch (adSplash.splashShowType) {
                    //半屏，即自建
                    case 4:
                        // Reports event 29 and hands off to the half style, which loads its own
                        // image.
                        AdStatisticsUtil.getInstance().notifyEvent("29", AdUtil.getAdId(adSplash), AdUtil.getParams(adSplash));
                        showHalfSplash(adSplash, isBackground);
                        break;
                    case 3:
                    case 5:
                        // A bitmap that is already in memory and not recycled is shown straight
                        // away. Otherwise the local file is decoded on a background task.
                        Bitmap bitmap = adSplash.bitmap;
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // Posting to bgImage defers showFullSplash to the view's message
                            // queue, so layout values such as splashLogo.getTop() have a chance to
                            // be measured first.
                            bgImage.post(new Runnable() {
                                @Override
                                public void run() {
                                    MJLogger.i("zdxadjustsplash", "加载内存中的 bitmap  " + Thread.currentThread().getName());
                                    showFullSplash(isBackground);
                                }
                            });
                        } else {
                            // The file is used only if it exists and its MD5 matches adSplash.md5.
                            // An ad with an empty md5 never passes checkFileMd5, so it finishes
                            // with event 30.
                            final File file = new File(adSplash.filePath);
                            if (file.exists() && checkFileMd5(file, adSplash.md5)) {
                                MJLogger.i("zdxadjustsplash", "加载本地文件22222   " + Thread.currentThread().getName());
                                new MJAsyncTask<Void, Bitmap, Bitmap[]>(ThreadPriority.HIGH) {
                                    @Override
                                    protected Bitmap[] doInBackground(Void... voids) {
                                        MJLogger.i("bt_splash", "splashShowType:" + adSplash.splashShowType);
                                        // The decode is bounded by the screen size to limit
                                        // memory.
                                        int screenWidth = DeviceTool.getScreenWidth();
                                        int screenHeight = DeviceTool.getScreenHeight();
                                        Bitmap bitmap = AdUtil.getBitmapByFile(file, screenWidth, screenHeight, false);
                                        Bitmap newBitmap = bitmap;
                                        // Only API-priority ads of type 3 get a blurred copy, for
                                        // the area around a letterboxed image. The blur parameters
                                        // are passed as given.
                                        if (adSplash != null && adSplash.adPositionStat != null
                                                && adSplash.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY
                                                && adSplash.splashShowType == 3) {
                                            try {
                                                newBitmap = FastBlur.doBlur(bitmap, 60, 8f, false);
                                            } catch (Exception e) {
                                                MJLogger.e("SplashViewCreater", e);
                                            }
                                            // FastBlur returning the same bitmap, or throwing,
                                            // means no blurred copy. The shadow slot is then null
                                            // and showFullSplash falls back to a white background.
                                            if (bitmap == newBitmap) {
                                                MJLogger.i("zdxsplashbid", "毛玻璃图片生成失败:      " + adSplash.id);
                                                return new Bitmap[]{bitmap, null};
                                            } else {
                                                return new Bitmap[]{bitmap, newBitmap};
                                            }
                                        } else {
                                            return new Bitmap[]{bitmap, null};
                                        }
                                    }

                                    @Override
                                    protected void onPostExecute(Bitmap[] bitmaps) {
                                        super.onPostExecute(bitmaps);
                                        // A missing or recycled decode result ends the splash with
                                        // event 30.
                                        if (bitmaps == null || bitmaps.length <= 0 || bitmaps[0] == null || bitmaps[0].isRecycled()) {
                                            finishSplash(false);
                                            AdStatisticsUtil.getInstance().notifyEvent("30", AdUtil.getAdId(adSplash), AdUtil.getParams(adSplash));
                                            return;
                                        }
                                        // Both bitmaps are cached on the ad object so
                                        // showFullSplash and later calls can reuse them.
                                        adSplash.bitmap = bitmaps[0];
                                        adSplash.bitmapShadow = bitmaps[1];
                                        showFullSplash(isBackground);
                                    }
                                }.execute(ThreadType.NORMAL_THREAD);
                            } else {
                                finishSplash(false);
                                AdStatisticsUtil.getInstance().notifyEvent("30", AdUtil.getAdId(adSplash), AdUtil.getParams(adSplash));
                            }
                        }
                        break;
                    //摇一摇
                    case 6:
                        // Shake style: the blurred shadow is never used here, so it is cleared
                        // first.
                        bgShadowImage.setImageDrawable(null);
                        bgShadowImage.setVisibility(View.GONE);
                        // The main image file and every shake image file must exist on disk.
                        // Otherwise the splash finishes before any loading starts.
                        if (TextUtils.isEmpty(adSplash.filePath) || !new File(adSplash.filePath).exists()) {
                            finishSplash(false);
                            return;
                        }

                        // The loop returns at the first null entry, empty path or missing file.
                        if (adSplash.adSplashShakeInfoList != null && adSplash.adSplashShakeInfoList.size() > 0) {
                            for (AdSplashShakeInfo shakeInfo : adSplash.adSplashShakeInfoList) {
                                if (shakeInfo == null || TextUtils.isEmpty(shakeInfo.getLocalFilePath())
                                        || !new File(shakeInfo.getLocalFilePath()).exists()) {
                                    finishSplash(false);
                                    return;
                                }
                            }
                        }
                        // If any bitmap is missing or recycled, the bitmaps are loaded in the
                        // background. Otherwise the splash is shown on the next view-queue turn.
                        if (!isShakeImagesReady(adSplash)) {
                            MJLogger.i("zdxshakesplash", "   从本地加载摇一摇素材  ");
                            new MJAsyncTask<Void, Void, Void>(ThreadPriority.HIGH) {
                                @Override
                                protected Void doInBackground(Void... params) {
                                    try {
                                        // Each bitmap is decoded only if it is missing and its
                                        // file passes the MD5 check. A failed check leaves the
                                        // bitmap null, and onPostExecute then finishes.
                                        int screenWidth = DeviceTool.getScreenWidth();
                                        int screenHeight = DeviceTool.getScreenHeight();
                                        //内存中没有静态素材时才从本地文件加载
                                        if (adSplash.bitmap == null || adSplash.bitmap.isRecycled()) {
                                            final File file = new File(adSplash.filePath);
                                            if (file.exists() && checkFileMd5(file, adSplash.md5)) {
                                                adSplash.bitmap = AdUtil.getBitmapByFile(file, screenWidth, screenHeight, false);
                                            }
                                        }
                                        // Shake images that are already decoded and still live are
                                        // skipped, so only the missing ones are read from disk.
                                        for (AdSplashShakeInfo shakeInfo : adSplash.adSplashShakeInfoList) {
                                            if (shakeInfo.getLocalFileBitmap() != null && !shakeInfo.getLocalFileBitmap().isRecycled()) {
                                                continue;
                                            }
                                            File shakeFile = new File(shakeInfo.getLocalFilePath());
                                            if (shakeFile.exists() && checkFileMd5(shakeFile, shakeInfo.getMd5())) {
                                                shakeInfo.setLocalFileBitmap(AdUtil.getBitmapByFile(shakeFile, screenWidth, screenHeight, false));
                                            }
                                        }
                                    } catch (Exception e) {
                                        // An exception inside the background work posts
                                        // finishSplash to the view thread. onPostExecute may call
                                        // it again, but the finished flag ignores the second call.
                                        bgImage.post(() -> finishSplash(false));
                                    }

                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void bitmaps) {
                                    super.onPostExecute(bitmaps);
                                    // Readiness is checked again after loading because a failed
                                    // MD5 or decode leaves a bitmap null.
                                    if (!isShakeImagesReady(adSplash)) {
                                        finishSplash(false);
                                    } else {
                                        showShakeSplash(isBackground);
                                    }
                                }
                            }.execute(ThreadType.NORMAL_THREAD);
                        } else {
                            MJLogger.i("zdxshakesplash", "   直接展示摇一摇素材  ");
                            bgImage.post(new Runnable() {
                                @Override
                                public void run() {
                                    showShakeSplash(isBackground);
                                }
                            });
                        }
                        break;
                    // Any splashShowType other than 3, 4, 5 or 6 ends the splash without showing
                    // anything.
                    default:
                        finishSplash(false);
                        break;
                }
            } catch (Exception e) {
                // A runtime failure in any branch above is logged and treated as a non-click
                // finish.
                MJLogger.e("SplashAdFragment", e);
                finishSplash(false);
            }
        } else {
            // Reached when adSplash or bgImage is null.
            finishSplash(false);
        }
    }

    /**
     * Half style: hides the full-screen pieces, sets up the star rating and button, then shows the
     * cached bitmap or loads the image URL through Picasso into bitmapTarget. showHalfImage
     * continues from either source.
     */
    private void showHalfSplash(AdSplash splash, boolean isBackground) {
        MJLogger.i("zdxsplashbid", "showHalfSplash");
        adLogoLayout.setVisibility(View.GONE);
        bgShadowImage.setVisibility(View.GONE);
        bgImage.setVisibility(View.GONE);
        fullSplashLayout.setVisibility(View.GONE);
        splashLogo.setVisibility(View.INVISIBLE);
        fullStyleMojiLogo.setVisibility(View.GONE);

        try {
            // pageType 1 uses the download button and shows stars only when appStar is positive.
            // Other page types use the start button with the stars hidden.
            if (splash.pageType == 1) {
                if (splash.appStar > 0) {
                    starBar.setStarMark(splash.appStar * 1.0f);
                    starBar.setVisibility(View.VISIBLE);
                } else {
                    starBar.setVisibility(View.INVISIBLE);
                }
                smallGdtClickImage.setImageResource(R.drawable.small_gdt_button_download);
            } else {
                starBar.setVisibility(View.INVISIBLE);
                smallGdtClickImage.setImageResource(R.drawable.small_gdt_button_start);
            }
        } catch (Exception e) {

        }
        //如果从缓存中获取到图片的位图，直接设置并展示
        if (splash.bitmap != null && !splash.bitmap.isRecycled()) {
            // A cached, non-recycled bitmap skips the network load entirely.
            showHalfImage(splash, splash.bitmap, isBackground);
        } else {
            //没有缓存，则加载图片
            if (splash.imageInfo == null || TextUtils.isEmpty(splash.imageInfo.imageUrl)) {
                // Without a cached bitmap or an image URL there is nothing to show, so the splash
                // finishes.
                finishSplash(false);
            } else {
                // The ad and flag are stored on the shared target before loading, because
                // Picasso's Target callback receives only the bitmap.
                bitmapTarget.setAdSplash(splash, isBackground);
                AdStatistics.getInstance().startRequestSplashImg(splash.sessionId, System.currentTimeMillis());
                // When the context's activity is not alive, no load starts and this method does
                // not finish the splash itself.
                if (AdUtil.activityIsAlive(mContext)) {
                    //加载图片信息
                    Picasso.with(mContext).load(splash.imageInfo.imageUrl).into(bitmapTarget);
                }
            }
        }
    }

    /**
     * Finishes on a null bitmap, null bgImage or null context. Otherwise it loads one of two local
     * background drawables into bgImage, and everything else about the half style happens in that
     * load's onSuccess callback.
     */
    private void showHalfImage(final AdSplash splash, final Bitmap bitmap, final boolean isBackground) {
        MJLogger.i("zdxsplashbid", "setHalfImage");
        if (bitmap == null) {
            finishSplash(false);
            return;
        }
        if (bgImage == null || mContext == null) {
            finishSplash(false);
            return;
        }
        // bgIndex is drawn uniformly from 0 or 1 and picks the drawable from res. The same index
        // is reported with both the show and the click events.
        int[] res = new int[]{R.drawable.small_gdt_img_bg, R.drawable.small_gdt_img_bg_two};
        bgIndex = new Random().nextInt(2);

        // onSuccess sets up the title, the shade tips, the image sizing, the ad sign and logo,
        // show recording and the countdown. onError only finishes.
        Callback bgCallback = new Callback() {
            @Override
            public void onSuccess() {
                MJLogger.i("zdxsplashbid", "setHalfImage callback success");
                if (splash != null) {
                    if (smallGdtTitle != null) {
                        // An empty description hides the title, so no empty row is left above the
                        // image.
                        if (TextUtils.isEmpty(splash.desc)) {
                            smallGdtTitle.setVisibility(View.GONE);
                        } else {
                            smallGdtTitle.setText(splash.desc);
                            smallGdtTitle.setVisibility(View.VISIBLE);
                        }
                    }
                    // The show is recorded only after the background loads. A failed background
                    // load leaves no entry in the show history.
                    recordShownAd(splash.id);
                    showAdSign = splash.isShowAdSign;
                }

                if (bgImage != null) {
                    bgImage.setVisibility(View.VISIBLE);
                }
                EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_SPLASH_NATIVE_BG_SHOW, String.valueOf(bgIndex));
                if (clickContainer != null) {
                    clickContainer.setVisibility(View.VISIBLE);
                }
                if (splashSkipText != null) {
                    splashSkipText.setVisibility(View.VISIBLE);
                }
                // shadeType 0 hides the tips layer and gives the shadow layer the full screen
                // rect. Any other value waits for the skip button's position, then starts the tips
                // animation.
                int tipsType = splash.shadeType;
                if (tipsType == 0) {
                    tipsLayer.setVisibility(View.GONE);
                    Integer[] ints = AdMJUtils.INSTANCE.getScreenMetrics();
                    Rect rect = new Rect(0, 0, ints[0], ints[1]);
                    shadowLayer.setTipsRect(rect, true);
                } else {
                    if (splashSkipText != null) {
                        // The skip rect is read after a post so skipLayout has been laid out and
                        // getGlobalVisibleRect reflects its real position.
                        splashSkipText.post(() -> {
                            if (skipLayout != null) {
                                Rect skipRect = new Rect();
                                skipLayout.getGlobalVisibleRect(skipRect);
                                shadowLayer.setSkipRect(skipRect);
                            }
                        });
                    }
                    tipsLayer.setTipsType(tipsType);
                    // The tips layer reports its click rect back through handleTipsRect once it
                    // has one.
                    tipsLayer.start(rect -> handleTipsRect(tipsType, splash, rect));
                }

                if (smallGdtSplashImage != null && bitmap != null) {
                    smallGdtSplashImage.setImageBitmap(bitmap);
                    //按宽度等比例计算图片的高度，低于规定的最大高度时才调整尺寸
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    int imageWidth = (int) DeviceTool.getDeminVal(R.dimen.ad_small_gdt_img_width);

                    // The height keeps the bitmap's aspect ratio at the fixed image width. For
                    // example, a 600x400 bitmap with a 300px image width gives 400 * 300 / 600 =
                    // 200px.
                    int imageHeight = (int) (bitmapHeight * imageWidth / (float) bitmapWidth);
                    int maxHeight = (int) DeviceTool.getDeminVal(R.dimen.ad_small_gdt_img_height);
                    // The new size is applied only when it is smaller than the maximum height
                    // dimension. Taller images keep the layout's own params.
                    if (imageHeight < maxHeight) {
                        ViewGroup.LayoutParams lp = smallGdtSplashImage.getLayoutParams();
                        if (lp != null) {
                            lp.width = imageWidth;
                            lp.height = imageHeight;
                            smallGdtSplashImage.setLayoutParams(lp);
                            if (smallGdtSplashImage.getParent() != null) {
                                smallGdtSplashImage.getParent().requestLayout();
                            }
                        }
                    }
                    if (splash != null && splash.isShowAdSign) {
                        halfAdLogoLayout.setVisibility(View.VISIBLE);
                    } else {
                        halfAdLogoLayout.setVisibility(View.GONE);
                    }
                    // The small logo loads only when isShowLogo is 1 and a logo URL exists. On
                    // success the ad-sign layout gets extra padding, and on error the logo is
                    // hidden.
                    if (splash != null && splash.isShowLogo == 1 && splash.logo != null && !TextUtils.isEmpty(splash.logo.imageUrl)) {
                        Callback logoCallback = new Callback() {
                            @Override
                            public void onSuccess() {
                                halfAdLogoLayout.setPadding(DeviceTool.dp2px(4), DeviceTool.dp2px(5), DeviceTool.dp2px(4), DeviceTool.dp2px(5));
                                halfAdLogoImage.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                halfAdLogoImage.setVisibility(View.GONE);

                            }
                        };
                        // The logo load is skipped when the view's activity is no longer alive,
                        // which leaves the logo in its current state.
                        if (AdUtil.activityIsAlive(halfAdLogoImage)) {
                            Picasso.with(mContext).load(splash.logo.imageUrl).resize(DeviceTool.dp2px(10), DeviceTool.dp2px(10)).into(halfAdLogoImage, logoCallback);
                        }
                    } else {
                        halfAdLogoImage.setVisibility(View.GONE);
                    }
                }
                if (smallSplashLayout != null) {
                    smallSplashLayout.setVisibility(View.VISIBLE);
                }
                if (viewShowListener != null) {
                    viewShowListener.onSplashVisible();
                }
                // The small third-party control is preferred when present. Only the branch that
                // records a show also notifies the start and records the timing.
                if (smallGdtAdControl != null) {
                    smallGdtAdControl.recordShow(smallGdtSplashImage);
                    notifySplashStarted();
                    // The fourth argument is this method's isBackground parameter, which carries
                    // the flag passed down from showBySplashType.
                    SplashTimeHolder.eventSplashTime(adSplash, SplashViewCreater.this.isBackground, true, isBackground);
                } else if (splashAdControl != null) {
                    splashAdControl.recordShow();
                    notifySplashStarted();
                    SplashTimeHolder.eventSplashTime(adSplash, SplashViewCreater.this.isBackground, true, isBackground);
                }
                // The half style counts down from timeoutMillis, not from the ad's showTime. At
                // the default 3000 ms that is 3 ticks.
                countdown = timeoutMillis / 1000;
                updateCountdownText();
                // Sending message 1 at once makes the first tick immediate. Each later tick is
                // queued 1000 ms after the one before.
                if (messageHandler != null) {
                    messageHandler.obtainMessage(1).sendToTarget();
                }
            }

            // Passes the tips layer's click rect to the shadow layer, full-clickable when
            // clickType is 1. The return value tells the tips layer whether a rect arrived.
            private Boolean handleTipsRect(int tipsType, AdSplash splashInfo, Rect rect) {
                MJLogger.i("zdxsplashbid_layer", "tipsType: " + tipsType + "  ,ClickRect:  " + (rect == null ? "" : rect.toString()));
                if (rect != null) {
                    shadowLayer.setTipsRect(rect, splashInfo.clickType == 1);
                }
                return rect != null;
            }

            @Override
            public void onError() {
                // A background that fails to load ends the half style with no show recorded.
                MJLogger.i("zdxsplashbid", "setHalfImage callback onError");
                finishSplash(false);
            }
        };

        // The callback is kept as bgImage's tag as well as being handed to Picasso.
        bgImage.setTag(bgCallback);
        // RGB_565 halves the memory of each pixel compared with ARGB_8888. The load is skipped
        // when the image view's activity is no longer alive.
        if (AdUtil.activityIsAlive(bgImage)) {
            Picasso.with(mContext).load(res[bgIndex]).noFade()
                    .config(Bitmap.Config.RGB_565)//使用RGB_565会让图片在某些机型模糊。但图片加载速度更快，并且更节约内存。
                    .into(bgImage, bgCallback);
        }

    }

    /**
     * 设置下半部分点击区域占比
     */
    private void setClickAreaWeights() {
        // Clamps the ad's clickArea to 0..100 and splits the vertical space by weight between
        // clickArea and bottomLayout. For example, 30 gives weights 30 and 70, and 130 is clamped
        // to 100, which leaves the bottom weight at 0.
        if (adSplash != null) {
            int clickWeights = adSplash.clickArea;
            MJLogger.i("sea", "sea splash mSplashPercent:" + clickWeights);
            if (clickWeights < 0) {
                clickWeights = 0;
            } else if (clickWeights > 100) {
                clickWeights = 100;
            }
            if (clickArea != null) {
                clickArea.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        0, clickWeights));
            }
            if (bottomLayout != null) {
                bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        0, 100 - clickWeights));
            }
        }
    }

    //全屏图展示
    private void showFullSplash(boolean isBackground) {
        // A missing or recycled bitmap ends the splash here, because every layout branch below
        // scales adSplash.bitmap.
        if (adSplash == null || adSplash.bitmap == null || adSplash.bitmap.isRecycled()) {
            MJLogger.i("zdxsplashbid", "    AdSplash为空或AdSplash.bitmap 为空");
            finishSplash(false);
            return;
        }
        MJLogger.i("zdxsplashbid", "素材类型：   " + (adSplash == null ? "" : adSplash.splashShowType));
        MJLogger.i("zdxsplashbid", "ad 类型：   " + ((adSplash == null || adSplash.adPositionStat == null || TextUtils.isEmpty(adSplash.adPositionStat.name())) ? "" : adSplash.adPositionStat.name()));
        // Screen width and height in pixels. The aspect-ratio test and the scale factors below use
        // them.
        float screenWidth = DeviceTool.getScreenWidth();
        float screenHeight = DeviceTool.getScreenHeight();
        int bitmapWidth = adSplash.bitmap.getWidth();
        int bitmapHeight = adSplash.bitmap.getHeight();
        // A zero dimension would divide by zero in the scale factors below, so it is reported as
        // an image error and finished.
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            reportImageError(adSplash, "bitmap图片宽高:" + bitmapWidth + " X " + bitmapHeight + "   尺寸不符合展示条件");
            SplashTimeHolder.eventSplashTime(adSplash, this.isBackground, false, isBackground);
            finishSplash(false);
            return;
        }
        // Reports event 29 once the bitmap has passed the size check.
        AdStatisticsUtil.getInstance().notifyEvent("29", AdUtil.getAdId(adSplash));
        //API 全屏图且宽高比与屏幕不一致时，按 logo 上方的容器适配
        if (adSplash.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY && adSplash.splashShowType == 3
                && bitmapHeight / (float) bitmapWidth != screenHeight / screenWidth) {
            // The API branch fits the image inside the container above splashLogo, whose top is
            // containerHeight. A top of 0, meaning not yet laid out, or a null logo gives -1.
            int containerWidth = DeviceTool.getScreenWidth();
            int containerHeight = (splashLogo == null || splashLogo.getTop() == 0) ? -1 : splashLogo.getTop();
            MJLogger.i("zdxsplashbid", "api 全屏+logo 容器宽度、高度：   " + containerWidth + " X " + containerHeight);
            RelativeLayout.LayoutParams lp = null;
            // alignBottomHeight is the image height when scaled to the container width. For
            // example, a 1080x1500 bitmap on a 1080px-wide screen gives a scale of 1.0 and a
            // height of 1500.
            float scaleValue = bitmapWidth / (float) containerWidth;
            int alignBottomHeight = (int) (bitmapHeight / scaleValue);
            //底部齐整后高度测量值
            MJLogger.i("zdxsplashbid", "api 全屏+logo logo(logo+系统底部栏)占屏幕的比重：   " + (1 - ((containerHeight / (float) DeviceTool.getScreenHeight()))));
            // When the image is shorter than the container, it is centred vertically in a
            // logo-height box with the shadow behind it. It is dropped as an error if it would
            // cover less than half the box.
            if (alignBottomHeight < containerHeight) {
                float alignBottomScale = alignBottomHeight / (float) containerHeight;
                // For example, a height of 700 in a 1600 container gives 0.4375, which is below
                // 0.5, so the image is reported and the splash finishes.
                if (alignBottomScale < 0.5f) {
                    reportImageError(adSplash, "图片高度/容器高度 小于50%(服务器可控)，则不展示图片素材");
                    SplashTimeHolder.eventSplashTime(adSplash, this.isBackground, false, isBackground);
                    finishSplash(false);
                    return;
                }
                // With 1500 in a 1600 container, bgImage becomes 1600 tall and the image is
                // shifted down (1600 - 1500) / 2 = 50px.
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, containerHeight);
                bgImage.setLayoutParams(lp);
                Matrix matrix = new Matrix();
                float scaleValue1 = bitmapWidth / (float) containerWidth;
                matrix.setScale(1.0f / scaleValue1, 1.0f / scaleValue1);
                matrix.postTranslate(0, (containerHeight - alignBottomHeight) / 2f);
                bgImage.setImageBitmap(adSplash.bitmap);
                bgImage.setScaleType(ImageView.ScaleType.MATRIX);
                bgImage.setImageMatrix(matrix);
                // The shadow shows the blurred copy only when one exists and isFrostedGlass is 1.
                // Otherwise it shows plain white.
                if (bgShadowImage != null) {
                    bgShadowImage.setVisibility(View.VISIBLE);
                    //高斯处理
                    if (adSplash.bitmapShadow == null || adSplash.bitmapShadow.isRecycled() || (adSplash.isFrostedGlass != 1)) {
                        bgShadowImage.setBackgroundColor(Color.WHITE);
                    } else {
                        bgShadowImage.setImageBitmap(adSplash.bitmapShadow);
                    }
                }
            } else {
                // When the image is taller than the container, this is the fraction of it that
                // would overflow. For example, 1900 against 1600 gives about 0.158. With
                // containerHeight -1 the value exceeds 1, so that case always goes to the
                // height-fit branch.
                float alignTopScale = (alignBottomHeight - containerHeight) / (float) alignBottomHeight;
                // Up to 22% overflow keeps the width fit across the whole screen and lets the
                // bottom run past the container, with no shadow.
                if (alignTopScale <= 0.22f) {
                    if (bgShadowImage != null) {
                        bgShadowImage.setVisibility(View.GONE);
                    }
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    bgImage.setLayoutParams(lp);
                    Matrix matrix = new Matrix();
                    float scaleValue1 = bitmapWidth / (float) containerWidth;
                    matrix.setScale(1.0f / scaleValue1, 1.0f / scaleValue1);
                    bgImage.setBackgroundColor(Color.WHITE);
                    bgImage.setImageBitmap(adSplash.bitmap);
                    bgImage.setScaleType(ImageView.ScaleType.MATRIX);
                    bgImage.setImageMatrix(matrix);
                } else {
                    // Larger overflow fits the image to the screen height instead. For example,
                    // 1080x2400 on a 2340px screen gives a ratio of about 1.026, a width of about
                    // 1053, and a centring shift of (1080 - 1053) / 2 = 13.5px.
                    float whRatio = bitmapHeight / (float) DeviceTool.getScreenHeight();
                    int resetImgWidth = (int) (bitmapWidth / whRatio);
                    // The height-fitted image must be at least half the container width. A
                    // narrower result is reported and finished.
                    if ((resetImgWidth / (float) containerWidth) >= 0.5f) {
                        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        bgImage.setLayoutParams(lp);
                        Matrix matrix = new Matrix();
                        matrix.setScale(1.0f / whRatio, 1.0f / whRatio);
                        matrix.postTranslate((containerWidth - resetImgWidth) / 2f, 0f);
                        bgImage.setImageBitmap(adSplash.bitmap);
                        bgImage.setScaleType(ImageView.ScaleType.MATRIX);
                        bgImage.setImageMatrix(matrix);
                        if (bgShadowImage != null) {
                            bgShadowImage.setVisibility(View.VISIBLE);
                            //高斯处理
                            if (adSplash.bitmapShadow == null || adSplash.bitmapShadow.isRecycled() || (adSplash.isFrostedGlass != 1)) {
                                bgShadowImage.setBackgroundColor(Color.WHITE);
                            } else {
                                bgShadowImage.setImageBitmap(adSplash.bitmapShadow);
                            }
                        }
                    } else {
                        reportImageError(adSplash, "宽度值,低于屏幕宽度的50%，则不展示图片素材");
                        SplashTimeHolder.eventSplashTime(adSplash, this.isBackground, false, isBackground);
                        finishSplash(false);
                        return;
                    }
                }
            }
        } else {
            //按屏幕宽度缩放，白色背景
            if (bgShadowImage != null) {
                // Non-API images, and API images whose aspect ratio exactly equals the screen's,
                // are scaled to the screen width on white with no shadow.
                bgShadowImage.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            bgImage.setLayoutParams(lp);
            // bitmapHeight1 holds the bitmap's width. scaleValue is that width over the screen
            // width, so realHeight is the height after scaling.
            int bitmapHeight1 = adSplash.bitmap.getWidth();
            float scaleValue = bitmapHeight1 / (float) DeviceTool.getScreenWidth();
            int realHeight = (int) (adSplash.bitmap.getHeight() / scaleValue);
            Matrix matrix = new Matrix();
            matrix.setScale(1.0f / scaleValue, 1.0f / scaleValue);
            // Type 5 images taller than the screen are moved up by half the overflow beyond screen
            // plus status bar, using integer division. For example, realHeight 2600, screen 2340
            // and status bar 80 give a shift of -90.
            if (adSplash.splashShowType == 5) {
                if (realHeight > DeviceTool.getScreenHeight()) {
                    matrix.postTranslate(0, -(realHeight - DeviceTool.getScreenHeight() - DeviceTool.getStatusBarHeight()) / 2);
                }
                MJLogger.i("zdxsplashbid", "渲染大小--" + " realHeight- " + realHeight + "    偏移量- " + -(realHeight - DeviceTool.getScreenHeight() - DeviceTool.getStatusBarHeight()) / 2 + "     ,设备高： " + DeviceTool.getScreenHeight() + "  ,设备宽： " + DeviceTool.getScreenWidth() + "   ,态栏高： " + DeviceTool.getStatusBarHeight());
            }
            MJLogger.i("zdxsplashbid", "投放ID：" + adSplash.id + "------" + adSplash.splashShowType + "  ,素材真实大小 width * height---" + bitmapHeight1 + " * " + adSplash.bitmap.getHeight() + "  ," + "url: " + ((adSplash != null && (adSplash.imageInfo != null && !TextUtils.isEmpty(adSplash.imageInfo.imageUrl))) ? adSplash.imageInfo.imageUrl : "") + "    ,------" + (1.0f / scaleValue));
            bgImage.setBackgroundColor(Color.WHITE);
            bgImage.setImageBitmap(adSplash.bitmap);
            bgImage.setScaleType(ImageView.ScaleType.MATRIX);
            bgImage.setImageMatrix(matrix);
        }
        //个性化广告
        if (adSplash.adPositionStat != MojiAdPositionStat.AD_SELF_PRIORITY) {
            // Only self-priority ads keep the layout's default label text, and every other
            // priority gets the text set here.
            adLogoText.setText("个性化广告");
        }
        adLogoLayout.setVisibility(adSplash.isShowAdSign ? View.VISIBLE : View.GONE);
        // showImageSplash runs before the type-5 logo move and the logo load. The countdown has
        // therefore already started when those steps run.
        showImageSplash(isBackground);
        // Type 5 pins the content logo layout to the parent's bottom, in addition to any rules it
        // already has.
        if (adSplash.splashShowType == 5) {
            RelativeLayout.LayoutParams contentLogoLay = (RelativeLayout.LayoutParams) contentLogoLayout.getLayoutParams();
            contentLogoLay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            contentLogoLayout.setLayoutParams(contentLogoLay);
        }
        // The small ad logo loads only if isShowLogo is 1, a logo URL exists and the ad sign is
        // shown. On load failure it is hidden.
        if (adSplash != null && adSplash.isShowLogo == 1 && adSplash.logo != null && !TextUtils.isEmpty(adSplash.logo.imageUrl) && adSplash.isShowAdSign) {
            Callback logoCallback = new Callback() {
                @Override
                public void onSuccess() {
                    adLogoImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    adLogoImage.setVisibility(View.GONE);
                }
            };
            // The callback is also stored as the logo view's tag, as in the half style.
            adLogoImage.setTag(logoCallback);
            Picasso.with(mContext).load(adSplash.logo.imageUrl).resize(DeviceTool.dp2px(10), DeviceTool.dp2px(10)).into(adLogoImage, logoCallback);
        } else {
            adLogoImage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a JSON record with the ad id, the image URL or an empty string, an illegal-type value
     * of 1 and the reason. It sends the record to the ad/data/print endpoint, then posts an
     * image-error event and event 42.
     */
    private void reportImageError(AdSplash splash, String des) {
        JSONObject pramas = new JSONObject();
        try {
            pramas.put("ad_id", String.valueOf(splash.id));
            pramas.put("image_url", (splash != null && splash.imageInfo != null && !TextUtils.isEmpty(splash.imageInfo.imageUrl)) ? splash.imageInfo.imageUrl : "");
            pramas.put("splash_api_illegal_type", 1);
            pramas.put("des", des);
            MJLogger.i("zdxsplashbid", "filterSplashAdLogoPost des：   " + pramas.toString());
            new AdSDKConsumeTimeStatRequest(pramas, "ad/data/print").execute();
        } catch (JSONException e) {
            MJLogger.e("SplashViewCreater", e);
        }
        // The EventManager event is sent even if building the JSON threw, carrying whatever fields
        // were added before the failure.
        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_AD_SPLASH_IMAGEERROR_SW, pramas.toString());
        AdStatisticsUtil.getInstance().notifyEvent("42", AdUtil.getAdId(splash));
    }

    /**
     * Both layers are bound in setUpView. Every show path writes to them, so setUpView must have
     * run first.
     */
    private SplashAdShadowLayer shadowLayer;
    private MJAdSplashTipsLayout tipsLayer;

    /**
     * Common tail of the full-image and shake paths: it positions the ad logo for the shade type,
     * sets up the tips or full-screen shadow rect, toggles the logos, records the show and starts
     * the countdown from showTime.
     */
    private void showImageSplash(boolean isFromBackground) {
        MJLogger.i("zdxsplashbid", "showImage");
        if (bgImage != null) {
            bgImage.setVisibility(View.VISIBLE);
        }

        int tipsType = adSplash.shadeType;
        // The logo must be moved before the tips start, because the tips layer measures its click
        // rect from the current layout.
        adjustLogoForShade(tipsType);
        if (tipsType != 0) {
            Rect skipRect = new Rect();
            gdtSkipLayout.getGlobalVisibleRect(skipRect);
            shadowLayer.setSkipRect(skipRect);
            // An empty rect is passed as the vip area, so the shadow layer has nothing to leave
            // uncovered there.
            Rect vipRect = new Rect();
            shadowLayer.setVipRect(vipRect);
            tipsLayer.setTipsType(tipsType);
            tipsLayer.start(rect -> handleShakeTipsRect(tipsType, rect));
        } else {
            // shadeType 0 skips the tips animation, and the whole screen is given to the shadow
            // layer as the clickable rect.
            tipsLayer.setVisibility(View.GONE);
            Integer[] ints = AdMJUtils.INSTANCE.getScreenMetrics();
            Rect rect = new Rect(0, 0, ints[0], ints[1]);
            shadowLayer.setTipsRect(rect, true);
        }

        if (splashLogo != null) {
            if (adSplash != null) {
                // Type 5 makes splashLogo invisible but keeps its space, and shows the separately
                // placed full-style logo instead.
                splashLogo.setVisibility(adSplash.splashShowType == 5 ? View.INVISIBLE : View.VISIBLE);
            }
            if (fullStyleMojiLogo != null) {
                fullStyleMojiLogo.setVisibility(adSplash.splashShowType == 5 ? View.VISIBLE : View.GONE);
            }
        }
        if (clickContainer != null) {
            clickContainer.setVisibility(View.VISIBLE);
        }
        if (viewShowListener != null) {
            viewShowListener.onSplashVisible();
        }
        // The ad id is recorded whether or not a control exists. Only the control branch records
        // the show, notifies the start and records the timing.
        if (adSplash != null) {
            recordShownAd(adSplash.id);
        }
        if (splashAdControl != null) {
            splashAdControl.recordShow();
            notifySplashStarted();
            SplashTimeHolder.eventSplashTime(adSplash, isBackground, true, isFromBackground);
        }
        // showTime is in milliseconds, so 5000 gives a countdown of 5, and values under 1000 give
        // 0, which finishes on the first tick.
        countdown = (int) (showTime / 1000);
        updateCountdownText();
        if (messageHandler != null) {
            messageHandler.obtainMessage(1).sendToTarget();
        }
    }

    /**
     * Repositions the ad-sign container only while the ad sign is visible. Shade types 5 and 6
     * move it to the left with a -15dp bottom margin, and all other types align it right.
     */
    private void adjustLogoForShade(int tipsType) {
        if (adLogoLayout != null && adLogoLayout.getVisibility() == View.VISIBLE) {
            if (tipsType != 5 && tipsType != 6) {
                alignAdLogoRight(tipsType == 1);
            } else {
                // The parent's params are changed in place without calling setLayoutParams, so
                // they take effect on its next layout pass.
                ViewParent parent = adLogoLayout.getParent();
                if (parent instanceof LinearLayout) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((LinearLayout) parent).getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.bottomMargin = -DeviceTool.dp2px(15);
                }
            }
        }
    }

    /**
     * Undoes the left alignment and negative margin, aligns the container right, and gives the
     * ad-sign layout a bottom margin from x77 when largeMargin is set (shade type 1) and from x1
     * otherwise.
     */
    private void alignAdLogoRight(boolean largeMargin) {
        if (adLogoLayout != null && adLogoLayout.getVisibility() == View.VISIBLE) {
            ViewParent parent = adLogoLayout.getParent();
            if (parent instanceof LinearLayout) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((LinearLayout) parent).getLayoutParams();
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.bottomMargin = 0;
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            ((LinearLayout.LayoutParams) adLogoLayout.getLayoutParams()).bottomMargin = (int) DeviceTool.getDeminVal(largeMargin
                    ? R.dimen.x77 : R.dimen.x1);
        }
    }

    /**
     * Tips callback for the in-house image paths. It hands the rect to the shadow layer,
     * full-clickable when clickType is 1, and for shade types 9 and 10 follows it with a
     * zero-size, non-clickable rect.
     */
    private Boolean handleShakeTipsRect(int tipsType, Rect rect) {
        MJLogger.i("zdxsplashbid_layer", "tipsType: " + tipsType + "  ,ClickRect:  " + (rect == null ? "" : rect.toString()));
        if (rect != null) {
            shadowLayer.setTipsRect(rect, adSplash.clickType == 1);
            if (tipsType == 9 || tipsType == 10) {
                Rect r = new Rect(0, 0, 0, 0);
                shadowLayer.setTipsRect(r, false);
            }
        }
        return rect != null;
    }

    /**
     * Posted from layoutSkipViews, so the skip layout's global rect is read after its new margins
     * have been applied.
     */
    private void updateSkipRect() {
        Rect rect = new Rect();
        gdtSkipLayout.getGlobalVisibleRect(rect);
        shadowLayer.setSkipRect(rect);
    }

    /**
     * Same handling as handleShakeTipsRect, but clickType is read from the third-party ad passed
     * in by onSkipRect.
     */
    private Boolean handleThirdTipsRect(int tipsType, AdSplashThird splash, Rect rect) {
        MJLogger.i("zdxsplashbid_layer", "tipsType: " + tipsType + "  ,ClickRect:  " + (rect == null ? "" : rect.toString()));
        if (rect != null) {
            shadowLayer.setTipsRect(rect, splash.clickType == 1);
            if (tipsType == 9 || tipsType == 10) {
                Rect r = new Rect(0, 0, 0, 0);
                shadowLayer.setTipsRect(r, false);
            }
        }
        return rect != null;
    }

    /**
     * Re-reads the status-bar height, now that the view is attached, and places both skip layouts
     * at the top right and the full-style logo at the top left. All three sit below the status
     * bar.
     */
    private void layoutSkipViews(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarHeight = DeviceTool.getMaxStatusHeight(v.getRootView().getRootWindowInsets());
        } else {
            statusBarHeight = DeviceTool.getStatusBarHeight();
        }
        // Both skip layouts get the same margins: a top of statusBarHeight + 14dp and a right of
        // 14dp.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gdtSkipLayout.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(0, statusBarHeight + DeviceTool.dp2px(14), DeviceTool.dp2px(14), 0);
        gdtSkipLayout.setLayoutParams(params);
        // The shadow layer's skip rect is refreshed only after layout has applied the new margins.
        v.post(this::updateSkipRect);

        params = (RelativeLayout.LayoutParams) skipLayout.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        params.setMargins(0, statusBarHeight + DeviceTool.dp2px(14), DeviceTool.dp2px(14), 0);
        skipLayout.setLayoutParams(params);

        // The full-style logo gets a fixed 124x29dp box with a left margin of 14dp and a top
        // margin of statusBarHeight + 10dp.
        params = new RelativeLayout.LayoutParams(DeviceTool.dp2px(124), DeviceTool.dp2px(29));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(DeviceTool.dp2px(14), statusBarHeight + DeviceTool.dp2px(10), 0, DeviceTool.dp2px(2));
        fullStyleMojiLogo.setLayoutParams(params);
    }

    /**
     * Shake style: width-fits the main bitmap and the first two shake bitmaps. The first shake
     * image is shown and the second hidden. It then runs the common image tail, starts shake
     * listening and places the shake logo.
     */
    private void showShakeSplash(boolean isBackground) {
        if (!isShakeImagesReady(adSplash)) {
            finishSplash(false);
        } else {
            // Each bitmap is scaled so its width equals the screen width. For example, a
            // 1440px-wide image on a 1080px screen is scaled by 0.75.
            float scaleValue = adSplash.bitmap.getWidth() / (float) DeviceTool.getScreenWidth();
            Matrix matrix = new Matrix();
            matrix.setScale(1.0f / scaleValue, 1.0f / scaleValue);

            bgImage.setBackgroundColor(0);
            bgImage.setImageBitmap(adSplash.bitmap);
            bgImage.setScaleType(ImageView.ScaleType.MATRIX);
            bgImage.setImageMatrix(matrix);

            // Fewer than two shake images, or missing image views, finish the splash.
            // showImageSplash below still runs afterwards, and finishSplash has already stopped
            // the sensor helper that it starts.
            if (adSplash.adSplashShakeInfoList == null || adSplash.adSplashShakeInfoList.size() < 2
                    || shakeImage1 == null || shakeImage2 == null) {
                finishSplash(false);
            } else {
                float scaleValue1 = adSplash.adSplashShakeInfoList.get(0).getLocalFileBitmap()
                        .getWidth() / (float) DeviceTool.getScreenWidth();
                Matrix matrix1 = new Matrix();
                matrix1.setScale(1.0f / scaleValue1, 1.0f / scaleValue1);

                shakeImage1.setBackgroundColor(Color.WHITE);
                shakeImage1.setImageBitmap(adSplash.adSplashShakeInfoList.get(0).getLocalFileBitmap());
                shakeImage1.setScaleType(ImageView.ScaleType.MATRIX);
                shakeImage1.setImageMatrix(matrix1);
                shakeImage1.setVisibility(View.VISIBLE);

                float scaleValue2 = adSplash.adSplashShakeInfoList.get(1).getLocalFileBitmap()
                        .getWidth() / (float) DeviceTool.getScreenWidth();
                Matrix matrix2 = new Matrix();
                matrix2.setScale(1.0f / scaleValue2, 1.0f / scaleValue2);

                shakeImage2.setBackgroundColor(Color.WHITE);
                shakeImage2.setImageBitmap(adSplash.adSplashShakeInfoList.get(1).getLocalFileBitmap());
                shakeImage2.setScaleType(ImageView.ScaleType.MATRIX);
                shakeImage2.setImageMatrix(matrix2);
                // The second image starts INVISIBLE, so onShake shows it on the first shake and
                // the images then alternate.
                shakeImage2.setVisibility(View.INVISIBLE);

                shakeLayout.setVisibility(View.VISIBLE);
            }

            // The countdown starts here, so shaking toggles images only until the timer finishes
            // the splash.
            showImageSplash(isBackground);
            if (sensorHelper == null) {
                sensorHelper = new SensorManagerHelper(mContext);
            }
            // The listener is replaced on each show, and the helper object is reused.
            sensorHelper.setOnShakeListener(this::onShake);

            shakeLogoLayout.setVisibility(adSplash.isShowAdSign ? View.VISIBLE : View.GONE);

            // The shake logo box is 54dp wide when the logo image loads and 40dp wide without it,
            // placed above the shake layout at the right.
            if (adSplash.isShowLogo == 1 && adSplash.logo != null && !TextUtils.isEmpty(adSplash.logo.imageUrl)) {
                Callback logoCallback = new Callback() {
                    @Override
                    public void onSuccess() {

                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceTool.dp2px(54), DeviceTool.dp2px(18));
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        lp.addRule(RelativeLayout.ABOVE, R.id.ll_shake);
                        shakeLogoLayout.setGravity(Gravity.CENTER_VERTICAL);
                        shakeLogoLayout.setLayoutParams(lp);
                        shakeLogoImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceTool.dp2px(40), DeviceTool.dp2px(18));
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        lp.addRule(RelativeLayout.ABOVE, R.id.ll_shake);
                        shakeLogoLayout.setGravity(Gravity.CENTER_VERTICAL);
                        shakeLogoLayout.setLayoutParams(lp);
                        shakeLogoImage.setVisibility(View.GONE);
                    }
                };
                shakeLogoImage.setTag(logoCallback);
                Picasso.with(mContext).load(adSplash.logo.imageUrl).resize(DeviceTool.dp2px(12), DeviceTool.dp2px(12)).into(shakeLogoImage, logoCallback);
            } else {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceTool.dp2px(40), DeviceTool.dp2px(18));
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ABOVE, R.id.ll_shake);
                shakeLogoLayout.setGravity(Gravity.CENTER_VERTICAL);
                shakeLogoLayout.setLayoutParams(lp);
            }
        }
    }

    /**
     * Toggles the two shake images on each accepted shake and reports an exposure for the image
     * that becomes visible, with its own statistics URL and params.
     */
    private void onShake() {
        // Shakes less than 350 ms after the last accepted one are ignored, so one physical shake
        // that fires several sensor events counts once.
        if (System.currentTimeMillis() - lastShakeTime < 350) return;
        lastShakeTime = System.currentTimeMillis();
        MJLogger.i("zdxshakesplash", "  ----摇动监听 ");
        // The first image is hidden after the first shake, so that shake reports page 2, the next
        // reports page 1, and so on.
        if (shakeImage1.getVisibility() != View.VISIBLE) {
            shakeImage1.setVisibility(View.VISIBLE);
            shakeImage2.setVisibility(View.INVISIBLE);
            JSONObject jsonObj = new JSONObject();
            try {
                MJLogger.i("zdxshakesplash", "  图1曝光打点 ");
                jsonObj.put("mma_type", "other");
                jsonObj.put("use_mma", false);
                jsonObj.put("url", adSplash.adSplashShakeInfoList.get(0).getShowStaticsUrl());

                EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_AD_SPLASH_IMAGE_SH_PAGE_1,
                        String.valueOf(adSplash.id),
                        new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, jsonObj.toString())
                                .setNewAdParams(adSplash.adSplashShakeInfoList.get(0).getAdStatShowParams()));
            } catch (JSONException e) {
                MJLogger.i("zdxshakesplash", "   " + e.toString());
            }
        } else {
            shakeImage2.setVisibility(View.VISIBLE);
            shakeImage1.setVisibility(View.INVISIBLE);
            JSONObject jsonObj = new JSONObject();
            try {
                MJLogger.i("zdxshakesplash", "  图2曝光打点 ");
                jsonObj.put("mma_type", "other");
                jsonObj.put("use_mma", false);
                jsonObj.put("url", adSplash.adSplashShakeInfoList.get(1).getShowStaticsUrl());

                EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_AD_SPLASH_IMAGE_SH_PAGE_2,
                        String.valueOf(adSplash.id),
                        new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, jsonObj.toString())
                                .setNewAdParams(adSplash.adSplashShakeInfoList.get(1).getAdStatShowParams()));
            } catch (JSONException e) {
                MJLogger.i("zdxshakesplash", "   " + e.toString());
            }
        }
    }

    /**
     * Called by the SDK loader with its skip button's rect. A non-zero shadeType starts the tips
     * animation against that rect. Zero gives the whole screen to the shadow layer.
     */
    @Override
    public void onSkipRect(@NotNull Rect r, AdSplashThird splashThird, View view) {
        if (null == splashThird) {
            return;
        }
        int tipsType = splashThird.shadeType;
        if (tipsType != 0) {
            shadowLayer.setSkipRect(r);
            tipsLayer.setTipsType(tipsType);
            tipsLayer.start(rect -> handleThirdTipsRect(tipsType, splashThird, rect));
        } else {
            tipsLayer.setVisibility(View.GONE);
            Integer[] ints = AdMJUtils.INSTANCE.getScreenMetrics();
            Rect rect = new Rect(0, 0, ints[0], ints[1]);
            shadowLayer.setTipsRect(rect, true);
        }
    }

    /**
     * Routes the loader's completion through finishSplash, so it is subject to the same once-only
     * guard.
     */
    @Override
    public void onFinish(boolean isClick) {
        // Passes the SDK's own click flag through.
        finishSplash(isClick);
    }

    /**
     * Hands the SDK loader the containers it draws into and this object as callback. It uses the
     * activity from setActivity, which is null if that was never called.
     */
    public void loadSDKData(AdMojiSplash splashAd, SplashSDKDownloadControl.ISplashThirdSDKCallBack sdkCallBack) {
        new SplashSDKDownloadControl().doDownload(activity, splashContainer, gdtSkipLayout, fullSplashLayout, gdtSkipText, splashAd, sdkCallBack, this);
    }

    /**
     * Every end of the splash passes through here. It stops shake sensing on every call, then
     * notifies the listener only on the first call.
     */
    private void finishSplash(boolean isClick) {
        MJLogger.i("zdxsplashbid", "showSplash isClick-" + isClick + "     inFinish--" + finished);
        if (sensorHelper != null) {
            sensorHelper.stop();
        }
        if (finished) return;
        finished = true;
        if (null != finishListener) {
            finishListener.onSplashFinish(isClick);
            // The listener is cleared after use, so a later finish cannot reach it even if
            // finished were reset.
            finishListener = null;
        }
    }

    /**
     * Reads the in-house skip layout's on-screen rect so the shadow layer keeps the skip button
     * uncovered.
     */
    private void updateSkipLayoutRect() {
        if (skipLayout != null) {
            Rect skipRect = new Rect();
            skipLayout.getGlobalVisibleRect(skipRect);
            shadowLayer.setSkipRect(skipRect);
        }
    }

    /**
     * Makes the skip controls visible and writes "N skip" to both skip texts. It relies on
     * mContext to read the string resource.
     */
    private void updateCountdownText() {
        if (fullSplashLayout != null) {
            fullSplashLayout.setVisibility(View.VISIBLE);
        }
        if (splashSkipText != null) {
            splashSkipText.setVisibility(View.VISIBLE);
            // Posted so the skip rect is measured after the text change has been laid out.
            splashSkipText.post(() -> updateSkipLayoutRect());
        }
        if (splashSkipText != null) {
            splashSkipText.setText(new StringBuffer().append(countdown).append(" ").append(mContext.getResources().getString(R.string.ad_skip)));
        }
        if (gdtSkipText != null) {
            gdtSkipText.setText(new StringBuffer().append(countdown).append(" ").append(mContext.getResources().getString(R.string.ad_skip)));
        }
    }

    /**
     * True only when the main bitmap is live and there are at least two shake entries, each
     * non-null with an existing file and a live decoded bitmap.
     */
    private boolean isShakeImagesReady(AdSplash adData) {
        if (adData == null)
            return false;
        else if (adData.bitmap == null || adData.bitmap.isRecycled())
            return false;
        else if (adData.adSplashShakeInfoList == null || adData.adSplashShakeInfoList.isEmpty() || adData.adSplashShakeInfoList.size() < 2) {
            return false;
        } else {
            for (AdSplashShakeInfo info : adData.adSplashShakeInfoList) {
                if (info == null || TextUtils.isEmpty(info.getLocalFilePath()) || !(new File(info.getLocalFilePath()).exists()) || (info.getLocalFileBitmap() == null) || info.getLocalFileBitmap().isRecycled())
                    return false;
            }
            return true;
        }
    }

    /**
     * An empty expected MD5 fails the check, so only files with a known checksum that matches it
     * are shown.
     */
    private boolean checkFileMd5(final File file, final String md5) {
        if (TextUtils.isEmpty(md5)) {
            return false;
        }
        //校验文件完整性
        String fileMD5String = AdFileUtil.getFileMD5String(file);
        return md5.equals(fileMD5String);
    }

    /**
     * Picasso holds its Target weakly, so this field keeps the target reachable while the image
     * downloads.
     */
    private MyTarget bitmapTarget = new MyTarget();

    /**
     * Picasso target for the half-style image. setAdSplash must be called before each load,
     * because the callbacks read the stored ad and flag.
     */
    public class MyTarget implements Target {
        private AdSplash adSplash;
        private boolean isBackground;

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            MJLogger.i("zdxsplashbid", "target onBitmapFailed");
            // A failed download reports a request failure for the session if an ad was set, then
            // finishes.
            if (null != adSplash) {
                AdStatistics.getInstance().requestSplashImgFail(adSplash.sessionId);
            }
            finishSplash(false);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            MJLogger.i("zdxsplashbid", "target on bitmap loaded");
            if (null != adSplash) {
                // SDK-priority ads send an extra show event with a fixed time label before the
                // load end time is recorded.
                if (adSplash.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                    EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_GDT_SMALL_SPLASH_SHOW, "time:1050");
                }
                AdStatistics.getInstance().endRequestSplashImg(adSplash.sessionId, System.currentTimeMillis());
            }
            // showHalfImage also handles a null ad by skipping the title and record steps, but it
            // finishes if the bitmap is null.
            showHalfImage(adSplash, bitmap, isBackground);
        }

        public void setAdSplash(AdSplash splash, boolean isBackground) {
            adSplash = splash;
            this.isBackground = isBackground;
        }
    }

    /**
     * Used both for the SplashAdControl context and for the SDK loader, so it must be set before
     * showSplash or loadSDKData to take effect.
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing this object. Message
     * 1 is the countdown tick, first sent by the show paths and re-queued every 1000 ms.
     */
    final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MJLogger.i("zdxsplashbid", "handler handle msg recLen:" + countdown);
            if (msg.what == 1) {
                // For example, a countdown of 3 shows 3, 2 and 1 on three ticks a second apart,
                // then the fourth tick finds 0 and finishes.
                if (countdown <= 0) {
                    removeMessages(1);
                    finishSplash(false);
                    // The decrement after finishing leaves countdown at -1, and no further tick is
                    // queued.
                    countdown--;
                } else {
                    updateCountdownText();
                    countdown--;
                    // The text is updated before the decrement, so the number shown is the one for
                    // the current second.
                    sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };

    /**
     * Separate from onSplashVisible, and reached only once a show has been recorded.
     */
    private void notifySplashStarted() {
        if (viewShowListener != null) {
            viewShowListener.onSplashStarted();
        }
    }

    /**
     * Increments the stored splash show count only when the need-stat flag is set, and clears the
     * flag first. One setting of the flag gives at most one increment.
     */
    private void countSplashShow(MojiAdPreference adPreference) {
        if (adPreference.isNeedStatSplashCount()) {
            adPreference.saveNeedStatSplashCount(false);
            //统计轮播的开屏个数
            int splashShowCount = adPreference.getSplashShowCount() + 1;
            adPreference.saveSplashShowCount(splashShowCount);
            MJLogger.i("SplashViewCreater", "sea splash 轮播-SplashViewCreater-当前展示个数" + splashShowCount);
        }
    }

    /**
     * Updates the stored show history for an ad id: the show count, the last shown id, and today's
     * and all-time id lists. It is called once per shown ad, whatever the path.
     */
    private void recordShownAd(long adId) {
        MojiAdPreference adPreference = new MojiAdPreference();
        //统计轮播的开屏个数
        countSplashShow(adPreference);
        //记录此id
        adPreference.saveSplashAdShowLastId(adId);
        //当天及已展示的 ids
        List<Long> todaySplashAdIds = adPreference.getTodaySplashAdIds();
        List<Long> showedSplashAdIds = adPreference.getShowedSplashAdIds();
        // Ids are appended only if absent, so showing the same ad twice in a day leaves one entry.
        // A null stored list starts a new single-entry list.
        if (todaySplashAdIds != null && !todaySplashAdIds.contains(adId)) {
            todaySplashAdIds.add(adId);
            adPreference.saveTodaySplashAdIds(todaySplashAdIds);
        } else if (todaySplashAdIds == null) {
            List<Long> list = new ArrayList<>();
            list.add(adId);
            adPreference.saveTodaySplashAdIds(list);
        }
        // Same no-duplicate rule for the all-time list, with a new single-entry list when none is
        // stored.
        if (showedSplashAdIds != null && !showedSplashAdIds.contains(adId)) {
            showedSplashAdIds.add(adId);
            adPreference.saveShowedSplashAdIds(showedSplashAdIds);
        } else if (showedSplashAdIds == null) {
            List<Long> list = new ArrayList<>();
            list.add(adId);
            adPreference.saveShowedSplashAdIds(list);
        }
        MJLogger.i("SplashViewCreater", "sea splash 轮播-SplashViewCreater-今天展示的ID：" + adId + "--" + adPreference.getTodaySplashAdIds() + "--" + adPreference.getShowedSplashAdIds());
    }
}
