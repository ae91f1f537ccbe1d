/*
 * Password-edit view that is told when a reset succeeds.
 */
package com.dradenix.mjweather.me.view;

/**
 * 重置密码
 */
public interface IResetPassView extends IEditPassView {

	void resetPassSuccess();
}
