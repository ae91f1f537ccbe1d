/*
 * Extends PhoneTextWatcher so the action view is enabled only when the field holds exactly 11
 * characters once spaces are removed. The parent's handling runs first.
 */
package com.dradenix.mjweather.me.listener;

import android.text.Editable;
import android.widget.EditText;
import android.widget.ImageView;
import android.view.View;

/**
 * 绑定手机号的输入框：输满11位手机号后才可以点击确认/获取验证码
 */
public class BindMobileTextWatcher extends PhoneTextWatcher {

	private static final int MOBILE_LENGTH = 11;

	public BindMobileTextWatcher(EditText etInput, View actionView, ImageView clearButton) {
		super(etInput, actionView, clearButton);
	}

	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		if (mActionView != null) {
			// The field shows the number grouped with spaces ("138 0000 0000").
			String mobile = s == null ? "" : s.toString().replace(" ", "");
			// "138 0000 0000" gives 11 characters and enables it, while 10 or 12 characters
			// disable it.
			mActionView.setEnabled(mobile.length() == MOBILE_LENGTH);
		}
	}
}
