/*
 * Receives either the decoded ad response or an error code for a request sent over the ad socket.
 */
package com.dradenix.mjad.base.network.inter;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.enumdata.ERROR_CODE;

/**
 * 广告长连接的应答回调
 */
public interface RequestCallback {
    void onRequestSucceed(AdCommonInterface.AdResponse response);

    void onRequestErr(ERROR_CODE errorCode);
}
