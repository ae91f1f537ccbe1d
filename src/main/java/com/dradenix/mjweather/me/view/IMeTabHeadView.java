/*
 * Login view for the Me tab header that also fills in the user info and switches between the
 * online and offline display.
 */
package com.dradenix.mjweather.me.view;

import com.dradenix.account.data.UserInfo;

/**
 * 我的页面头部：登录状态和用户信息
 */
public interface IMeTabHeadView extends ILoginView {

	void fillUserHeadInfo(UserInfo userInfo);

	void showOnLineView();

	void showOffLineView();
}
