/*
 * Pauses a running animation whenever the drawable is hidden and returns whatever the superclass
 * call reported.
 */
package com.dradenix.mjad.splash.lottie;

import com.airbnb.lottie.LottieDrawable;

/**
 * 开屏引导（点击、滑动、摇一摇）用的 Lottie 动画；从窗口移除后停止动画，避免后台继续绘制
 */
public class SplashLottieDrawable extends LottieDrawable {

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible && isAnimating()) {
            pauseAnimation();
        }
        return changed;
    }
}
