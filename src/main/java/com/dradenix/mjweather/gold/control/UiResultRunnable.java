/*
 * Applies a receive result on the UI thread. It first cancels the pending coin's animation and
 * posts its disappear event, then retries on a null result, toasts on a non-zero code, or shows a
 * success dialog. It reads the request data kept in GoldReceiveCallback.
 */
package com.dradenix.mjweather.gold.control;

import android.text.TextUtils;
import android.view.animation.TranslateAnimation;

import com.dradenix.bus.Bus;
import com.dradenix.http.goldcoin.bean.GoldReceiveDataResp;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.action.GoldClickEvent;
import com.dradenix.tool.log.MJLogger;

import moji.com.mjgoldcoin.R;

final class UiResultRunnable implements Runnable {
    final GoldReceiveCallback callback;
    final GoldReceiveDataResp resp;


    UiResultRunnable(GoldReceiveCallback callback, GoldReceiveDataResp resp) {
        this.callback = callback;
        this.resp = resp;
    }

    @Override
    public void run() {
        MJLogger.i("GoldDisplayViewControl", "refreshDialog goldReceive:" + String.valueOf(resp));
        if (GoldManager.pendingClickView != null) {
            // Any animation on the pending view must be a TranslateAnimation, or the cast throws.
            TranslateAnimation animation = (TranslateAnimation) GoldManager.pendingClickView.getAnimation();
            if (animation != null && animation.isInitialized()) {
                GoldManager.pendingClickView.clearAnimation();
                animation.cancel();
            }
            //消失动画
            Bus.getInstance().post(new GoldClickEvent(GoldManager.pendingClickView));
            GoldManager.pendingClickView = null;
        }
        // The repeat request goes through the manager's retry path; the three-attempt cap is
        // applied there, in GoldReceiveCallback.
        if (resp == null) {
            callback.goldManager.refreshGoldDialog(callback.context, callback.type, callback.clickIndex, true, callback.receiveResp);
            callback.goldManager.retryCount++;
            return;
        } else {
            if (resp.getCode() != 0) {
                if (!TextUtils.isEmpty(resp.getDesc())) {
                    ToastTool.showToast(resp.getDesc());
                } else {
                    callback.goldManager.showToast(R.string.mj_gold_get_failed);
                }
                return;
            }
            resp.gold_num = callback.receiveResp.gold_num;
            resp.goldIndex = callback.receiveResp.goldIndex;
        }
        // callback.clickIndex holds the goldNum given to requestGoldReceive. A value of 0 opens
        // the big dialog, with callback.type as its statistics index.
        if (callback.clickIndex == 0) {
            callback.goldManager.showDialogBigGoldObtained(callback.context, callback.type, callback.receiveResp);
        } else {
            callback.goldManager.showDialogGoldObtained(callback.context, callback.receiveResp.goldIndex, callback.receiveResp.gold_num, null);
        }
    }
}
