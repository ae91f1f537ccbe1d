/*
 * Wraps a looping Lottie novice guide in a layout that callers toggle with show and hide. show
 * makes the wrapper visible and, only while the inner animation view is GONE, loads the
 * guide_animation assets, sets endless restart looping and logs a show event. hide may set the
 * inner view GONE and log a disappear event tagged with from, then always hides the wrapper. The
 * inner view's visibility is the state that decides whether show reloads.
 */
package com.dradenix.mjweather.glod.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.StatisticsManager;

import moji.com.mjgoldcoin.R;

public class GuideAnimationView extends RelativeLayout {
    private LottieAnimationView animationView;
    /**
     * Public so callers can reach the layout found by lay_gold_guide directly.
     */
    public RelativeLayout guideLayout;
    public GuideAnimationView(Context context) {
        this(context, null);
    }

    public GuideAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.guide_animation_view, this);
        animationView = findViewById(R.id.gudie_view);
        guideLayout =findViewById(R.id.lay_gold_guide);
    }

    public void hide(String from){
        // The inner view is set GONE and the disappear event is logged only when it is visible and
        // its m() check also passes.
        if (animationView.getVisibility() == VISIBLE) {
            if (animationView.m()) {
                animationView.g();
                animationView.setVisibility(View.GONE);
                StatisticsManager.getInstance().onEventWithProperty(EVENT_TAG.NEW_AD_COINNOVICEGUIDE_DISAPPEAR, from
                );
            }
        }
        // The wrapper is hidden on every call, whatever the inner view's state.
        setVisibility(GONE);

    }

    public void show(){
        setVisibility(View.VISIBLE);
        // Skipped while the inner view is visible, so repeated show calls neither reload the
        // assets nor log a second show event.
        if (animationView.getVisibility() == GONE) {
            animationView.setVisibility(VISIBLE);
            animationView.setImageAssetsFolder("guide_animation/images");
            animationView.setAnimation("guide_animation/data.json");
            if (animationView.m()) {
                animationView.g();
            }
            animationView.setRepeatMode(ValueAnimator.RESTART);
            animationView.setRepeatCount(ValueAnimator.INFINITE);
            animationView.o();

            StatisticsManager.getInstance().onEvent(EVENT_TAG.NEW_AD_COINNOVICEGUIDE_SW
            );

        }
    }

}
