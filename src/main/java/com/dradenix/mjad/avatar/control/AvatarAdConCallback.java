/*
 * Callback reporting either the wrapped control object or an ERROR_CODE, each paired with a
 * session id string.
 */
package com.dradenix.mjad.avatar.control;

import com.dradenix.mjad.avatar.AvatarAdControl;
import com.dradenix.mjad.enumdata.ERROR_CODE;

/**
 * 换装广告请求的结果，已包装成服装和道具的控制器；无广告时 control 为 null
 */
public interface AvatarAdConCallback {
    void onSuccess(AvatarAdControl control, String sessionId);

    void onFailed(ERROR_CODE errorCode, String sessionId);
}
