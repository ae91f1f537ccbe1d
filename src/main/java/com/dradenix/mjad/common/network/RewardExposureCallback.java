/*
 * Ends the reward-video flow. The caller's onSuccess runs only when the ad is exposed, and it
 * receives the one-element list and the requestTag from BidRewardCallback. An ad failure is
 * reported as NODATA, and clicks and close do nothing.
 */
package com.dradenix.mjad.common.network;

import com.dradenix.mjad.bid.reward.AdRewardSDKLoad;
import com.dradenix.mjad.enumdata.ERROR_CODE;

import java.util.List;

class RewardExposureCallback implements AdRewardSDKLoad.ISDKCallBack {
    final List list;
    final BidRewardCallback bidRewardCallback;

    RewardExposureCallback(BidRewardCallback bidRewardCallback, List list) {
        this.bidRewardCallback = bidRewardCallback;
        this.list = list;
    }

    @Override
    public void onADExposure() {
        // There is no null check here. BidRewardCallback installs this callback only after
        // confirming that back is non-null.
        bidRewardCallback.back.onSuccess(list, bidRewardCallback.requestTag);
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onAdFail() {
        if (bidRewardCallback.back != null) {
            bidRewardCallback.back.onFailed(ERROR_CODE.NODATA, bidRewardCallback.requestTag);
        }
    }

}
