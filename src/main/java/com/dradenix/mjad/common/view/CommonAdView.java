/*
 * Hosts one ad inside a view group and keeps its display, animation, click and exposure state in
 * step with a CommonAdStyleViewControl. A loadAdData overload hands a position, a single AdCommon
 * or a list to the control, and the control calls back into this view through onAdViewVisible and
 * onAdViewGone. On the visible callback the creator's view replaces the current child,
 * position-specific fade or slide-in animations run, the third-party native ad objects held in
 * AdCommon are bound, and the red-dot badge is refreshed. Touch coordinates captured in onTouch
 * are copied into AdCommon on click, and recordShow and updateStatisticsSent use flags that are
 * reset for each new ad. Bus registration on attach and detach delivers close and network events
 * while the view is attached.
 */
package com.dradenix.mjad.common.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dradenix.badge.BadgeBuilder;
import com.dradenix.badge.BadgeType;
import com.dradenix.bus.Bus;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.R;
import com.dradenix.mjad.base.IResetIntentParams;
import com.dradenix.mjad.base.data.AdCardNativeInfo;
import com.dradenix.mjad.base.view.BaseAdViewGroup;
import com.dradenix.mjad.common.control.CommonAdStyleViewControl;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.listener.AbsCommonViewVisibleListenerImpl;
import com.dradenix.mjad.common.listener.AdViewShownListener;
import com.dradenix.mjad.common.receiver.NetWorkChangeEvent;
import com.dradenix.mjad.common.view.creater.AbsAdStyleViewCreater;
import com.dradenix.mjad.common.view.creater.maincard.AdCreaterMainCard8;
import com.dradenix.mjad.common.view.creater.style.AbsAdGDTVideoCreater;
import com.dradenix.mjad.common.view.creater.style.AbsAdTouTiaoVideoCreater;
import com.dradenix.mjad.common.view.creater.style.AdStyleEightCreater;
import com.dradenix.mjad.enumdata.GDTVideoControlType;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.event.AdCloseEvent;
import com.dradenix.mjad.reddot.data.AdRedDot;
import com.dradenix.mjad.reddot.db.RedDotDbManager;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.redpoint.RedPointManager;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJPools;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The instance implements the listener, click, touch and intent-reset interfaces itself, so one
 * object is given to the control as visibility listener and IResetIntentParams and is also set on
 * the ad view as its click handler.
 */
public class CommonAdView extends BaseAdViewGroup implements AdViewShownListener, View.OnClickListener, View.OnTouchListener, IResetIntentParams {
    /**
     * The single child currently hosted. onAdViewVisible replaces it only when the creator is not
     * in update mode, and the slide-out, show recording and SDK binding code all act on it.
     */
    private View adView;

    /**
     * Created lazily by the first loadAdData call and kept afterwards. Almost every method
     * null-checks it and does nothing until a load has happened.
     */
    protected CommonAdStyleViewControl adStyleViewControl;
    /**
     * These four fields hold the last mResizeHeight for which an animation ran at each banner
     * position. They start at 0, and an animation branch runs only when the creator's height
     * differs from the stored one, so a reload of the same height skips it.
     */
    private int middleResizeHeight;
    private int bottomResizeHeight;
    private int forecast24ResizeHeight;
    private int forecast15ResizeHeight;
    /**
     * Copied from the creator's mResizeHeight whenever a new view is added. startGoneAnim slides
     * the view up by this amount, and the slide-out check requires it to be above zero.
     */
    public int height;

