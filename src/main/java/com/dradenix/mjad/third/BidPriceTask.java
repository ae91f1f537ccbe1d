/*
 * Runnable that holds a bid timeout, the ad list, the ad slot and the request callback. When run,
 * it passes all four to the owner's startBidTimeoutTimer, so whichever executor runs it decides
 * where that timer starts.
 */
package com.dradenix.mjad.third;

import com.dradenix.mjad.common.network.ISDKRequestCallBack;

import java.util.List;

public final class BidPriceTask implements Runnable {
    public final LoadSDKWithBidPrice$BidTimeoutHandler owner;
    public final long timeout;
    public final List ads;
    public final String adSlot;
    public final ISDKRequestCallBack callback;

    public BidPriceTask(LoadSDKWithBidPrice$BidTimeoutHandler owner, long timeout, List ads, String adSlot, ISDKRequestCallBack callback) {
        this.owner = owner;
        this.timeout = timeout;
        this.ads = ads;
        this.adSlot = adSlot;
        this.callback = callback;
    }

    @Override
    public final void run() {
        owner.startBidTimeoutTimer(this.timeout, this.ads, this.adSlot, this.callback);
    }
}
