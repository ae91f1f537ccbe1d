/*
 * View callbacks for recovering a password by email: the account lookup result, a lookup failure
 * and a successful email send.
 */
package com.dradenix.mjweather.me.view;

/**
 * 通过邮箱找回密码
 */
public interface IFindPassUseEmailView extends IBaseAccountInputView {

	void sendEmailSuccess();

	void accountExist(boolean exist, String account);

	void accountExistFailed();
}
