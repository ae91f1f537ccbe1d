package com.dradenix.mjweather.me.view;

/**
 * 修改密码
 */
public interface IModifyPassView extends IEditPassView {

	/**
	 * 新密码已保存到本地
	 */
	void updateUserPasswordSuccess();

	/**
	 * 服务器修改密码成功
	 */
	void showResetPassSuc();
}
