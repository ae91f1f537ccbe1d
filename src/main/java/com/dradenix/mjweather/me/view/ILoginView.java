/*
 * Callbacks for each step of the login chain; the first three success callbacks carry the login
 * type so later steps keep it, and only the login and save-login-info steps have failure
 * callbacks.
 */
package com.dradenix.mjweather.me.view;

import com.dradenix.account.data.UserInfo;
import com.dradenix.http.ugc.bean.account.LoginResultEntity;
import com.dradenix.http.ugc.bean.account.UserInfoEntity;

/**
 * 登录流程：登录 → 保存登录信息 → 获取用户信息 → 保存用户信息
 */
public interface ILoginView extends IBaseAccountInputView {

	void onLoginSuccess(LoginResultEntity result, int loginType);

	void onLoginFailed();

	void saveLoginInfoSuccess(LoginResultEntity result, int loginType);

	void saveLoginInfoFail();

	void getUserInfoSuccess(UserInfoEntity entity, int loginType);

	void saveUserInfoSuccess(UserInfo userInfo);
}
