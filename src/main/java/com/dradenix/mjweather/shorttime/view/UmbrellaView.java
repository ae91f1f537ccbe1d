/*
 * Plays one of two inflated animators on this image whenever an open/closed flag changes, and
 * ignores calls that repeat the current state.
 */
package com.dradenix.mjweather.shorttime.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradenix.mjweather.R;

public class UmbrellaView extends ImageView {

    private Animator openAnimator;
    private Animator closeAnimator;
    private boolean isUmbrellaOpen = false;

    public UmbrellaView(Context context) {
        super(context);
        initAnimators();
    }

    /**
     * 雨伞的状态改变
     */
    public void upDateStatus(boolean isOpen) {
        // Returning on an unchanged state keeps a running animator from being restarted.
        if (isUmbrellaOpen == isOpen) {
            return;
        }
        isUmbrellaOpen = isOpen;
        // Closing plays the animator loaded from image_fade_in, and opening plays the one from
        // image_fade_out.
        if (!isOpen) {
            closeAnimator.start();
        } else {
            openAnimator.start();
        }
    }

    public UmbrellaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimators();
    }

    // Loads and targets the animators.
    private void initAnimators() {
        openAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.image_fade_out);
        closeAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.image_fade_in);
        // The inflated animators have no target until set, so both must point at this view before
        // upDateStatus starts them.
        openAnimator.setTarget(this);
        closeAnimator.setTarget(this);
    }

    public UmbrellaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators();
    }
}
