/*
 * Receives the result of a receive request made through GoldManager.requestGoldReceive. In repeat
 * mode a null result triggers another request through refreshGoldDialog, counted in the manager's
 * shared retryCount. Otherwise the result is handed to UiResultRunnable on the manager's Activity
 * UI thread.
 */
package com.dradenix.mjweather.gold.control;

import android.app.Activity;
import android.content.Context;

import com.dradenix.http.goldcoin.bean.GoldReceiveDataResp;
import com.dradenix.mjweather.gold.presenter.GoldReceivePresenter;

final class GoldReceiveCallback implements GoldReceivePresenter.GoldRequestCallback {
    final Context context;
    final GoldManager goldManager;
    final boolean repeatReq;
    final GoldReceiveDataResp receiveResp;
    final int type;
    final int clickIndex;

    GoldReceiveCallback(final GoldManager goldManager, final boolean repeatReq, final Context context, final int type, final int clickIndex, final GoldReceiveDataResp receiveResp) {
        this.goldManager = goldManager;
        this.repeatReq = repeatReq;
        this.context = context;
        this.type = type;
        this.clickIndex = clickIndex;
        this.receiveResp = receiveResp;
    }

    @Override
    public void onGoldRequested(final GoldReceiveDataResp resp) {
        // In repeat mode a non-null result is dropped with no dialog or toast. Example: retryCount
        // 3 resets to 0 and stops. Outside repeat mode, goldManager.context must be an Activity.
        if (repeatReq) {
            //失败了 尝试 递归请求3次
            if (resp == null) {
                if (goldManager.retryCount >= 3) {
                    goldManager.retryCount = 0;
                    return;
                }
                goldManager.refreshGoldDialog(context, type, clickIndex, true, receiveResp);
                goldManager.retryCount++;
            }
        } else {
            ((Activity) goldManager.context).runOnUiThread(new UiResultRunnable(this, resp));
        }
    }
}
