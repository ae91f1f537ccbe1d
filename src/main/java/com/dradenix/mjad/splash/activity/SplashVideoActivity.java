/*
 * Plays a full-screen splash video ad passed in the launching intent, inside a clipping container,
 * with skip, click and tips overlays on top. Once the player reports it is prepared, the activity
 * records the shown ad id, reports the impression and starts a one-second RxJava interval. The
 * interval posts ticks to timerHandler, which updates the skip countdown and ends the splash when
 * it reaches zero. Skip, completion, errors, countdown end and native-open clicks all go through
 * finishSplash, which runs only once. That method either shrinks the video clip onto the floating
 * ad position, when the OneshotStateManager singleton allows a linked hand-off, or simply fades
 * out.
 */
package com.dradenix.mjad.splash.activity;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.base.MJActivity;
import com.dradenix.mjad.R;
import com.dradenix.mjad.SplashTimeHolder;
import com.dradenix.mjad.enumdata.MojiAdOpenType;
import com.dradenix.mjad.event.AdFloatingRequestEvent;
import com.dradenix.mjad.event.AdOneShotStartEvent;
import com.dradenix.mjad.event.OneShotEvent;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.splash.OneshotStateManager;
import com.dradenix.mjad.splash.control.SplashAdControl;
import com.dradenix.mjad.splash.data.AdSplashVideo;
import com.dradenix.mjad.splash.view.ClipRelativeLayout;
import com.dradenix.mjad.splash.view.MJAdSplashTipsLayout;
import com.dradenix.mjad.splash.view.SplashAdShadowLayer;
import com.dradenix.mjad.splash.view.videoplayer.AbsAdVideoPlayer;
import com.dradenix.mjad.splash.view.videoplayer.AdSplashVideoPlayer;
import com.dradenix.mjad.splash.view.videoplayer.AdTextureVideoPlayer;
import com.dradenix.mjad.tab.TabAdRequestManager;
import com.dradenix.mjad.util.AdFileUtil;
import com.dradenix.mjad.util.AdMJUtils;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.statistics.AdStatisticsUtil;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 开屏视频广告页
 */

public class SplashVideoActivity extends MJActivity implements AbsAdVideoPlayer.OnVideoStatListener {
    /**
     * Passed to setResult on every finishSplash call that gets past the finished guard, so the
     * caller can tell the splash video has ended.
     */
    public static final int VIDEO_RESULT_CODE = 99;
    private AdSplashVideoPlayer videoPlayer;
    private RelativeLayout skipLayout;
    private TextView skipView;
    private ClipRelativeLayout videoContainer;
    private ImageView bgImage;
    /**
     * Reset to false in initView before playback starts. Together with showDefault, it decides
     * whether the first countdown tick hides the default background image.
     */
    private boolean videoReady;
    private RelativeLayout clickView;
    private RelativeLayout bottomLayout;
    private LinearLayout clickContainer;
    private ImageView splashLogo;
    private AdSplashVideo splashVideo;
    /**
     * -999 is a sentinel meaning no touch was recorded. handleAdClick replaces a missing up
     * coordinate with the matching down coordinate.
     */
    private int downX = -999;
    private int downY = -999;
    private int upX = -999;
    private int upY = -999;
    private LinearLayout adSignLayout;
    private ImageView adLogoView;
    /**
     *显示时间
     */
    private int showDuration = 3000;
    /**
     * An ActivityHandler: any message it delivers finishes the splash. onError uses it to delay
     * that finish by 500 ms.
     */
    private Handler handler;
    /**
     * Read from the "if_show_default" extra and true by default. It decides whether the default
     * background image is shown and whether a failed play keeps that image briefly before
     * finishing.
     */
    private boolean showDefault = true;
    private boolean fromBackground;
    private boolean isBoost;
    /**
     * Set on the first finishSplash call. Later triggers (countdown end, completion, errors,
     * ActivityHandler) then return at once, so the exit path runs a single time.
     */
    private boolean finished;
    /**
     * Cleared on the first handled ad click, so later taps are ignored and no second click is
     * reported.
     */
    private boolean clickable = true;
    private ImageView fullStyleLogo;
    private int statusBarHeight;
    private MJAdSplashTipsLayout tipsLayout;
    private SplashAdShadowLayer shadowLayer;
    private TextView wifiPreStoreView;

