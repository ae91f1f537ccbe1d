/*
 * Adds a callback for a successful validation-code request to this contract.
 */
package com.dradenix.mjweather.me.view;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 已绑定手机的详情，可重新获取验证码
 */
public interface IBindMobileDetailView extends IBaseAccountInputView {

	void getValidateCodeSuccess(MJBaseRespRc result);
}
