/*
 * Callback for one third-party SDK ad fetch; both outcomes carry the session id of that request.
 */
package com.dradenix.mjad.common.network;

import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.ERROR_CODE;

/**
 * 第三方 SDK 拉取广告的结果
 */
public interface ISDKRequestCallBack {
    void onFailed(ERROR_CODE errorCode, String sessionId);

    void onSuccess(AdCommon adCommon, String sessionId);
}