    /**
     * Limits exposure reporting in recordShow to once per shown period. It is cleared when
     * recordShow reports the ad hidden and when a new ad becomes visible.
     */
    private boolean isShowRecorded;
    /**
     * Plays the same role for sendCommonStatistics in updateStatisticsSent, so repeated "shown"
     * calls send once until a "hidden" call clears it.
     */
    private boolean statisticsSent;

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Acts only when the window turns visible and the current ad holds a video baiduAd. The
        // video view is looked up by id, so if this ad's layout has no such view nothing is
        // rendered.
        if (visibility == VISIBLE && getAdCommon() != null && getAdCommon().baiduAd != null && getAdCommon().baiduAd.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
            XNativeView findViewById = findViewById(R.id.baidu_video_view);
            if (findViewById != null) {
                MJLogger.d("LoadBaiduAd", "调用render ");
                findViewById.render();
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with onAttachedToWindow so a detached view stops receiving close and network
        // events. The registration check keeps a second detach from unregistering again.
        if (EventBus.getDefault().isRegistered(this))
            Bus.getInstance().unRegister(this);
    }

    /**
     * Maps two ad positions to fixed ids. It returns -1 for any other position and when no ad info
     * is loaded yet.
     */
    private int getRedDotId() {
        if (adStyleViewControl != null && adStyleViewControl.getAdInfo() != null)
            switch (adStyleViewControl.getAdInfo().position) {
                case POS_GAME_GATE:
                    return 16;
                case POS_VOICE_BROADCAST_UNDER:
                    return 12;
                default:
                    return -1;
            }
        return -1;
    }

    /**
     * Selects the badge type that onAdViewVisible draws on adView. Null means no badge, which is
     * the result for other positions and when no ad info exists.
     */
    private BadgeType getRedDotType(){
        if (adStyleViewControl != null && adStyleViewControl.getAdInfo() != null)
            switch (adStyleViewControl.getAdInfo().position) {
                case POS_GAME_GATE:
                    return BadgeType.MESSAGE_HOMEPAGE_FEED_ENTRY;
                case POS_VOICE_BROADCAST_UNDER:
                    return  BadgeType.MESSAGE_NUM_TAOBAO;
                default:
                    return null;

            }
        return null;
    }


    public CommonAdView(Context context) {
        super(context);
    }

    public CommonAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Forwards the command to the creator's video handler. The two instanceof checks are
     * independent ifs, so a creator matching both types would receive both calls.
     */
    public void gdtVideoControl(GDTVideoControlType type) {
        if (adStyleViewControl != null && adStyleViewControl.getCreater() != null) {
            if (adStyleViewControl.getCreater() instanceof AbsAdGDTVideoCreater) {
                ((AbsAdGDTVideoCreater) adStyleViewControl.getCreater()).gdtVideoControl(type);
            }
            if (adStyleViewControl.getCreater() instanceof AbsAdTouTiaoVideoCreater) {
                ((AbsAdTouTiaoVideoCreater) adStyleViewControl.getCreater()).ttVideoControl(type);
            }
        }
    }


    /**
     * Loads with isVipOrOther set to -1 and with the position already stored in mAdPosition.
     */
    protected void loadAdData(AbsCommonViewVisibleListenerImpl commonViewVisibleListener) {
        loadAdData(-1, commonViewVisibleListener);
    }

    public void updateAdData(int isVipOrOther, AbsCommonViewVisibleListenerImpl commonViewVisibleListener, AdCommonInterface.AdPosition adPosition) {
        // The position is stored before loading because loadAdData hides the view and returns at
        // once when mAdPosition is null.
        this.mAdPosition = adPosition;
        loadAdData(isVipOrOther, commonViewVisibleListener);
    }

    /**
     * Reloads the stored position with no listener argument. Once the control exists, the listener
     * registered when it was created stays in use.
     */
    public void updateAdData() {
        loadAdData(null);
    }

    @Override
    public void loadAdData(int isVipOrOther, AbsCommonViewVisibleListenerImpl commonViewVisibleListener) {
        // Precondition: a position and a context must be set. Without either, nothing is loaded
        // and the view is set to GONE, so it takes no layout space.
        if (mAdPosition == null || mContext == null) {
            setVisibility(GONE);
            return;
        }
        // The control is built only once, and listeners are attached only at that moment. A
        // listener argument passed on a later call is ignored once the control exists.
        if (adStyleViewControl == null) {
            adStyleViewControl = new CommonAdStyleViewControl(mContext);
            adStyleViewControl.setOnAdViewVisibleListener(this);
            if (commonViewVisibleListener != null)
                adStyleViewControl.setOnAdViewVisibleListener(commonViewVisibleListener);
        }
        // The reset-intent provider is set again on every call, so it stays attached even when the
        // control already existed.
        adStyleViewControl.setIResetIntentParams(this);
        // The first argument to loadAd is fixed at -1. Only the VIP flag and the position vary
        // between calls.
        adStyleViewControl.loadAd(-1, isVipOrOther, mAdPosition);
    }

    /**
     * Sends play or pause to the first matching creator type. Because of the else-if chain only
     * one creator method runs, and creators of any other type ignore the request.
     */
    public void videoAdControl(boolean play) {
        if (adStyleViewControl != null && adStyleViewControl.getCreater() != null) {
            if (adStyleViewControl.getCreater() instanceof AdStyleEightCreater) {
                ((AdStyleEightCreater) adStyleViewControl.getCreater()).videoAdControl(play);
            } else if (adStyleViewControl.getCreater() instanceof AbsAdGDTVideoCreater) {
                ((AbsAdGDTVideoCreater) adStyleViewControl.getCreater()).videoAdControl(play);
            } else if (adStyleViewControl.getCreater() instanceof AdCreaterMainCard8) {
                ((AdCreaterMainCard8) adStyleViewControl.getCreater()).videoAdControl(play);
            }

        }
    }

    /**
     * The boolean is passed straight through as the play flag. Nothing happens until ad info has
     * been loaded.
     */
    public void crystalAdControl(boolean isVipOrOther) {
        if (adStyleViewControl != null && adStyleViewControl.getAdInfo() != null) {
            videoAdControl(isVipOrOther);
        }
    }

    /**
     * Single-ad variant: null data hides the view. Unlike the position variant, it does not check
     * mContext before building the control.
     */
    public void loadAdData(AdCommon adCommon, AbsCommonViewVisibleListenerImpl commonViewVisibleListener, String termId) {
        if (adCommon == null) {
            setVisibility(GONE);
            return;
        }
        if (adStyleViewControl == null) {
            adStyleViewControl = new CommonAdStyleViewControl(mContext);
            adStyleViewControl.setOnAdViewVisibleListener(this);
            if (commonViewVisibleListener != null)
                adStyleViewControl.setOnAdViewVisibleListener(commonViewVisibleListener);
        }
        adStyleViewControl.setIResetIntentParams(this);
        adStyleViewControl.loadAd(adCommon, termId);
    }


    /**
     * List variant: only a missing context hides the view here. How a null or empty list is
     * handled is left to the control.
     */
    public void loadAdData(List<AdCommon> adData, AbsCommonViewVisibleListenerImpl commonViewVisibleListener, String termId) {
        if (mContext == null) {
            setVisibility(GONE);
            return;
        }
        if (adStyleViewControl == null) {
            adStyleViewControl = new CommonAdStyleViewControl(mContext);
            adStyleViewControl.setOnAdViewVisibleListener(this);
            if (commonViewVisibleListener != null)
                adStyleViewControl.setOnAdViewVisibleListener(commonViewVisibleListener);
        }
        adStyleViewControl.setIResetIntentParams(this);
        adStyleViewControl.loadAd(adData, termId);
    }

    @Override
    public void onAdViewVisible(AbsAdStyleViewCreater adStyleViewCreater) {
        // The result of this check is not stored or used later in this method.
        if (adStyleViewControl != null && adStyleViewControl.getAdInfo() != null && adStyleViewControl.getAdInfo().position != null) {
            AdDispatcher.checkPosIsMainCardType(adStyleViewControl.getAdInfo().position);
        }
        // Resets the touch coordinates to the -999 "not captured" sentinel. A click on the new ad
        // then never reports coordinates left over from the previous ad.
        downX = -999;
        downY = -999;
        upX = -999;
        upY = -999;
        // Clears both flags so the new ad can report its exposure and statistics again.
        isShowRecorded = false;
        statisticsSent = false;
        if (adStyleViewControl != null) {
            adStyleViewControl.isNeedRecordShow = true;
        }
        // The touch listener is set on the creator so onTouch receives the down and up positions
        // that onClick copies into AdCommon.
        if (adStyleViewCreater != null)
            adStyleViewCreater.setOnTouchListener(this);

        // When isUpdate is true the creator has refreshed the existing view in place, so the child
        // view, its click handler and height are kept as they are.
        if (adStyleViewCreater != null && !adStyleViewCreater.isUpdate) {
            removeAllViews();
            adView = adStyleViewCreater.getView();
            height = adStyleViewCreater.mResizeHeight;
            adView.setOnClickListener(this);
            // A view can have only one parent, and addView throws IllegalStateException for a
            // child that still has one. Detaching it from any earlier parent first avoids that.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            addView(adView);

            BadgeType badgeType = getRedDotType();
            if (badgeType != null) {
                BadgeBuilder.context(mContext)
                        .position(1)
                        .style(12)
                        .type(badgeType)
                        .targetView(adView)
                        .build()
                        .show();
            }
        }

        // Ads below the city selection fade in over 300 ms. clearAnimation stops any running fade
        // first, and fillAfter keeps the alpha at 1 when the fade ends.
        if (adStyleViewControl != null && adStyleViewControl.getAdInfo() != null && adStyleViewControl.getAdInfo().position == MojiAdPosition.POS_BELOW_CITY_SELECTION) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(300l);
            alphaAnimation.setFillAfter(true);
            clearAnimation();
            startAnimation(alphaAnimation);
        }
        // Home-banner creators fill in their content only after the view is in place.
        if (adStyleViewCreater != null && adStyleViewCreater.isHomeBanner()) {
            adStyleViewCreater.setAdContent();
        }

        // These flags read getVisibility, so they must be computed before the
        // setVisibility(VISIBLE) calls further down. Otherwise the "hidden" cases could never be
        // seen.
        boolean isMiddleHidden = isMiddleBannerHidden();
        boolean isBottomHidden = isBottomBannerHidden();
        boolean is24Hidden = isTwentyFourBannerHidden();
        boolean is15Hidden = isFifteenDayBannerHidden();
        // The first branch runs unless the ad is a hidden middle or bottom front-page banner with
        // a view to slide. It fades the image in for a visible banner whose image changed.
        // Example: lastImageUrl is empty and the stored height is 0; a visible middle banner of
        // height 300 animates and stores 300.
        if (!isMiddleHidden && !isBottomHidden || adStyleViewCreater == null || adStyleViewCreater.getView() == null) {
            if (shouldPlayTwentyFourBannerAnim() && adStyleViewCreater != null && forecast24ResizeHeight != adStyleViewCreater.mResizeHeight) {
                adStyleViewCreater.startImageAnim();
                forecast24ResizeHeight = adStyleViewCreater.mResizeHeight;
                MJLogger.d("cl_test", "AlphaAnim 24ResizeHeight: " + forecast24ResizeHeight);
            } else if (shouldPlayFifteenDayBannerAnim() && adStyleViewCreater != null && forecast15ResizeHeight != adStyleViewCreater.mResizeHeight) {
                adStyleViewCreater.startImageAnim();
                forecast15ResizeHeight = adStyleViewCreater.mResizeHeight;
                MJLogger.d("cl_test", "AlphaAnim 15ResizeHeight: " + forecast15ResizeHeight);
            } else if (shouldPlayMiddleBannerAnim() && adStyleViewCreater != null && middleResizeHeight != adStyleViewCreater.mResizeHeight) {
                adStyleViewCreater.startImageAnim();
                middleResizeHeight = adStyleViewCreater.mResizeHeight;
                MJLogger.d("cl_test", "AlphaAnim MiddleResizeHeight: " + middleResizeHeight);
            } else if (shouldPlayBottomBannerAnim() && adStyleViewCreater != null && bottomResizeHeight != adStyleViewCreater.mResizeHeight) {
                adStyleViewCreater.startImageAnim();
                bottomResizeHeight = adStyleViewCreater.mResizeHeight;
                MJLogger.d("cl_test", "AlphaAnim BottomResizeHeight: " + bottomResizeHeight);
            }
        } else {
            // The else branch is reached only when the creator and its view exist, because the
            // null checks above fell through. So mResizeHeight can be read here without a guard.
            MJLogger.d("zdxstaycord", "展示动画------" + adStyleViewCreater.mResizeHeight);
            if (adStyleViewCreater.mResizeHeight > 0) {
                // Slides the view down by animating its topMargin from -height to 0 over height ×
                // 0.5 ms. Example: a height of 240 px gives -240→0 over 120 ms. The cast requires
                // the creator view to have RelativeLayout.LayoutParams; other params throw
                // ClassCastException.
                final ValueAnimator animator = ValueAnimator.ofInt(-adStyleViewCreater.mResizeHeight, 0);
                animator.setDuration((long) (adStyleViewCreater.mResizeHeight * 0.5f));
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(animation -> {
                    int temp = (int) animation.getAnimatedValue();
                    if (adStyleViewCreater != null && adStyleViewCreater.getView() != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adStyleViewCreater.getView().getLayoutParams();
                        params.topMargin = temp;
                        adStyleViewCreater.getView().setLayoutParams(params);
                    }
                });
                // The branches differ only in which stored height they update. The final else
                // still starts the animation, so a hidden banner with a positive height slides in
                // even when its height is unchanged.
                if (adStyleViewCreater != null && forecast24ResizeHeight != adStyleViewCreater.mResizeHeight && is24Hidden) {
                    animator.start();
                    forecast24ResizeHeight = adStyleViewCreater.mResizeHeight;
                    MJLogger.d("cl_test", "TransAnim 24ResizeHeight: " + forecast24ResizeHeight);
                } else if (adStyleViewCreater != null && forecast15ResizeHeight != adStyleViewCreater.mResizeHeight && is15Hidden) {
                    animator.start();
                    forecast15ResizeHeight = adStyleViewCreater.mResizeHeight;
                    MJLogger.d("cl_test", "TransAnim 15ResizeHeight: " + forecast15ResizeHeight);
                } else if (adStyleViewCreater != null && middleResizeHeight != adStyleViewCreater.mResizeHeight && isMiddleHidden) {
                    animator.start();
                    middleResizeHeight = adStyleViewCreater.mResizeHeight;
                    MJLogger.d("cl_test", "TransAnim MiddleResizeHeight: " + middleResizeHeight);
                } else if (adStyleViewCreater != null && bottomResizeHeight != adStyleViewCreater.mResizeHeight && isBottomHidden) {
                    animator.start();
                    bottomResizeHeight = adStyleViewCreater.mResizeHeight;
                    MJLogger.d("cl_test", "TransAnim BottomResizeHeight: " + bottomResizeHeight);
                } else {
                    animator.start();
                }
                // Visibility is set right after the start, so the sliding view can be seen from
                // the first frame of the slide.
                setVisibility(VISIBLE);
            }
        }
        // Remembers the image URL only for the four banner positions; every other position clears
        // it. The image-changed checks in shouldPlay* therefore compare only URLs that came from
        // these positions.
        if (adStyleViewControl != null && adStyleViewControl.getAdInfo() != null && (adStyleViewControl.getAdInfo().position == MojiAdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM || adStyleViewControl.getAdInfo().position == MojiAdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE || adStyleViewControl.getAdInfo().position == MojiAdPosition.POS_TWENTY_FOUR_FORECAST_TOP_BANNER || adStyleViewControl.getAdInfo().position == MojiAdPosition.POS_FIFTEEN_DAY_FORECAST_TOP_BANNER) && adStyleViewControl.getAdInfo().imageInfo != null) {
            lastImageUrl = adStyleViewControl.getAdInfo().imageInfo.imageUrl;
        } else {
            lastImageUrl = "";
        }
        // Made visible on every path. Both the slide branch and a failed fade check end with the
        // view shown.
        setVisibility(View.VISIBLE);
        // Game-gate recording, then SDK binding, then the red dot all run after the view tree is
        // final, because they use adView and the creator's view.
        recordGameGateShow();
        bindToutiaoData();
        bindGDTData();
        bindBaiduData();
        showRedDot();
    }


