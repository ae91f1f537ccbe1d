package com.dradenix.mjweather.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

/**
 * ViewFlipper whose children fade into each other (the condition details that take turns beside
 * the temperature).
 */
public class AlphaViewFlipper extends ViewFlipper {
    private static final long FADE_DURATION = 500L;

    public AlphaViewFlipper(Context context) {
        this(context, null);
    }

    public AlphaViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getInAnimation() == null) {
            setInAnimation(fade(0f, 1f));
        }
        if (getOutAnimation() == null) {
            setOutAnimation(fade(1f, 0f));
        }
    }

    private boolean flippingBeforeShare;

    /**
     * Holds the first child still while the card is drawn for sharing.
     */
    public void prepareShare() {
        flippingBeforeShare = isFlipping();
        stopFlipping();
        setDisplayedChild(0);
    }

    /**
     * Flips again after sharing if it flipped before.
     */
    public void shareEnd() {
        if (flippingBeforeShare) {
            startFlipping();
        }
    }

    private static Animation fade(float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(FADE_DURATION);
        return animation;
    }
}
