/*
 * Login view for username and password that can also clear its error display.
 */
package com.dradenix.mjweather.me.view;

/**
 * 账号密码登录
 */
public interface ILoginByUsernameView extends ILoginView {

	void clearErrorView();
}