    /**
     * Starts as null. TextUtils.isEmpty treats null as empty, so the first visible ad always
     * counts as showing a new image.
     */
    private String lastImageUrl;

    /**
     * Visible 24-hour banner with a new image. Because && binds tighter than ||, the result is
     * true if lastImageUrl is empty, or if the current URL is non-empty and different. Example:
     * last "a", current "b" gives true; current "a" gives false.
     */
    private boolean shouldPlayTwentyFourBannerAnim() {
        return adStyleViewControl != null && adStyleViewControl.getAdInfo() != null && adStyleViewControl.getAdInfo().position == MojiAdPosition.POS_TWENTY_FOUR_FORECAST_TOP_BANNER && getVisibility() == VISIBLE && (TextUtils.isEmpty(lastImageUrl) || adStyleViewControl.getAdInfo().imageInfo != null && !TextUtils.isEmpty(adStyleViewControl.getAdInfo().imageInfo.imageUrl) && !adStyleViewControl.getAdInfo().imageInfo.imageUrl.equals(lastImageUrl));
    }

    /**
     * "Hidden" means the position matches and the view is INVISIBLE or GONE; any state other than
     * VISIBLE counts.
     */
    private boolean isTwentyFourBannerHidden() {
        return adStyleViewControl != null && adStyleViewControl.getAdInfo() != null && adStyleViewControl.getAdInfo().position == MojiAdPosition.POS_TWENTY_FOUR_FORECAST_TOP_BANNER && getVisibility() != VISIBLE;
    }

