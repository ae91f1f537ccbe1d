/*
 * Runnable that startBidTimeout posts to the main-thread executor. It builds a timer that counts
 * down the bid timeout in 1000 ms ticks and stores it in the owner's mBidTimeoutTimer, so a later
 * call can cancel it. Then it starts the timer.
 */
package com.dradenix.mjad.third;

import com.dradenix.mjad.common.network.ISDKRequestCallBack;

import java.util.List;

class BidTimeoutTask implements Runnable {
    final LoadSDKVideoAdsWithBidPrice owner;
    final long timeout;
    final List ads;
    final String adSlot;
    final ISDKRequestCallBack callback;

    BidTimeoutTask(LoadSDKVideoAdsWithBidPrice owner, long timeout, List ads, String adSlot, ISDKRequestCallBack callback) {
        this.owner = owner;
        this.timeout = timeout;
        this.ads = ads;
        this.adSlot = adSlot;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.mBidTimeoutTimer = new BidTimeoutTimer(this, timeout, 1000L);
        owner.mBidTimeoutTimer.start();
    }
}
