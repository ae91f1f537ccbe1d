/*
 * Overlay that plays a looping Lottie guide animation and hides it on user action, reporting show
 * and disappear statistics events. showGuide loads and starts the animation only when the inner
 * animation view is GONE, so repeated calls while it is visible neither restart it nor report
 * again. hideGuide hides the whole overlay every time.
 */
package com.dradenix.mjweather.gold.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;

import moji.com.mjgoldcoin.R;

public class GuideAnimationView extends RelativeLayout {

    private LottieAnimationView animationView;
    public RelativeLayout outLay;

    /**
     * Chains through to the three-argument constructor, so initView runs exactly once on every
     * construction path.
     */
    public GuideAnimationView(Context context) {
        this(context, null);
    }

    private void initView() {
        inflate(getContext(), R.layout.guide_animation_view, this);
        animationView = findViewById(R.id.gudie_view);
        outLay = findViewById(R.id.lay_gold_guide);
    }

    /**
     * 有用户行为的会隐藏掉动画，进行埋点上报
     *
     * @param type 不同的入口进行的埋点，借用公用view进行处理
     */
    public void hideGuide(String type) {
        // The disappear event goes out only when a running animation is actually stopped, so
        // hiding an already hidden guide reports nothing.
        if (animationView.getVisibility() == View.VISIBLE && animationView.isAnimating()) {
            animationView.cancelAnimation();
            animationView.setVisibility(GONE);
            EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_COINNOVICEGUIDE_DISAPPEAR, type);
        }
        setVisibility(View.GONE);
    }

    public void showGuide() {
        setVisibility(VISIBLE);
        if (animationView.getVisibility() == View.GONE) {
            animationView.setVisibility(View.VISIBLE);
            animationView.setImageAssetsFolder("guide_animation/images");
            animationView.setAnimation("guide_animation/data.json");
            // Cancels any run still in progress so playAnimation below starts fresh.
            if (animationView.isAnimating()) {
                animationView.cancelAnimation();
            }
            animationView.setRepeatMode(LottieDrawable.RESTART);
            animationView.setRepeatCount(LottieDrawable.INFINITE);
            animationView.playAnimation();
            EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_COINNOVICEGUIDE_SW);
        }
    }

    public GuideAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public GuideAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

}