    /**
     * Applies the same new-image rule as the 24-hour check, but for the 15-day forecast banner.
     */
    private boolean shouldPlayFifteenDayBannerAnim() {
        return adStyleViewControl != null && adStyleViewControl.getAdInfo() != null && adStyleViewControl.getAdInfo().position == MojiAdPosition.POS_FIFTEEN_DAY_FORECAST_TOP_BANNER && getVisibility() == VISIBLE && (TextUtils.isEmpty(lastImageUrl) || adStyleViewControl.getAdInfo().imageInfo != null && !TextUtils.isEmpty(adStyleViewControl.getAdInfo().imageInfo.imageUrl) && !adStyleViewControl.getAdInfo().imageInfo.imageUrl.equals(lastImageUrl));
    }

    /**
     * Applies the hidden rule to the 15-day banner: the position matches and the visibility is
     * anything other than VISIBLE.
     */
    private boolean isFifteenDayBannerHidden() {
        return adStyleViewControl != null && adStyleViewControl.getAdInfo() != null && adStyleViewControl.getAdInfo().position == MojiAdPosition.POS_FIFTEEN_DAY_FORECAST_TOP_BANNER && getVisibility() != VISIBLE;
    }

    /**
     * Applies the new-image rule to the middle front-page banner.
     */
    private boolean shouldPlayMiddleBannerAnim() {
        return adStyleViewControl != null && adStyleViewControl.getAdInfo() != null && adStyleViewControl.getAdInfo().position == MojiAdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE && getVisibility() == VISIBLE && (TextUtils.isEmpty(lastImageUrl) || adStyleViewControl.getAdInfo().imageInfo != null && !TextUtils.isEmpty(adStyleViewControl.getAdInfo().imageInfo.imageUrl) && !adStyleViewControl.getAdInfo().imageInfo.imageUrl.equals(lastImageUrl));
    }

    /**
     * Applies the new-image rule to the bottom front-page banner.
     */
    private boolean shouldPlayBottomBannerAnim() {
        return adStyleViewControl != null && adStyleViewControl.getAdInfo() != null && adStyleViewControl.getAdInfo().position == MojiAdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM && getVisibility() == VISIBLE && (TextUtils.isEmpty(lastImageUrl) || adStyleViewControl.getAdInfo().imageInfo != null && !TextUtils.isEmpty(adStyleViewControl.getAdInfo().imageInfo.imageUrl) && !adStyleViewControl.getAdInfo().imageInfo.imageUrl.equals(lastImageUrl));
    }

    /**
     * Applies the hidden rule to the middle front-page banner; together with the bottom check, it
     * decides whether onAdViewVisible slides the view in.
     */
    private boolean isMiddleBannerHidden() {
        return adStyleViewControl != null && adStyleViewControl.getAdInfo() != null && adStyleViewControl.getAdInfo().position == MojiAdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE && getVisibility() != VISIBLE;
    }

    /**
     * Applies the hidden rule to the bottom front-page banner.
     */
    private boolean isBottomBannerHidden() {
        return adStyleViewControl != null && adStyleViewControl.getAdInfo() != null && adStyleViewControl.getAdInfo().position == MojiAdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM && getVisibility() != VISIBLE;
    }

