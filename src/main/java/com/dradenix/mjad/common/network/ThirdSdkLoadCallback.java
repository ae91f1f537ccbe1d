/*
 * Handles the result of a single third-party SDK load. When the ad needs a material check, it
 * hands the ad to CheckAdMaterial with the full filtered list. ThirdSdkMaterialCallback then
 * delivers that outcome. Failures are forwarded unchanged.
 */
package com.dradenix.mjad.common.network;

import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.third.checkmaterial.CheckAdMaterial;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.tool.log.MJLogger;

import java.util.List;

class ThirdSdkLoadCallback implements ISDKRequestCallBack {
    final List list;
    final AdCommonRequest request;
    final AdCommonRequestCallBack back;

    ThirdSdkLoadCallback(AdCommonRequest adCommonRequest, List adCommonList,
                         AdCommonRequestCallBack adCommonRequestCallBack) {
        request = adCommonRequest;
        list = adCommonList;
        back = adCommonRequestCallBack;
    }

    @Override
    public void onFailed(ERROR_CODE errorCode, String requestId) {
        if (back != null) {
            back.onFailed(errorCode, requestId);
        }
    }

    @Override
    public void onSuccess(AdCommon adCommon, String requestId) {
        // Success goes forward only when AdDispatcher.checkSDKDone accepts the list and both the
        // caller callback and the ad are non-null. Otherwise the result is dropped and the caller
        // is not called.
        if (AdDispatcher.checkSDKDone(list) && back != null && adCommon != null) {
            // Status 1 skips the material check and delivers the ad at once.
            if (adCommon.materialStatus == 1) {
                MJLogger.i("zdxgdtbidprice", "免审广告，无需审核");
                request.notifySuccess(adCommon, back, requestId);
                return;
            }
            CheckAdMaterial check = new CheckAdMaterial();
            check.checkAdMaterial(adCommon, list, requestId, request.mAdPosition, new ThirdSdkMaterialCallback(ThirdSdkLoadCallback.this));
        }
    }
}
