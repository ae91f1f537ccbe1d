/*
 * Relays the material check for a bidding winner, using the request and caller callback held by
 * the BiddingCallback that created it. Success goes through notifySuccess, and failure passes on
 * the error code unchanged.
 */
package com.dradenix.mjad.common.network;

import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.ERROR_CODE;

class BiddingMaterialCallback implements ISDKRequestCallBack {
    final BiddingCallback biddingCallback;

    BiddingMaterialCallback(BiddingCallback biddingCallback) {
        this.biddingCallback = biddingCallback;
    }

    @Override
    public void onFailed(ERROR_CODE errorCode, String requestId) {
        if (biddingCallback.back != null) {
            biddingCallback.back.onFailed(errorCode, requestId);
        }
    }

    @Override
    public void onSuccess(AdCommon adCommon, String requestId) {
        // notifySuccess itself ignores a null caller callback.
        biddingCallback.request.notifySuccess(adCommon, biddingCallback.back, requestId);
    }
}
