/*
 * Sends gold-claim requests and reports each reply, or null on failure, to one registered
 * callback. A flag blocks a second request for the same goldIndex while one is in flight. A reply
 * clears the flag, and so does a 15-second timeout that is armed once when the presenter is built,
 * not per request. The callback is a single slot, so each addGoldRequestCallback replaces the
 * previous one.
 */
package com.dradenix.mjweather.gold.presenter;

import com.dradenix.http.goldcoin.GoldReceiveRequest;
import com.dradenix.http.goldcoin.bean.GoldReceiveDataResp;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.tool.log.MJLogger;

import java.util.Timer;
import java.util.TimerTask;

public class GoldReceivePresenter {

    /**
     * True from the moment a request is sent until its reply arrives or the timeout fires.
     */
    private boolean isRepeatReq;
    private int clickPosition;
    private GoldRequestCallback goldRequestCallback;
    private Timer timer;

    public interface GoldRequestCallback {
        void onGoldRequested(GoldReceiveDataResp resp);
    }

    public GoldReceivePresenter() {
        scheduleTimeout();
    }

    public void addGoldRequestCallback(GoldRequestCallback goldRequestCallback) {
        this.goldRequestCallback = goldRequestCallback;
    }

    public void requestGoldReceive(int goldIndex, int goldNum, int convertFee, long quitTime) {
        // A coin claim carries no task, so taskNum is -1.
        loadReceiveGold(goldIndex, goldNum, convertFee, quitTime, -1);
    }

    public void requestGoldReceive(TaskType taskType) {
        // Task claims send zeros for index, amount and fee and -1 for quitTime. Every task claim
        // therefore uses goldIndex 0 and is blocked while another task claim is in flight.
        loadReceiveGold(0, 0, 0, -1, taskType.getTaskNum());
    }

    private void loadReceiveGold(final int goldIndex, int goldNum, int convertFee, long quitTime, int taskNum) {
        MJLogger.i("GoldRequestRepository", "loadReceiveGold: goldIndex : " + goldIndex + ", goldValue : " + goldNum + ", isDouble : " + convertFee + ", receiveDetailId : "
                + quitTime + ", isRepeatReq:" + isRepeatReq + ", clickPostion:" + clickPosition + "，taskNum:" + taskNum);
        // Only a repeat at the same index is dropped. Example: with index 3 in flight, a second 3
        // is ignored, while a 4 is sent and becomes the tracked index.
        if (isRepeatReq && clickPosition == goldIndex) {
            MJLogger.i("goldNoResp", "mIsRepeatReq && mClickPosition == goldIndex" + isRepeatReq + (clickPosition == goldIndex));
            return;
        }
        clickPosition = goldIndex;
        isRepeatReq = true;
        MJLogger.i("GoldRequestRepository", "loadReceiveGold start request " + "isRepeatReq:" + isRepeatReq + ", clickPostion:" + clickPosition);
        GoldReceiveRequest request = new GoldReceiveRequest(goldIndex, goldNum, convertFee, quitTime, taskNum);
        request.execute(new MJHttpCallback<GoldReceiveDataResp>() {
            @Override
            protected void onSuccess(GoldReceiveDataResp data) {
                // On success the guard is released before the callback runs, so the callback may
                // start a new claim. On failure it is released only after the callback, so a retry
                // at the same index made inside that callback is dropped.
                isRepeatReq = false;
                MJLogger.i("GoldRequestRepository", "loadReceiveGold onSuccess");
                if (goldRequestCallback != null) {
                    goldRequestCallback.onGoldRequested(data);
                }
                // Stops the timeout if it has not fired yet; after it fires, later replies find no
                // timer.
                cancelTimer();
            }

            @Override
            protected void onFailed(MJException e) {
                MJLogger.i("GoldRequestRepository", "loadReceiveGold onFailed error" + ":" + e);
                if (goldRequestCallback != null) {
                    goldRequestCallback.onGoldRequested(null);
                }
                isRepeatReq = false;
                cancelTimer();
            }
        });
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * 约定的时间内没有请求回来,直接改变isRepeatReq状态
     */
    private void scheduleTimeout() {
        // Armed once from the constructor and never rearmed after it fires or is cancelled, so
        // later requests rely only on their replies to clear the guard.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // On timeout only the repeat guard is released; the callback still gets the
                // reply when it comes.
                isRepeatReq = false;
                cancelTimer();
            }
        }, 15000);
    }
}
