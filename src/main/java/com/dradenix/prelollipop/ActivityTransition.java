package com.dradenix.prelollipop;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

/**
 * The enter animation of a page opened from a thumbnail, for every Android version: the target
 * view grows from the place of the thumbnail (TransitionData in the intent extras) to its own
 * place. Without a thumbnail in the extras it fades in.
 * Use: ActivityTransition.with(getIntent()).duration(300).enterListener(l).to(view).start(savedInstanceState).
 */
public class ActivityTransition {
    private final Intent intent;
    private int duration = 300;
    private View toView;
    private Animator.AnimatorListener enterListener;

    private ActivityTransition(Intent intent) {
        this.intent = intent;
    }

    public static ActivityTransition with(Intent intent) {
        return new ActivityTransition(intent);
    }

    public ActivityTransition duration(int duration) {
        this.duration = duration;
        return this;
    }

    public ActivityTransition to(View toView) {
        this.toView = toView;
        return this;
    }

    public ActivityTransition enterListener(Animator.AnimatorListener listener) {
        this.enterListener = listener;
        return this;
    }

    /**
     * Runs the animation once the view is laid out. A page that is created again (a saved state)
     * shows at once; the listener still hears the end.
     */
    public void start(Bundle savedInstanceState) {
        if (toView == null) {
            return;
        }
        Bundle extras = intent == null ? null : intent.getExtras();
        if (savedInstanceState != null || extras == null) {
            end();
            return;
        }
        final TransitionData data = new TransitionData(extras);
        toView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                toView.getViewTreeObserver().removeOnPreDrawListener(this);
                animate(data);
                return true;
            }
        });
    }

    private void animate(TransitionData data) {
        AnimatorSet set = new AnimatorSet();
        if (data.hasThumbnail() && toView.getWidth() > 0 && toView.getHeight() > 0) {
            int[] location = new int[2];
            toView.getLocationOnScreen(location);
            toView.setPivotX(0);
            toView.setPivotY(0);
            set.playTogether(
                    ObjectAnimator.ofFloat(toView, View.SCALE_X, (float) data.thumbnailWidth / toView.getWidth(), 1f),
                    ObjectAnimator.ofFloat(toView, View.SCALE_Y, (float) data.thumbnailHeight / toView.getHeight(), 1f),
                    ObjectAnimator.ofFloat(toView, View.TRANSLATION_X, data.thumbnailLeft - location[0], 0f),
                    ObjectAnimator.ofFloat(toView, View.TRANSLATION_Y, data.thumbnailTop - location[1], 0f));
        } else {
            set.play(ObjectAnimator.ofFloat(toView, View.ALPHA, 0f, 1f));
        }
        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator());
        if (enterListener != null) {
            set.addListener(enterListener);
        }
        set.start();
    }

    private void end() {
        if (enterListener == null) {
            return;
        }
        ValueAnimator none = ValueAnimator.ofFloat(0f, 1f);
        none.setDuration(0);
        none.addListener(enterListener);
        none.start();
    }
}
