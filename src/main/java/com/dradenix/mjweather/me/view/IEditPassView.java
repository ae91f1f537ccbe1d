/*
 * View callbacks for password-editing screens, adding a hook that clears the errors shown.
 */
package com.dradenix.mjweather.me.view;

/**
 * 编辑密码的页面
 */
public interface IEditPassView extends IBaseAccountInputView {

	void clearErrorView();
}
