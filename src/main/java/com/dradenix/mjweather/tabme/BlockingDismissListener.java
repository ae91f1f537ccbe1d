/*
 * Finishes the ad close sequence after the fly animation. It shows the floating button again if
 * there is one, dismisses the dialog, then either reports the close through the fragment or only
 * records it, following the fly listener's reportClose flag. All state is read from that listener.
 */
package com.dradenix.mjweather.tabme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class BlockingDismissListener extends AnimatorListenerAdapter {

    final BlockingFlyAnimListener flyListener;

    BlockingDismissListener(BlockingFlyAnimListener blockingFlyAnimListener) {
        flyListener = blockingFlyAnimListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (flyListener.fragment.mDragFloatButton != null) {
            flyListener.fragment.mDragFloatButton.setVisibility(View.VISIBLE);
        }
        flyListener.dialog.dismiss();
        if (flyListener.reportClose) {
            flyListener.fragment.reportAdClose(flyListener.blocking.mBlockingControl);
        } else {
            flyListener.blocking.mBlockingControl.recordClose();
        }
    }
}
