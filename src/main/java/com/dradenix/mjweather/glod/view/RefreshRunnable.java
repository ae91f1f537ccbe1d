/*
 * Runs on the UI thread after a claim made with retry off and turns the server answer into the
 * next screen. It first removes the floating gold view shared through
 * MJGoldDialogActivity.bigClickView. Then it toasts on an error code, or copies amount and index
 * from the activity's offer into the response and opens the result dialog.
 */
package com.dradenix.mjweather.glod.view;

import android.text.TextUtils;
import android.view.animation.TranslateAnimation;

import com.dradenix.bus.Bus;
import com.dradenix.http.glodcoin.bean.GoldReceiveDataResp;
import com.dradenix.tool.ToastUtils;
import com.dradenix.tool.event.GoldViewRemoveEvent;
import com.dradenix.tool.log.MJLogger;

import moji.com.mjgoldcoin.R;

class RefreshRunnable implements Runnable {
    final RewardCallback rewardCallback;
    final GoldReceiveDataResp resp;

    RefreshRunnable(RewardCallback rewardCallback, GoldReceiveDataResp goldReceive) {
        this.rewardCallback = rewardCallback;
        resp = goldReceive;
    }

    @Override
    public void run() {
        MJLogger.info("MJGoldDialogActivity", "refreshDialog goldReceive:" + String.valueOf(resp));
        // The view's translate animation is cancelled before GoldViewRemoveEvent is posted, and
        // the static reference is cleared so later dialogs do not reuse it.
        if(MJGoldDialogActivity.bigClickView != null) {
            TranslateAnimation translateAnimation = (TranslateAnimation) MJGoldDialogActivity.bigClickView.getAnimation();
            if(translateAnimation != null && translateAnimation.isInitialized()) {
                MJGoldDialogActivity.bigClickView.clearAnimation();
                translateAnimation.cancel();
            }
            Bus.getInstance().post(new GoldViewRemoveEvent(MJGoldDialogActivity.bigClickView));
            MJGoldDialogActivity.bigClickView = null;
        }
        if(resp != null) {
            if(resp.getCode() != 0) {
                if(!TextUtils.isEmpty(resp.getDesc())) {
                    ToastUtils.showToast(resp.getDesc());
                } else {
                    rewardCallback.activity.showToast(R.string.mj_gold_get_failed);
                }
                return;
            }
            if(rewardCallback.activity.dialogStyle != 9) {
                rewardCallback.activity.opTask();
            }
            // The result dialog shows the amount and index from the original offer, not the values
            // in the claim response.
            resp.gold_num = rewardCallback.activity.receiveResp.gold_num;
            resp.goldIndex = rewardCallback.activity.receiveResp.goldIndex;
        } else {
            // A null result starts a retry and bumps the counter, and opens no result dialog.
            rewardCallback.activity.refreshDialog(rewardCallback.style, true);
            rewardCallback.activity.retryCount++;
            return;
        }

        // Style 0 (big gold) leads to result style 6 and any other style to 1, with the current
        // dialog style as origin.
        if(rewardCallback.style == 0) {
            MJGoldDialogActivity.startActivity(rewardCallback.activity, resp, 6, rewardCallback.activity.dialogStyle);
        } else {
            MJGoldDialogActivity.startActivity(rewardCallback.activity, resp, 1, rewardCallback.activity.dialogStyle);
        }
    }
}
