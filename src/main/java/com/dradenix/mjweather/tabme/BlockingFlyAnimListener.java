/*
 * Runs the second stage of the animated ad close that scaleBlockingClose starts. When the scale
 * animation ends, it moves the whole ad view by the gap between the ad image and the floating
 * button, then hands over to BlockingDismissListener. The fields carry the fragment, views,
 * dialog, screen positions and report flag across both stages, and the dismiss listener reads them
 * back through its reference to this object.
 */
package com.dradenix.mjweather.tabme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;

import com.dradenix.mjad.tab.BlockingViewCreater;
import com.dradenix.mjad.tab.data.AdBlocking;
import com.dradenix.tool.PathInterpolatorCompat;

class BlockingFlyAnimListener extends AnimatorListenerAdapter {

    final TabMeFragment fragment;
    final BlockingViewCreater.BlockingView view;
    final int[] blockingLocation;
    final int[] buttonLocation;

    final AdBlocking blocking;

    final Dialog dialog;
    final boolean reportClose;

    BlockingFlyAnimListener(TabMeFragment meFragment,
                            BlockingViewCreater.BlockingView view1,
                            int[] blockingArr,
                            int[] button_arr,
                            AdBlocking mBlock,
                            Dialog mDialog,
                            boolean reportClose1) {

        super();
        fragment = meFragment;

        view = view1;
        blockingLocation = blockingArr;
        buttonLocation = button_arr;
        blocking = mBlock;
        dialog = mDialog;
        reportClose = reportClose1;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The image is measured again after scaling, overwriting the position taken before the
        // scale, so the travel distance starts from the shrunk image's on-screen spot.
        view.blocking.getLocationOnScreen(blockingLocation);
        PropertyValuesHolder pvhTranX = PropertyValuesHolder.ofFloat("translationX", 0f, buttonLocation[0] - blockingLocation[0]);
        PropertyValuesHolder pvhTranY = PropertyValuesHolder.ofFloat("translationY", 0f, buttonLocation[1] - blockingLocation[1]);
        ObjectAnimator flyAnim = ObjectAnimator.ofPropertyValuesHolder(view.view, pvhTranX, pvhTranY);
        flyAnim.setInterpolator(PathInterpolatorCompat.create(0F, 1F));
        flyAnim.setDuration(400L);
        // With a close animation set, the image switches to it and the flight waits 300 ms so that
        // animation can play first.
        if (blocking.closeAnimation != null) {
            view.blocking.setImageDrawable(blocking.closeAnimation);
            flyAnim.setStartDelay(300L);
        }

        flyAnim.addListener(new BlockingDismissListener(this));
        flyAnim.start();
    }
}
