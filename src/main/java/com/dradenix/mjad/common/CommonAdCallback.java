/*
 * Delivers a list-type ad request's result: one control per ad on success, or an error code; both
 * carry the session ID.
 */
package com.dradenix.mjad.common;

import com.dradenix.mjad.common.control.CommonAdControl;
import com.dradenix.mjad.enumdata.ERROR_CODE;

import java.util.List;

/**
 * 列表类广告位（我的页菜单、指数入口）的结果：每条广告一个 CommonAdControl
 */
public interface CommonAdCallback {
    void onSuccess(List<CommonAdControl> adControls, String sessionId);

    void onFailed(ERROR_CODE errorCode, String sessionId);
}
