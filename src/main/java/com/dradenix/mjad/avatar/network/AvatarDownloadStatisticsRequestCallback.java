package com.dradenix.mjad.avatar.network;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.avatar.data.AvatarAssistInfo;
import com.dradenix.mjad.base.network.AdRequestCallback;
import com.dradenix.mjad.enumdata.ERROR_CODE;

/**
 * The download statistic is only acknowledged: any answer is a success with empty shop data.
 */
public abstract class AvatarDownloadStatisticsRequestCallback extends AdRequestCallback<AvatarAssistInfo> {

    @Override
    public void onRequestSucceed(AdCommonInterface.AdResponse response) {
        onHandlerSuccess(new AvatarAssistInfo());
    }

    @Override
    public void onRequestErr(ERROR_CODE errorCode) {
        onHandlerFailed(errorCode);
    }
}
