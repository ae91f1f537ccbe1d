/*
 * View callbacks for the phone number screen: code request results for the normal and third-party
 * flows, the account lookup, and two notices that the number is already bound or registered.
 */
package com.dradenix.mjweather.me.view;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 输入手机号获取验证码的页面
 */
public interface ILoginBySnsCodeView extends IBaseAccountInputView {

	void getValidateCodeSuccess(MJBaseRespRc result);

	void getValidateCodeSuccessThirdPart(MJBaseRespRc result);

	void accountExist(boolean exist, String account);

	void accountExistFailed();

	void showMobileHasBeenBindPoint();

	void showMobileHasBeenRegisteredPoint();
}