    /**
     * Hides the overlays, rounds the corners and animates the container's clip rectangle over 1000
     * ms, from full screen to the floating ad's rectangle. Each frame goes through updateClipRect.
     * The activity finishes only when the animation ends.
     */
    private void animateToFloat() {
        skipLayout.setVisibility(View.GONE);
        wifiPreStoreView.setVisibility(View.GONE);
        fullStyleLogo.setVisibility(View.GONE);
        adSignLayout.setVisibility(View.GONE);
        //圆角
        videoContainer.setRadius(24);
        float screenHeight = DeviceTool.getScreenHeight();
        float screenWidth = DeviceTool.getScreenWidth();
        // 浮层的宽和高
        float endLeft = getResources().getDimension(R.dimen.x144);
        float endTop = getResources().getDimension(R.dimen.x81);
        //裁剪框从全屏缩放到浮层位置
        PropertyValuesHolder left = PropertyValuesHolder.ofFloat("left", 0, OneshotStateManager.getInstance().getFloatLeft(this));
        // Both top and bottom are shifted by the same x12 dimension, so the final height stays
        // equal to endTop. The holder variable names differ from the property keys they carry;
        // updateClipRect reads the keys.
        PropertyValuesHolder right = PropertyValuesHolder.ofFloat("top", 0, OneshotStateManager.getInstance().getFloatTop(this) + getResources().getDimension(R.dimen.x12));
        PropertyValuesHolder width = PropertyValuesHolder.ofFloat("right", (int) screenWidth, OneshotStateManager.getInstance().getFloatLeft(this) + endLeft);
        PropertyValuesHolder height = PropertyValuesHolder.ofFloat("bottom", (int) screenHeight, OneshotStateManager.getInstance().getFloatTop(this) + endTop + getResources().getDimension(R.dimen.x12));
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(left, right, width, height);
        valueAnimator.addUpdateListener(animation -> updateClipRect(animation));
        valueAnimator.setDuration(1000);
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // No exit transition, so the shrunken clip appears to turn into the floating ad.
                // The oneshot state is set to 1 only after the hand-off animation has finished.
                finish();
                overridePendingTransition(0, 0);
                OneshotStateManager.getInstance().setOneshotState(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }


    private void finishSplash() {
        finishSplash(false);
    }

    /**
     * isFinish is true only from the countdown reaching zero and from video completion; only then
     * is the full-show event logged. Steps: stop the countdown, free the background bitmap, set
     * the result, post the linked-ad event, re-check linkage on a hot start, then choose between
     * the float animation and a plain fade-out finish.
     */
    private void finishSplash(boolean isFinish) {
        if (finished) {
            return;
        }
        finished = true;
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        if (bgImage != null) {
            bgImage.setImageBitmap(null);
        }
        if (isFinish) {
            if (splashVideo != null){
                EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_SPLASH_SHOW_FORAPPLE, String.valueOf(splashVideo.id));
            }
        }
        setResult(VIDEO_RESULT_CODE);
        // A non-zero oneShotAdvertingId posts OneShotEvent. The skip button zeroes this id
        // beforehand, so a skipped ad never posts it.
        if(splashVideo !=null && splashVideo.oneShotAdvertingId != 0){
            EventBus.getDefault().post(new OneShotEvent(splashVideo.oneShotAdvertingId));
        }
        //热启动时判断联动是否有效
        if (!AdStatisticsUtil.getInstance().isColdStart()) {
            // On a hot start, linkage stays on only if it was already on and isHotStartValid
            // agrees. On a cold start the flag is left unchanged.
            if (OneshotStateManager.getInstance().isOneshot() && OneshotStateManager.getInstance().isHotStartValid()) {
                OneshotStateManager.getInstance().setOneshot(true);
                MJLogger.i("ad_oneshot","热启动，联动触发");
            } else {
                OneshotStateManager.getInstance().setOneshot(false);
            }
        }
        // The float hand-off needs all of these: the activity still active (not paused), linkage
        // on, a floating ad whose id matches the oneshot float id, and either style 1, or style 8
        // with its video file present and matching its MD5. For example, style 8 with a missing
        // file takes the else branch.
        if (active && OneshotStateManager.getInstance().isOneshot()
                && OneshotStateManager.getInstance().getFloatAdCommon() !=null
                && String.valueOf(OneshotStateManager.getInstance().getFloatAdCommon().id).equals(OneshotStateManager.getInstance().getOneshotFloatId())
                && ((OneshotStateManager.getInstance().getFloatAdCommon().adStyle == 8 &&  isFloatingAdReady())
                || (OneshotStateManager.getInstance().getFloatAdCommon().adStyle == 1))) {
            if (tipsLayout != null) {

                tipsLayout.setVisibility(View.GONE);
            }
            MJLogger.i("ad_oneshot","联动开始----浮层id:"+OneshotStateManager.getInstance().getOneshotFloatId());
            // The floating request is posted first, then the clip animation starts, then the start
            // event is posted. The activity itself finishes later, in the animation's end
            // callback.
            EventBus.getDefault().post(new AdFloatingRequestEvent(OneshotStateManager.getInstance().getFloatAdCommon(), OneshotStateManager.getInstance().getFloatSessionId()));
            animateToFloat();
            EventBus.getDefault().post(new AdOneShotStartEvent());
        } else {
            // Plain exit: stop playback, clear all linkage state and fade out.
            if (videoPlayer != null) {
                videoPlayer.stop();
            }
            OneshotStateManager.getInstance().reset();
            finish();
            overridePendingTransition(R.anim.empty_instead, R.anim.ad_activity_alpha_out);
        }
    }

