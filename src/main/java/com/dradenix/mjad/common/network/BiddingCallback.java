/*
 * Handles the result of the bidding load across SDKs. A winner with materialStatus 1 goes straight
 * to the caller through notifySuccess. Any other winner is checked by CheckAdMaterial against the
 * full list, and BiddingMaterialCallback delivers that result. Failures are forwarded with their
 * original error code.
 */
package com.dradenix.mjad.common.network;

import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.third.checkmaterial.CheckAdMaterial;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.List;

class BiddingCallback implements ISDKRequestCallBack {
    final List list;
    final AdCommonRequest request;
    final AdCommonRequestCallBack back;
    /**
     * Only its size is logged in onFailed.
     */
    final ArrayList bidPriceAdArray;

    BiddingCallback(AdCommonRequest adCommonRequest, AdCommonRequestCallBack back, List list, ArrayList bidPriceAdArray) {
        request = adCommonRequest;
        this.back = back;
        this.list = list;
        this.bidPriceAdArray = bidPriceAdArray;
    }

    @Override
    public void onFailed(ERROR_CODE errorCode, String requestId) {
        MJLogger.d("zdxgdtbidprice", " 失败回调====adPosition" + request.mAdPosition.name() + "执行竞价策略 " + bidPriceAdArray.size());
        if (back != null) {
            back.onFailed(errorCode, requestId);
        }
    }

    @Override
    public void onSuccess(AdCommon adCommon, String requestId) {
        MJLogger.d("zdxgdtbidprice", " 成功回调====adPosition: " + request.mAdPosition.name() + "执行竞价策略 " + (adCommon != null ? adCommon.id : 0L));
        // A null winner is logged with id 0, and neither the caller's success nor its failure is
        // called.
        if (adCommon != null) {
            // Status 1 skips the material check, as the log message states.
            if (adCommon.materialStatus == 1) {
                MJLogger.i("zdxgdtbidprice", "免审广告，无需审核");
                request.notifySuccess(adCommon, back, requestId);
                return;
            }
            CheckAdMaterial check = new CheckAdMaterial();
            check.checkAdMaterial(adCommon, list, requestId, request.mAdPosition, new BiddingMaterialCallback(BiddingCallback.this));
        }
    }
}
