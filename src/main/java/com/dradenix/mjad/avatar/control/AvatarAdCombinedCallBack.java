/*
 * Callback that receives the whole parsed suit ad on success, or an error code on failure, each
 * with a session id.
 */
package com.dradenix.mjad.avatar.control;

import com.dradenix.mjad.avatar.data.AvatarAdInfo;
import com.dradenix.mjad.enumdata.ERROR_CODE;

/**
 * 换装广告（服装、道具、卡片一起）请求的结果
 */
public interface AvatarAdCombinedCallBack {
    void onSuccess(AvatarAdInfo avatarAdInfo, String sessionId);

    void onFailed(ERROR_CODE errorCode, String sessionId);
}