    /**
     * Gives the shadow layer the skip button's on-screen rectangle. It is called through post, so
     * the rectangle is measured after layout.
     */
    private void updateSkipRect() {
        if (skipLayout != null) {
            Rect skipRect = new Rect();
            skipLayout.getGlobalVisibleRect(skipRect);
            shadowLayer.setSkipRect(skipRect);
        }
    }

    /**
     * The interval subscription that drives the countdown. It is disposed in finishSplash, in the
     * zero branch of timerHandler, before a new one is made in onPrepared, and in onDestroy.
     */
    Disposable countdownDisposable;

    /**
     * Passes the tips layout's click rectangle to the shadow layer; that rectangle is clickable
     * only when clickType is 1. For tips types 9 and 10 it is at once replaced by an empty,
     * non-clickable rectangle. Returns whether a rectangle was supplied.
     */
    private Boolean handleTipsClick(int tipsType, Rect clickRect) {
        MJLogger.i("zdxsplashbid_layer", "tipsType: " + tipsType + "  ,ClickRect:  " + (clickRect == null ? "" : clickRect.toString()));

        if (clickRect != null) {
            shadowLayer.setTipsRect(clickRect, splashVideo.clickType == 1);
            if (tipsType == 9 || tipsType == 10) {
                Rect rect = new Rect(0, 0, 0, 0);
                shadowLayer.setTipsRect(rect, false);
            }
        }
        return (clickRect != null);
    }

