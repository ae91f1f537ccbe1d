/*
 * View contract for account input screens: show or hide error text for the form or one field, plus
 * a login tip.
 */
package com.dradenix.mjweather.me.view;

import com.dradenix.mvpframe.IMJMvpView;

/**
 * 账号输入页面的基础View：错误提示的显示和隐藏
 */
public interface IBaseAccountInputView extends IMJMvpView {

	void onErrorShow(String errorInfo);

	/**
	 * @param index 出错的输入框，1 账号 2 密码
	 */
	void onErrorShow(String errorInfo, int index);

	void onErrorHide();

	void onErrorHide(int index);

	void showLoginSuccessTip();
}
