/*
 * Relays the material check for a third-party SDK ad through the request and caller callback held
 * by its ThirdSdkLoadCallback. Success goes through notifySuccess, and failures pass on their
 * error code.
 */
package com.dradenix.mjad.common.network;

import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.ERROR_CODE;

class ThirdSdkMaterialCallback implements ISDKRequestCallBack {
    final ThirdSdkLoadCallback loadCallback;

    ThirdSdkMaterialCallback(ThirdSdkLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onFailed(ERROR_CODE errorCode, String requestId) {
        if (loadCallback.back != null) {
            loadCallback.back.onFailed(errorCode, requestId);
        }
    }

    @Override
    public void onSuccess(AdCommon adCommon, String requestId) {
        // The caller receives a one-element list holding the ad that was checked.
        loadCallback.request.notifySuccess(adCommon, loadCallback.back, requestId);
    }
}
