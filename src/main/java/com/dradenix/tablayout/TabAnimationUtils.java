/*
 * Shared tab animation helpers: a fast-out-slow-in interpolator and integer interpolation.
 */
package com.dradenix.tablayout;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

class TabAnimationUtils {

    static final Interpolator interpolator = new FastOutSlowInInterpolator();

    static int lerp(int startValue, int endValue, float fraction) {
        // Rounds the scaled difference, e.g. lerp(10, 20, 0.25f) = 10 + round(2.5) = 13.
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