    @Override
    public void onAdViewGone(final MojiAdGoneType goneType, String orderno) {
        // The badge is cleared first, for every gone type, including null.
        dismissRedDot();
        MJLogger.d("cltest", "CommonAdView onAdViewGone()");
        if (goneType != null) {
            // Only a user close or a normal disappearance reports a no-show and hides the view.
            // Other gone types leave visibility unchanged, though cleanup below still runs.
            if (goneType.equals(MojiAdGoneType.GONE_WITH_CLICK_CLOSE) || goneType.equals(MojiAdGoneType.GONE_WITH_NORMAL)) {
                // Clearing the URL makes the next ad at this position count as a new image in the
                // fade check.
                lastImageUrl = "";
                if (adStyleViewControl != null && adStyleViewControl.getAdInfo() != null && mAdPosition != null) {
                    if (adStyleViewControl.getAdInfo().adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY)
                        AdStatistics.getInstance().noShowCommonThirdAd(adStyleViewControl.getAdInfo().sessionId, mAdPosition.getNumber());
                    else
                        AdStatistics.getInstance().noShowCommonAd(adStyleViewControl.getAdInfo().sessionId, mAdPosition.getNumber());
                    if (adStyleViewControl != null && adStyleViewControl.getAdInfo() != null && adStyleViewControl.getAdInfo().position == MojiAdPosition.POS_BELOW_CITY_SELECTION) {
                        clearAnimation();
                    }
                    // Top and share-entrance ads with a known height slide out and become GONE
                    // when the animation ends. All other positions disappear at once.
                    if (check305_309_4014ShuoldGoneWithAnim()) {
                        startGoneAnim();
                    } else {
                        setVisibility(GONE);
                    }
                }
            }
        }

        // This runs for every gone type. onDestroy releases gdtDataAd, and the position's red dot
        // is turned off; any exception is only logged.
        try {
            onDestroy();
            if (adStyleViewControl != null && adStyleViewControl.getAdInfo() != null && mAdPosition != null) {
                BadgeType type = AdUtil.getRedDotType(adStyleViewControl.getAdInfo().position);
                if (adStyleViewControl.getAdInfo().position != null && type != null) {
                    RedPointManager.getInstance().dealAdPosRedDot(false, type);
                }

            }
        } catch (Exception e) {
            MJLogger.v("zdxred", "  " + e.toString());
        }
    }


