/*
 * Receives the claim result from GoldReceivePresenter for MJGoldDialogActivity.refreshDialog.
 */
package com.dradenix.mjweather.glod.view;

import com.dradenix.http.glodcoin.bean.GoldReceiveDataResp;
import com.dradenix.mjweather.goldcoin.listener.GoldReceiveListener;

class RewardCallback implements GoldReceiveListener {
    final MJGoldDialogActivity activity;
    final boolean retry;
    final int style;

    RewardCallback(MJGoldDialogActivity activity, boolean retry, int style) {
        this.activity = activity;
        this.retry = retry;
        this.style = style;
    }

    @Override
    public void onGoldReceived(GoldReceiveDataResp goldReceive) {
        // Without retry the result goes to RefreshRunnable on the UI thread. In retry mode a
        // non-null result is dropped and a null one triggers another refreshDialog. Example:
        // counts 0, 1 and 2 each retry, and at 3 the count resets to 0 and retrying stops.
        if(!retry){
            activity.runOnUiThread(new RefreshRunnable(this,goldReceive));
        } else{
            if(goldReceive != null) {
                return;
            }

            if(activity.retryCount >= 3) {
                activity.retryCount = 0;
                return;
            }

            activity.refreshDialog(style, true);
            activity.retryCount++;
        }
    }
}
