/*
 * Adds the SMS code steps to the login callbacks: the code request result, mobile validation, a
 * failed local save of the mobile info and phone binding.
 */
package com.dradenix.mjweather.me.view;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 输入短信验证码的页面：登录、找回密码、绑定手机
 */
public interface IInputSnsCodeView extends ILoginView {

	void getValidateCodeSuccess(MJBaseRespRc result);

	void validateMobileSuccess();

	void validateMobileFail(String errorInfo);

	void saveUserMobileInfoToLocalDBFail();

	void bindPhoneSuccess(String mobile, String secret);
}