    /**
     * Slides adView up by animating its topMargin from 0 to -height over 380 ms. Example: height
     * 200 ends at margin -200. adView is used here without a null check, so this must run only
     * after onAdViewVisible has added a view.
     */
    public void startGoneAnim() {
        adView.clearAnimation();
        ValueAnimator animator = ValueAnimator.ofInt(0, -height);
        animator.setDuration(380);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int temp = (int) animation.getAnimatedValue();
                if (adView != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
                    params.topMargin = temp;
                    adView.setLayoutParams(params);
                }
            }
        });
        animator.start();
        // The end callback sets the whole view to GONE once the slide finishes. A cancelled
        // animation leaves visibility unchanged.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Null-safe shortcut used by the red-dot and SDK logging code. It returns null until the
     * control exists.
     */
    private AdCommon getAdCommon() {
        if (adStyleViewControl == null) {
            return null;
        }
        return adStyleViewControl.getAdInfo();
    }


    @Override
    public void onClick(View v) {
        if (adStyleViewControl != null) {
            AdCommon adCommon = adStyleViewControl.getAdInfo();
            // An addCoordinate value of 1 asks for the captured touch positions and the view size
            // to be written into AdCommon before the click is handled.
            if (adCommon.addCoordinate == 1) {
                // 是否获取动态坐标

                int viewHeight;
                int viewWith;
                viewWith = v.getWidth();
                viewHeight = v.getHeight();
                // ACTION_UP 未取到坐标时，使用 ACTION_DOWN 的坐标
                if (upX == -999 && downX != upX) {
                    upX = downX;
                }
                if (upY == -999 && downY != upY) {
                    upY = downY;
                }
                adCommon.up_x = upX;
                adCommon.up_y = upY;
                adCommon.down_x = downX;
                adCommon.down_y = downY;
                adCommon.adViewHeight = viewHeight;
                adCommon.viewWidth = viewWith;
                adStyleViewControl.setAdInfo(adCommon);
            }
            // The click is delegated only after the coordinates are stored, so the control's click
            // handling sees the updated AdCommon.
            adStyleViewControl.setClick(v, this);
            // Ads with videoType 2 skip red-dot handling here. This matches showRedDot, which
            // always hides their dot.
            if (adCommon != null && adCommon.videoType != 2) {
                BadgeType type = AdUtil.getRedDotType(adCommon.position);
                if (adCommon.position != null && type != null) {

                    // Marks the stored red-dot record as clicked, once. showRedDot later reads
                    // isClick and keeps the dot hidden for the same redDotID.
                    AdRedDot adRedDotData = new RedDotDbManager().getData(adCommon.position.value);
                    if (adRedDotData != null) {
                        if (!adRedDotData.isClick) {
                            new RedDotDbManager().setClickData(adCommon.position.value);
                        }
                    }

                    // The badge is hidden immediately after the click, whether or not a stored
                    // record existed.
                    RedPointManager.getInstance().dealAdPosRedDot(false, type);
                }
            }
        }
    }

    /**
     * Only gdtDataAd is destroyed. Other SDK objects in AdCommon are left as they are.
     */
    public void onDestroy() {
        if (adStyleViewControl == null) {
            return;
        }
        AdCommon adCommon = adStyleViewControl.getAdInfo();
        if (adCommon != null) {
            NativeUnifiedADData nativeUnifiedADData = adCommon.gdtDataAd;
            if (nativeUnifiedADData != null) {
                nativeUnifiedADData.destroy();
            }
        }
    }

    /**
     * Resumes gdtDataAd and sends ONRESUME to a creator of the matching video type. Without a
     * control this does nothing.
     */
    public void onResume() {
        if (adStyleViewControl == null) {
            return;
        }
        AdCommon adCommon = adStyleViewControl.getAdInfo();
        if (adCommon != null) {
            NativeUnifiedADData nativeUnifiedADData = adCommon.gdtDataAd;
            if (nativeUnifiedADData != null) {
                nativeUnifiedADData.resume();
            }
        }
        if (adStyleViewControl.getCreater() != null && adStyleViewControl.getCreater() instanceof AbsAdTouTiaoVideoCreater) {
            ((AbsAdTouTiaoVideoCreater) adStyleViewControl.getCreater()).ttVideoControl(GDTVideoControlType.ONRESUME);
        }
    }

    /**
     * Hides the position's badge unless the ad has videoType 2. Exceptions are caught and logged
     * so a failure here never blocks hiding the ad.
     */
    public void dismissRedDot(){
        try {
            AdCommon adCommon = getAdCommon();
            if (adCommon != null) {
                MojiAdPosition position = adCommon.position;
                if (position != null) {
                    if (adCommon.videoType == 2) {
                        return;
                    }
                    BadgeType type = AdUtil.getRedDotType(position);
                    if (adCommon.position != null && type != null) {
                        RedPointManager.getInstance().dealAdPosRedDot(false, type); // false 是否显示小红点，传入false 因为是广告隐藏时
                    }
                }

            }
        } catch (Exception e) {
            MJLogger.v("zdxred", "  " + e.toString());
        }

    }

    /**
     * Decides badge visibility by comparing the server's adRedDot with the record stored for this
     * position.
     */
    public void showRedDot(){
        AdCommon adCommon = getAdCommon();
        if (adCommon != null) {
            MojiAdPosition position = adCommon.position;
            if (position != null) {
                // Ads with videoType 2 always hide their badge and skip the stored-record logic.
                if (adCommon.videoType == 2) {
                    BadgeType type = AdUtil.getRedDotType(position);
                    if (adCommon.position != null && type != null) {
                        RedPointManager.getInstance().dealAdPosRedDot(false, type);
                    }
                    return;
                }
                if (adCommon.adRedDot != null) {
                    BadgeType type = AdUtil.getRedDotType(position);
                    if (type != null) {
                        AdRedDot adRedDotData = new RedDotDbManager().getData(adCommon.position.value);
                        // With a stored record, the same dot id and a stored end time not before
                        // the server's keep that record, and a prior click suppresses the dot.
                        // Example: stored id 7 with a later end and server id 7 keeps it; server
                        // id 8 saves the server data instead.
                        if (adRedDotData != null) {
                            Date dbDate = new Date(adRedDotData.endTime);
                            Date serverDate = new Date(adCommon.adRedDot.endTime);
                            //数据库有数据
                            if (adRedDotData.redDotID == adCommon.adRedDot.redDotID && !dbDate.before(serverDate)) {
                                if (adCommon.adRedDot.isShowRedDot && adRedDotData.isClick) {
                                    adCommon.adRedDot.isShowRedDot = false; // 点过之后不再显示小红点
                                }
                            } else {
                                //服务端红点ID与数据库不同 或者数据库结束时间早于服务端结束时间
                                new RedDotDbManager().saveData(adCommon.adRedDot, adCommon.position.value);
                            }
                        } else {
                            new RedDotDbManager().saveData(adCommon.adRedDot, adCommon.position.value);
                        }
                        // Applies the final flag, which may have been cleared above for an
                        // already-clicked dot.
                        RedPointManager.getInstance().dealAdPosRedDot(adCommon.adRedDot.isShowRedDot, type);
                    }
                } else {
                    //没有红点状态
                    BadgeType type = AdUtil.getRedDotType(position);
                    // The position has a badge type but no red-dot data, so the badge is hidden.
                    if (type != null) {
                        RedPointManager.getInstance().dealAdPosRedDot(false, type);
                    }

                }
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventCloseAdByPosition(AdCloseEvent closeEvent) {
        // Runs on the main thread. Only an event whose position equals this ad's position closes
        // it, and the current session id is passed along.
        if (closeEvent == null) {
            return;
        }
        if (adStyleViewControl == null)
            return;
        AdCommon info = adStyleViewControl.getAdInfo();
        AbsAdStyleViewCreater absAdStyleViewCreater = adStyleViewControl.getCreater();
        if (info != null && absAdStyleViewCreater != null && info.position == closeEvent.position) {
            absAdStyleViewCreater.closeAdPosition(info, info.sessionId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnNetWorkChange(NetWorkChangeEvent netWorkChangeEvent) {
        // Network changes are forwarded to the control and ignored when no load has happened yet.
        if (netWorkChangeEvent == null) {
            return;
        }
        if (adStyleViewControl != null)
            adStyleViewControl.eventOnNetWorkChange(netWorkChangeEvent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers when attached so this view receives AdCloseEvent and NetWorkChangeEvent only
        // while it is in a window.
        if (!EventBus.getDefault().isRegistered(this))
            Bus.getInstance().register(this);
    }

    /**
     * Passes isVisibleLength as true and autoPlay as false, so the video is started when the show
     * is recorded.
     */
    public void recordShow(final boolean isShown, boolean updateStatistics) {
        recordShow(isShown, true, false, updateStatistics);
    }

    /**
     * Like the two-flag overload, but the caller decides autoPlay; true leaves video playback to
     * the creator.
     */
    public void recordShow(final boolean isShown, boolean autoPlay, boolean updateStatistics) {
        recordShow(isShown, true, autoPlay, updateStatistics);
    }

    public void recordShow(final boolean isShown, boolean isVisibleLength, boolean autoPlay, boolean updateStatistics) {
        // Recording needs both "shown" and "visible long enough". Any other combination counts as
        // hidden, clears the flag and pauses the video.
        if (isShown && isVisibleLength) {
            if (!isShowRecorded) {
                // The view must already be VISIBLE. If it is not, the flag stays false so a later
                // call can still record the show.
                if (adStyleViewControl != null && adStyleViewControl.getAdInfo() != null && getVisibility() == View.VISIBLE) {
                    isShowRecorded = true;
                    if (!autoPlay) {
                        // videoAdControl acts on views, so calls made off the main thread are
                        // posted to it through View.post.
                        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                            videoAdControl(true);
                        } else {
                            post(() -> playVideo());
                        }
                    }
                    if (adStyleViewControl.getAdInfo().position != null) {
                        if (adStyleViewControl.getAdInfo().adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY)
                            AdStatistics.getInstance().showCommonThirdAd(adStyleViewControl.getAdInfo().sessionId, adStyleViewControl.getAdInfo().position.value);
                        else
                            AdStatistics.getInstance().showCommonAd(adStyleViewControl.getAdInfo().sessionId, adStyleViewControl.getAdInfo().position.value);
                    }
                    String vertify = "  record   ->  " + adStyleViewControl.getAdInfo().position + "      " + adStyleViewControl.getAdInfo().positionName;
                    // The control receives the current child view to record the exposure against.
                    adStyleViewControl.recordShow(adView);
                }
            }
        } else {
            isShowRecorded = false;
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                videoAdControl(false);
            } else {
                post(() -> stopVideo());
            }
        }
        // Statistics are handled separately from the record flag, only when the caller asks for
        // them.
        if (updateStatistics) {
            updateStatisticsSent(isShown);
        }

    }

    /**
     * Registers this view group and adView with ttFeedAd. Both click callbacks record a click
     * through the control, and show callbacks are only logged.
     */
    public void bindToutiaoData() {
        if (adStyleViewControl != null && adStyleViewControl.getAdInfo() != null && adStyleViewControl.getAdInfo().ttFeedAd != null) {
            AdCommon adCommon = adStyleViewControl.getAdInfo();
            List<View> clickViews = new ArrayList<>();
            clickViews.add(this);
            adStyleViewControl.getAdInfo().ttFeedAd.registerViewForInteraction(this, adView, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (adStyleViewControl != null) {
                        MJLogger.i("LoadTouTiaoAd", " onAdClicked  :" + AdUtil.adCommonLog(adCommon));
                        adStyleViewControl.recordClick();
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (adStyleViewControl != null) {
                        MJLogger.i("LoadTouTiaoAd", " onAdCreativeClick  :" + AdUtil.adCommonLog(adCommon));
                        adStyleViewControl.recordClick();
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    MJLogger.i("LoadTouTiaoAd", "onAdShow :" + AdUtil.adCommonLog(adCommon));
                }
            });
            // 下载类广告需要传入 Activity
            if (adStyleViewControl.getAdInfo().ttFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                // The Activity is passed only when mContext is one; otherwise no Activity is set
                // for download-type ads.
                if (mContext instanceof Activity) {
                    adStyleViewControl.getAdInfo().ttFeedAd.setActivityForDownloadApp((Activity) mContext);
                }
            }
        } else {
            MJLogger.v("LoadTouTiaoAd", " bindToutiaoData convertView is null ! ad view gone  ");
        }
    }

    private void bindBaiduData() {
        // Returns early when the context, control, ad info, baiduAd or creator view is missing;
        // otherwise binding of adView is left to the control.
        if (mContext == null || adStyleViewControl == null || adStyleViewControl.getAdInfo() == null || adStyleViewControl.getAdInfo().baiduAd == null || adStyleViewControl.getCreater().getView() == null) {
            MJLogger.d("LoadGDTAd2.0", " bindGDTData2.0 convertView is null ! ad view gone:   " + AdUtil.adCommonLog(getAdCommon()));
            return;
        }
        adStyleViewControl.bindBaiDu(adStyleViewControl.getAdInfo(), adView);
    }

    //绑定广点通数据
    private void bindGDTData() {
        // Needs a context, ad info, gdtDataAd and a creator view; otherwise it logs and returns
        // without binding.
        if (mContext == null || adStyleViewControl == null || adStyleViewControl.getAdInfo() == null || adStyleViewControl.getAdInfo().gdtDataAd == null || adStyleViewControl.getCreater().getView() == null) {
            MJLogger.d("LoadGDTAd2.0", " bindGDTData2.0 convertView is null ! ad view gone:   " + AdUtil.adCommonLog(getAdCommon()));
            return;
        }
        AdCommon adCommon = adStyleViewControl.getAdInfo();
        NativeUnifiedADData nativeUnifiedADData = adCommon.gdtDataAd;
        View adStyleView = adStyleViewControl.getCreater().getView();
        List<View> clickViews = new ArrayList<View>();
        // The click views are this view group plus every direct child of the container.
        clickViews.add(this);
        // The 1×1 params are handed to bindAdToView along with the container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(1, 1);
        // Binding happens only when the creator's view is a NativeAdContainer. Otherwise the
        // listener, status log and video listener below still run.
        if (adStyleView instanceof NativeAdContainer) {
            NativeAdContainer nativeAdContainer = (NativeAdContainer) adStyleView;
            int childViewCount = nativeAdContainer.getChildCount();
            for (int cv = 0; cv < childViewCount; cv++) {
                clickViews.add(nativeAdContainer.getChildAt(cv));
            }
            nativeUnifiedADData.bindAdToView(mContext, nativeAdContainer, layoutParams, clickViews);
        } else {
            MJLogger.d("LoadGDTAd2.0", " adStyleView is null GDT NativeAdContainer ");
        }
        // The event listener is attached on a pool thread. Its callbacks use the adCommon captured
        // here, not whatever ad is current later.
        MJPools.executeWithMJThreadPool(() -> setGdtAdListener(nativeUnifiedADData, adCommon));
        logGdtAppStatus(adCommon, nativeUnifiedADData);
        if (adStyleViewControl != null) {
            AbsAdStyleViewCreater absAdStyleViewCreater = adStyleViewControl.getCreater();
            // Video creators additionally get their own event listener with the ad's session id.
            if (absAdStyleViewCreater != null && absAdStyleViewCreater instanceof AbsAdGDTVideoCreater) {
                ((AbsAdGDTVideoCreater) absAdStyleViewCreater).gdtVideoViewEventListener(adCommon, adCommon.sessionId);
            }
        }
    }


    /**
     * Exposures and errors are only logged, and clicks are recorded through the control. Any
     * exception is caught and logged so the pool thread does not fail.
     */
    private void setGdtAdListener(NativeUnifiedADData nativeUnifiedADData, AdCommon adCommon) {
        try {
            nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    MJLogger.i("LoadGDTAd2.0", "广告曝光:   " + AdUtil.adCommonLog(adCommon));
                }

                @Override
                public void onADClicked() {
                    MJLogger.i("LoadGDTAd2.0", "广告被点击:   " + AdUtil.adCommonLog(adCommon));
                    adStyleViewControl.recordClick();
                }

                @Override
                public void onADError(AdError adError) {
                    MJLogger.i("LoadGDTAd2.0", "错误回调 error code :" + adError.getErrorCode() + "  error msg: " + adError.getErrorMsg() + "error:   " + AdUtil.adCommonLog(adCommon));
                }

                @Override
                public void onADStatusChanged() {
                }
            });
        } catch (Exception e) {
            MJLogger.e("LoadGDTAd2.0", e);
        }

    }

    //当前apk app应用状态
    private void logGdtAppStatus(AdCommon adCommon, NativeUnifiedADData nativeUnifiedADData) {
        // Logging only. Ads that are not app ads log one line and return before the status switch.
        if (!nativeUnifiedADData.isAppAd()) {
            MJLogger.d("LoadGDTAd2.0", "浏览:   " + AdUtil.adCommonLog(adCommon));
            return;
        }
        // Status values outside the listed cases fall through to the default log line.
        switch (nativeUnifiedADData.getAppStatus()) {
            case 0:
                MJLogger.d("LoadGDTAd2.0", "下载:   " + AdUtil.adCommonLog(adCommon));
                // 应用下载状态
                break;
            case 1:
                MJLogger.d("LoadGDTAd2.0", "启动:   " + AdUtil.adCommonLog(adCommon));
                // 应用安装完成，可以开启
                break;
            case 2:
                MJLogger.d("LoadGDTAd2.0", "更新:   " + AdUtil.adCommonLog(adCommon));
                // 应用需要更新
                break;
            case 4:
                // 下载中，开发者应该展现进度给用户
                MJLogger.d("LoadGDTAd2.0", nativeUnifiedADData.getProgress() + "%");
                break;
            case 8:
                MJLogger.d("LoadGDTAd2.0", "安装:   " + AdUtil.adCommonLog(adCommon));
                // 下载完成点击进行安装
                break;
            case 16:
                MJLogger.d("LoadGDTAd2.0", "下载失败，重新下载:   " + AdUtil.adCommonLog(adCommon));
                // 下载失败，点击重新下载
                break;
            default:
                MJLogger.d("LoadGDTAd2.0", "浏览:   " + AdUtil.adCommonLog(adCommon));
                break;
        }
    }


    /**
     * Exposes the control to callers. It is null until a loadAdData call has created it.
     */
    public CommonAdStyleViewControl getAdStyleViewControl() {
        return adStyleViewControl;
    }

    // ----------------------------------- 动态坐标---------------------
    // 坐标广告 ACTION_DOWN时候的坐标
    private int downX = -999;
    private int downY = -999;
    // 坐标广告 ACTION_UP时候的坐标
    private int upX = -999;
    private int upY = -999;
    public static final String CLICK_DOWN_X = "__DOWN_X__";
    public static final String CLICK_DOWN_Y = "__DOWN_Y__";
    public static final String CLICK_UP_X = "__UP_X__";
    public static final String CLICK_UP_Y = "__UP_Y__";
    public static final String CLICK_WIDTH = "__WIDTH__";
    public static final String CLICK_HEIGHT = "__HEIGHT__";

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int act = event.getAction();
        switch (act) {
            case MotionEvent.ACTION_DOWN:
                // 坐标广告 * 获取点击时的坐标
                downX = (int) event.getX(); // 点击时 view的x坐标
                downY = (int) event.getY(); // 点击时 view的y坐标
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                break;
            default:
                break;
        }
        return false;
    }


    private void recordGameGateShow() {
        // Game-gate ads record their show as soon as they become visible instead of waiting for
        // recordShow. This path does not set isShowRecorded.
        if (adStyleViewControl != null && adStyleViewControl.getAdInfo() != null && adStyleViewControl.getAdInfo().position == MojiAdPosition.POS_GAME_GATE) {
            adStyleViewControl.recordShow(adView);
            if (adStyleViewControl.getAdInfo().adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY)
                AdStatistics.getInstance().showCommonThirdAd(adStyleViewControl.getAdInfo().sessionId, adStyleViewControl.getAdInfo().position.value);
            else
                AdStatistics.getInstance().showCommonAd(adStyleViewControl.getAdInfo().sessionId, adStyleViewControl.getAdInfo().position.value);

            AdStatistics.getInstance().sendCommonStatistics(MojiAdPosition.POS_GAME_GATE.value);
        }
    }

    /**
     * Runnable targets used when recordShow posts video control to the main thread.
     */
    private void playVideo() {
        videoAdControl(true);
    }

    private void stopVideo() {
        videoAdControl(false);
    }

    /**
     * Selects the card entry with the smallest index by exchange-sorting a copy, so the AdCommon
     * list keeps its order. Example: indexes [3,1,2] sort to [1,2,3]. Only the first entry's URL
     * is tried; if it is empty, the result is null.
     */
    @Override
    public String getTransUrl() {
        if (adStyleViewControl != null) {
            AdCommon adCommon = adStyleViewControl.getAdInfo();
            if (adCommon != null) {
                //卡片类型，从所有展现广告图集合中选索引index最小的
                if (adCommon.adCardNativeInfoList != null && adCommon.adCardNativeInfoList.size() > 0) {
                    // 先对数据进行排序
                    List<AdCardNativeInfo> list = new ArrayList<>();
                    list.addAll(adCommon.adCardNativeInfoList);
                    for (int i = 0, listSize = list.size(); i <= listSize - 1; i++) {
                        for (int j = i + 1; j < listSize; j++) {
                            if (list.get(i).index > list.get(j).index) {
                                AdCardNativeInfo temp = list.get(i);
                                list.set(i, list.get(j));
                                list.set(j, temp);
                            }
                        }
                    }
                    if (list.get(0).info != null && !TextUtils.isEmpty(list.get(0).info.imageUrl))
                        return list.get(0).info.imageUrl;
                }

            }
        }
        return null;
    }

    /**
     * Returns the hosted child, or null before any ad view has been added.
     */
    @Override
    public View getTransView() {
        return adView;
    }

    /**
     * The slide-out applies only to the top and share-entrance positions, and only when a positive
     * height was recorded for the current view.
     */
    public boolean check305_309_4014ShuoldGoneWithAnim() {
        return (adStyleViewControl != null && adStyleViewControl.getAdInfo() != null && (adStyleViewControl.getAdInfo().position == MojiAdPosition.POS_WEATHER_FRONT_PAGE_TOP || adStyleViewControl.getAdInfo().position == MojiAdPosition.POS_SHARE_ENTRANCE)) && height > 0;
    }

    /**
     * Sends once per shown period. Example: the calls shown, shown, hidden, shown send twice. No
     * position means nothing is sent, and the flag stays false.
     */
    private void updateStatisticsSent(boolean isShown) {
        if (isShown) {
            if (!statisticsSent && mAdPosition != null) {
                statisticsSent = true;
                AdStatistics.getInstance().sendCommonStatistics(mAdPosition.getNumber());
            }
        } else {
            statisticsSent = false;
        }

    }

    @Override
    public Bundle resetIntent() {
        if (adStyleViewControl != null) {
            AdCommon adCommon = adStyleViewControl.getAdInfo();
            if (adCommon != null) {
                List<AdCardNativeInfo> list = adCommon.adCardNativeInfoList;
                if (list != null && list.size() > 0) {
                    Bundle bundle = new Bundle(5);
                    bundle.putParcelableArrayList("ad_native_params", (ArrayList) adCommon.adCardNativeInfoList);
                    bundle.putBoolean("extra_data_prelollipop_animation", true);
                    bundle.putInt("ad_mojiadposition", adCommon.position.value);
                    bundle.putLong("ad_id", adCommon.id);
                    return bundle;
                }
            }

        }
        return null;
    }
}