    /**
     * Starts at 3000 / 1000 = 3 and is recomputed in onPrepared from showDuration using integer
     * division. For example, a showTime of 5500 gives 5.
     */
    int countdownSeconds = (showDuration / 1000);
    /**
     * Processes what=1 ticks on the thread that created the activity. With a count of 3, the ticks
     * at 0 s, 1 s and 2 s show 3, 2 and 1, and the tick at 3 s finds 0 and calls
     * finishSplash(true).
     */
    final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (countdownSeconds <= 0) {
                    if (countdownDisposable != null) {
                        countdownDisposable.dispose();
                        countdownDisposable = null;
                    }
                    finishSplash(true);
                } else {
                    // showLogo starts false and lives on the handler, so this reveal block runs
                    // only on the first tick.
                    if (!showLogo) {
                        showLogo = true;
                        // The default background stays visible only while showDefault is on and
                        // videoReady is false.
                        if (bgImage != null && (videoReady || !showDefault)) {
                            bgImage.setVisibility(View.GONE);
                        }
                        if (splashLogo != null && splashVideo != null) {
                            // Show type 5 is the full-style layout: the bottom logo becomes
                            // invisible and fullStyleLogo is shown at the top instead.
                            splashLogo.setVisibility(splashVideo.splashShowType == 5 ? View.INVISIBLE : View.VISIBLE);
                        }
                        if (clickContainer != null) {
                            clickContainer.setVisibility(View.VISIBLE);
                        }
                    }
                    MJLogger.d("SplashVideoActivity", "video show type --" + (splashVideo == null ? "mAdSplashVideo为空" : splashVideo.splashShowType) + "  showlogo-  " + showLogo);

                    if (splashLogo != null && splashVideo != null) {
                        fullStyleLogo.setVisibility(splashVideo.splashShowType == 5 ? View.VISIBLE : View.GONE);
                    }
                    if (skipView != null && countdownSeconds > 0) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(countdownSeconds + " ").append(getResources().getString(R.string.ad_skip));
                        skipView.setText(sb);
                        if (skipLayout != null) {
                            skipLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Decremented after the value is displayed, so the last number shown is 1 and
                    // the next tick finishes.
                    countdownSeconds--;
                }

            }
        }

        private boolean showLogo;
    };

    /**
     * Posts the same what=1 tick as the interval in onPrepared, at the front of the queue.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            timerHandler.sendMessageAtFrontOfQueue(message);
        }
    };

    private void refreshSkipRect() {
        Rect rect = new Rect();
        skipLayout.getGlobalVisibleRect(rect);
        shadowLayer.setSkipRect(rect);
    }

    /**
     * 动态调整跳过按钮和Logo位置以适配刘海屏
     */
    private void adjustLayoutForStatusBar() {
        // From API 23 the height comes from the root window insets, which are read only after
        // attach; scheduleLayoutAdjust defers this call for that reason. Older versions use the
        // plain status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarHeight = DeviceTool.getMaxStatusHeight(videoContainer.getRootView().getRootWindowInsets());
        } else {
            statusBarHeight = DeviceTool.getStatusBarHeight();
        }

        // 跳过按钮整体调整
        RelativeLayout.LayoutParams skipParams = (RelativeLayout.LayoutParams) skipLayout.getLayoutParams();
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The skip button sits 14 dp below the status bar and 14 dp from the right edge.
        skipParams.setMargins(0, statusBarHeight + DeviceTool.dp2px(14), DeviceTool.dp2px(14), 0);
        skipLayout.setLayoutParams(skipParams);

        // Posted so the shadow layer gets the skip rectangle after the new margins have been laid
        // out.
        skipLayout.post(() -> refreshSkipRect());

        // Logo位置调整
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(DeviceTool.dp2px(124.0f), DeviceTool.dp2px(29));
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        logoParams.setMargins(DeviceTool.dp2px(14), (statusBarHeight + DeviceTool.dp2px(10)), 0, DeviceTool.dp2px(2));
        fullStyleLogo.setLayoutParams(logoParams);

        // Splash类型调整
        if (splashVideo != null) {
            // For type 5 the pre-store label sits under the full-style logo, right-aligned with
            // it. Otherwise it sits at the top-left, 14 dp below the status bar.
            if (splashVideo.splashShowType == 5) {

                RelativeLayout.LayoutParams preStoreParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                preStoreParams.addRule(RelativeLayout.BELOW, fullStyleLogo.getId());
                preStoreParams.addRule(RelativeLayout.ALIGN_RIGHT, fullStyleLogo.getId());
                wifiPreStoreView.setLayoutParams(preStoreParams);

            } else {

                RelativeLayout.LayoutParams preStoreParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                preStoreParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                preStoreParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                preStoreParams.setMargins(DeviceTool.dp2px(14), (statusBarHeight + DeviceTool.dp2px(14)), 0, 0);
                wifiPreStoreView.setLayoutParams(preStoreParams);

            }

            wifiPreStoreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 裁剪区域动画
     */
    private void updateClipRect(ValueAnimator animation) {
        // Reads the four animated keys set in animateToFloat and truncates each one to a whole
        // pixel before giving the rectangle to the clipping container.
        RectF rectF = new RectF((int) ((float) animation.getAnimatedValue("left")),
                (int) ((float) animation.getAnimatedValue("top")),
                (int) ((float) animation.getAnimatedValue("right")),
                (int) ((float) animation.getAnimatedValue("bottom")));
        videoContainer.setRectF(rectF);

    }

    /**
     * Counts only when the "need stat" flag is set, and clears the flag first. Repeated calls
     * therefore add one per flag set: a stored count of 4 becomes 5, and stays 5 until the flag is
     * set again.
     */
    private void recordSplashShowCount(MojiAdPreference preference) {
        if (preference.isNeedStatSplashCount()) {
            preference.saveNeedStatSplashCount(false);
            int count = preference.getSplashShowCount();
            count++;
            preference.saveSplashShowCount(count);
            MJLogger.i("SplashVideoActivity", "sea splash 轮播-SplashVideoActivity-当前展示个数" + count);
        }
    }

    /**
     * Saves the last shown id and adds the id to both today's list and the shown list, skipping
     * duplicates and creating a list when none is stored. For example, with today's ids [4, 7],
     * showing 7 saves nothing to that list.
     */
    private void recordShownAdId(long id) {
        MojiAdPreference preference = new MojiAdPreference();
        recordSplashShowCount(preference);
        preference.saveSplashAdShowLastId(id);
        List<Long> ids = preference.getTodaySplashAdIds();
        List<Long> showedIds = preference.getShowedSplashAdIds();
        if (ids != null) {
            if (!ids.contains(id)) {
                ids.add(id);
                preference.saveTodaySplashAdIds(ids);
            }
        } else {
            ids = new ArrayList<>();
            ids.add(id);
            preference.saveTodaySplashAdIds(ids);
        }

        if (showedIds != null) {
            if (!showedIds.contains(id)) {
                showedIds.add(id);
                preference.saveShowedSplashAdIds(showedIds);
            }
        } else {
            showedIds = new ArrayList<>();
            showedIds.add(id);
            preference.saveShowedSplashAdIds(showedIds);
        }
        MJLogger.i("SplashViewCreater", "sea splash 轮播-SplashViewCreater-今天展示的ID：" + id + "--" + preference.getTodaySplashAdIds() + "--" + preference.getShowedSplashAdIds());
    }

    /**
     * 按提示层类型调整广告标识位置
     */
    private void adjustAdSignLayout(int adShadeType, boolean isCustomType) {
        // Acts only when the ad sign is visible. initData sets that visibility just before calling
        // this.
        if (adSignLayout != null && adSignLayout.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams adSignLp = (RelativeLayout.LayoutParams) adSignLayout.getLayoutParams();
            // Types 5 and 6 anchor the sign bottom-left with no margin. Type 1 lifts it by x87,
            // and other types lift it by x30 for custom (full-style) ads or x15 otherwise.
            switch (adShadeType) {
                case 5:
                case 6:
                    adSignLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    adSignLp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    adSignLp.bottomMargin = 0;
                    break;
                case 1:
                    setAdSignMargin(true, isCustomType);
                    break;
                default:
                    setAdSignMargin(false, isCustomType);
                    break;
            }
        }
    }

    /**
     * Anchors the sign to the right edge, dropping any left anchor set for types 5 and 6, and sets
     * the bottom margin from one of the three dimensions.
     */
    private void setAdSignMargin(boolean isWeather, boolean isCustomType) {
        if (adSignLayout != null && adSignLayout.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams adSignLp = (RelativeLayout.LayoutParams) adSignLayout.getLayoutParams();
            adSignLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            adSignLp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            adSignLp.bottomMargin = (int) DeviceTool.getDeminVal(isWeather ? R.dimen.x87 : isCustomType ? R.dimen.x30 : R.dimen.x15);
        }
    }

    /**
     * clickArea splits the height by weight between the clickable area and the bottom bar. For
     * example, 70 gives weights 70 and 30. Values of 0 or less, or above 100, keep the layout's
     * own sizes.
     */
    private void adjustClickArea() {
        if (splashVideo != null) {
            int adPercent = splashVideo.clickArea;
            MJLogger.d("sea", "sea splash mSplashPercent:" + adPercent);
            if (adPercent > 0 && adPercent <= 100) {
                clickView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, adPercent));
                bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 100 - adPercent));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the splash ad as showing for the tab ad requester; onDestroy clears it.
        TabAdRequestManager.INSTANCE.setShowSplashAdView(true);
        if (Build.VERSION.SDK_INT >= 29) {
            getWindow().clearFlags(0x80000000);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // Hides the status bar and lays out under it, so the video covers the whole screen.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
        setContentView(R.layout.activity_splash_video);
        // The handler must exist and the views must be bound before initData, which may finish at
        // once or start playback.
        handler = new ActivityHandler(this);
        initView();
        initEvent();
        initData();

    }

    /**
     * Marks the activity active, so a finish is allowed to run the float hand-off. With no ad or
     * no file path it finishes straight away.
     */
    private void initData() {
        active = true;
        if (splashVideo == null || TextUtils.isEmpty(splashVideo.filePath)) {
            finishSplash();
            return;
        }

        scheduleLayoutAdjust();

        adControl = new SplashAdControl(this);
        adControl.setAdInfo(splashVideo);

        adjustClickArea();
        // Type 5 first moves the sign to the bottom-right with 15 dp and 30 dp margins.
        // adjustAdSignLayout may then change the anchor or the bottom margin.
        if (splashVideo != null && splashVideo.splashShowType == 5) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0, 0, DeviceTool.dp2px(15), DeviceTool.dp2px(30));
            adSignLayout.setLayoutParams(layoutParams);
        }
        adSignLayout.setVisibility(splashVideo != null && splashVideo.isShowAdSign ? View.VISIBLE : View.GONE);
        // splashVideo cannot be null here because of the early return above.
        adjustAdSignLayout(splashVideo.shadeType, splashVideo.splashShowType == 5);
        if (splashVideo != null && splashVideo.isShowLogo == 1) {
            if (splashVideo.logo != null && !TextUtils.isEmpty(splashVideo.logo.imageUrl)) {
                Callback callback = new Callback() {
                    @Override
                    public void onSuccess() {
                        adLogoView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        adLogoView.setVisibility(View.GONE);
                    }
                };
                if (adLogoView != null) {
                    adLogoView.setTag(callback);
                }
                // The advertiser logo is loaded into a 10 dp square. The callback shows the view
                // on success and hides it on error.
                Picasso.with(this).load(splashVideo.logo.imageUrl).resize(DeviceTool.dp2px(10),  DeviceTool.dp2px(10)).into(adLogoView, callback);
            }
        }
        if (videoPlayer != null) {
            videoPlayer.setShowDefault(showDefault);
            videoPlayer.startPlay(splashVideo);
        } else {
            finishSplash();
        }
    }

    private void initEvent() {
        // Skip clears linkage and records a close. It zeroes oneShotAdvertingId so finishSplash
        // posts no OneShotEvent.
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OneshotStateManager.getInstance().isOneshot()) {
                    OneshotStateManager.getInstance().reset();
                }
                if (adControl != null) {
                    adControl.recordClose();
                }
                if (splashVideo != null && splashVideo.oneShotAdvertingId != 0) {
                    splashVideo.oneShotAdvertingId = 0;
                }
                finishSplash();
            }
        });
        // Returns false so the click listener still fires. It only stores the coordinates that
        // handleAdClick may attach to the click report.
        clickView.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = (int) event.getX();
                        upY = (int) event.getY();
                        break;
                }
                return false;
            }
        });
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAdClick(v);
            }
        });
    }


    private void initView() {
        videoContainer = findViewById(R.id.rl_video);
        skipView = findViewById(R.id.tv_splash_skip);
        clickContainer = findViewById(R.id.ll_click_container);
        skipLayout = findViewById(R.id.rl_layout_skip);
        bgImage = findViewById(R.id.imageView_bg);
        clickView = findViewById(R.id.click_view);
        bottomLayout = findViewById(R.id.layout_bottom);
        splashLogo = findViewById(R.id.iv_splash_logo);
        fullStyleLogo = findViewById(R.id.iv_splash_full_style_moji_logo);
        adSignLayout = findViewById(R.id.ll_ad_logo);
        adLogoView = findViewById(R.id.iv_ad_logo);
        wifiPreStoreView = findViewById(R.id.tv_wifi_pre_store);
        tipsLayout = findViewById(R.id.ad_splash_tips_layout);
        shadowLayer = findViewById(R.id.ad_shadow_layer);

        // Starts with a 1 px corner radius; animateToFloat raises it to 24.
        videoContainer.setRadius(1);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Intent extras: the ad ("ad_splash"), whether to show the default image, whether
                // the app came from the background, and the boost flag. The last two are only
                // passed on to SplashTimeHolder.
                splashVideo = (AdSplashVideo) bundle.getSerializable("ad_splash");
                showDefault = bundle.getBoolean("if_show_default", true);
                fromBackground = bundle.getBoolean("if_from_background", false);
                isBoost = bundle.getBoolean("is_boost", false);
            }
        }
        if (showDefault) {
            bgImage.setImageResource(R.drawable.splash_layers);
            bgImage.setVisibility(View.VISIBLE);
        } else {
            bgImage.setVisibility(View.GONE);
        }
        // Hardware acceleration is set for the texture-based video view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        videoReady = false;
        videoPlayer = new AdTextureVideoPlayer(this);
        videoPlayer.setOnVideoStatListener(this);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The player view fills the container, so the container's clip rectangle controls what is
        // visible during the float animation.
        videoContainer.addView(videoPlayer.getView(), params1);
    }

    /**
     * Shade type 0 means no tips: the tips layout is hidden and the whole screen becomes a swipe
     * area. Any other type measures the skip rectangle after layout and starts the tips layout,
     * routing its clicks through handleTipsClick.
     */
    private void setupTips() {
        if (splashVideo == null) {
            return;
        }
        int type = splashVideo.shadeType;
        if (type == 0) {
            tipsLayout.setVisibility(View.GONE);
            // 如果没有提示层数据，全屏可滑动
            Integer[] screen = AdMJUtils.INSTANCE.getScreenMetrics();
            Rect swipeRect = new Rect(0, 0, screen[0], screen[1]);
            shadowLayer.setTipsRect(swipeRect, true);
        } else {
            if (skipView != null) {
                skipView.post(() -> updateSkipRect());
            }
            tipsLayout.setTipsType(type);
            tipsLayout.start(clickRect -> handleTipsClick(type, clickRect));
        }
    }

    /**
     * Ready means the stored floating ad path is non-empty, the file exists, and its MD5 matches
     * the floating ad's videoMd5, ignoring case. finishSplash calls it only after checking that
     * the floating ad is not null.
     */
    private boolean isFloatingAdReady() {
        if (TextUtils.isEmpty(OneshotStateManager.getInstance().getFloatingAdPath())) {
            return false;
        }
        File file = new File(OneshotStateManager.getInstance().getFloatingAdPath());
        return file.exists() && OneshotStateManager.getInstance().getFloatAdCommon().videoMd5.equalsIgnoreCase(AdFileUtil.getFileMD5String(new File(OneshotStateManager.getInstance().getFloatingAdPath())));
    }

    @Override
    public void onBackPressed() {
        //禁止返回键
    }

    /**
     * Any tap cancels linkage, even when the click is then ignored. The click is ignored when
     * already handled, when no ad is loaded, or when the ad has no click URL.
     */
    private void handleAdClick(View v) {
        if (OneshotStateManager.getInstance().isOneshot()) {
            OneshotStateManager.getInstance().reset();
        }
        if (!clickable || splashVideo == null || TextUtils.isEmpty(splashVideo.clickUrl)) {
            return;
        }
        if (adControl != null) {
            clickable = false;

            AdSplashVideo adSplashVideo = adControl.getAdInfo();
            if (adControl.getAdInfo().addCoordinate == 1) {
                int adViewWidth = v.getWidth();
                int adViewHeight = v.getHeight();

                // When no up event was recorded, the down point is used. For example, a down at
                // (120, 300) with up still -999 reports up as (120, 300).
                if (upX == -999 && downX != upX) {
                    upX = downX;
                }
                if (upY == -999 && downY != upY) {
                    upY = downY;
                }
                adSplashVideo.up_x = upX;
                adSplashVideo.up_y = upY;
                adSplashVideo.down_x = downX;
                adSplashVideo.down_y = downY;
                adSplashVideo.adViewHeight = adViewHeight;
                adSplashVideo.viewWidth = adViewWidth;
                adControl.setAdInfo(adSplashVideo);
            }
            adControl.setClick(v);
            // Only native-open ads close the splash here; other open types leave it running behind
            // the opened page.
            if (adSplashVideo != null && adSplashVideo.openType != null && adSplashVideo.openType == MojiAdOpenType.OPEN_NATIVE) {
                finishSplash();
            }
            overridePendingTransition(R.anim.activity_open_right_in, R.anim.activity_open_right_out);
        }
    }


    /**
     * Posting, even with no delay, runs the layout adjustment after the decor view is attached, so
     * its window insets can be read.
     */
    private void scheduleLayoutAdjust() {
        // 延迟一定时间后获取windowInsets，确保能获取到有效值
        getWindow().getDecorView().postDelayed(() -> adjustLayoutForStatusBar(), 0);
    }


    @Override
    public void onCompletion() {
        finishSplash(true);
    }

    @Override
    public void onReadyStart() {
        if (videoContainer != null) {
            videoContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDataError() {
        SplashTimeHolder.eventSplashTime(splashVideo, fromBackground, false, isBoost);
        finishSplash();
    }

    @Override
    public void onError(boolean isDownloadSuccess) {
        // A failed play is still reported to SplashTimeHolder. If the download succeeded and the
        // default image is showing, that image stays for 500 ms before ActivityHandler finishes;
        // otherwise the splash finishes at once.
        SplashTimeHolder.eventSplashTime(splashVideo, fromBackground, false, isBoost);
        if (isDownloadSuccess && showDefault) {
            handler.sendEmptyMessageDelayed(1, 500);
        } else {
            finishSplash();
        }
    }

    @Override
    public void onPrepared() {
        if (bgImage != null && !videoReady && showDefault) {
            // 视频播放起来了把图片隐藏起来
            bgImage.setVisibility(View.GONE);
        }
        // A showTime of 0 or more replaces the 3000 ms default. A value of 0 makes the countdown
        // 0, so the first tick finishes immediately.
        if (splashVideo != null && splashVideo.showTime >= 0) {
            showDuration = splashVideo.showTime;
        }
        MJLogger.d("SplashViewCreater", "SplashViewCreater--splash--showtime:" + showDuration);
        if (splashVideo != null) {
            recordShownAdId(splashVideo.id);
        }
        // Tips are set up only once the video is prepared. They read shadeType and measure the
        // skip button after layout.
        setupTips();

        if (adControl != null) {
            adControl.recordShow();
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_WEATHER_SPLASH_AD_SW, "0");
            AdStatisticsUtil.getInstance().notifyEvent("39", AdUtil.getAdId(splashVideo), AdUtil.getParams(splashVideo));
        }
        SplashTimeHolder.eventSplashTime(splashVideo, fromBackground, true, isBoost);
        countdownSeconds = (showDuration / 1000);
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        // interval(0, 1, SECONDS) emits its first value at once and then every second on RxJava's
        // computation scheduler. map posts each tick to timerHandler, which moves the UI work onto
        // the activity's thread; the subscriber only prints the tick count.
        countdownDisposable =
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .map(new Function<Long, Long>() {
                            @Override
                            public Long apply(Long aLong) throws Exception {
                                // 每秒通知倒计时刷新
                                Message message = new Message();
                                message.what = 1;
                                timerHandler.sendMessageAtFrontOfQueue(message);
                                return aLong;
                            }
                        })
                        .subscribe(System.out::println);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After a pause the activity is no longer active, so a later finish fades out instead of
        // running the float animation.
        active = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the interval and drops any queued ticks, so timerHandler does not touch views
        // after destruction.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        timerHandler.removeMessages(1);
        TabAdRequestManager.INSTANCE.setShowSplashAdView(false);
    }

    /**
     * Holds the activity only weakly, so a delayed finish message does not keep a destroyed
     * activity alive. Any message it handles finishes the splash.
     */
    private static class ActivityHandler extends Handler {

        private WeakReference<SplashVideoActivity> activityRef;

        public ActivityHandler(SplashVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashVideoActivity activity = activityRef.get();
            if (activity != null) {
                activity.finishSplash();
            }
        }
    }


    //点击空方法
    public void clickShadow(View view) {
    }


    /**
     * Created in initData after the ad and file path checks pass. It stays null if initData exits
     * early, which is why every use checks it.
     */
    private SplashAdControl adControl;
    private boolean active;

}
