package com.dradenix.mjad.common.network;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.network.AdRequestCallback;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.ERROR_CODE;

import java.util.List;

/**
 * AdFeedStreamRequest 的结果回调，使用方只实现 onSuccess/onFailed
 */
public abstract class AdFeedStreamRequestCallBack extends AdRequestCallback<List<AdCommon>> {

    public AdFeedStreamRequestCallBack() {
        super();
    }

    @Override
    public void onRequestSucceed(AdCommonInterface.AdResponse response) {
    }

    @Override
    public void onRequestErr(ERROR_CODE errorCode) {
        onHandlerFailed(errorCode);
    }
}
