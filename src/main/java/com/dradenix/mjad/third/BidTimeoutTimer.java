/*
 * Countdown that ignores its ticks. When the timeout runs out, it runs the owner's bid with
 * isBidTimeout true on the ads collected so far.
 */
package com.dradenix.mjad.third;

import android.os.CountDownTimer;

class BidTimeoutTimer extends CountDownTimer {
    final BidTimeoutTask task;

    BidTimeoutTimer(BidTimeoutTask task, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.task = task;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        task.owner.sortAdsByPriorityAndCallback(task.ads, task.adSlot, task.callback, true);
    }
}
