/*
 * Formats a phone-number EditText into 3-4-4 digit groups as the user types, and shows the clear
 * button only while the field has text. Each reformat rewrites the whole text with the watcher
 * detached, then restores the cursor.
 */
package com.dradenix.mjweather.me.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dradenix.tool.log.MJLogger;

/**
 * 输入手机号EditText TextWatcher 实现
 *
 */
public class PhoneTextWatcher implements TextWatcher {

	protected EditText mEtInput;
	private ImageView clearButton;
	protected View mActionView;

	public PhoneTextWatcher(EditText etInput, View actionView, ImageView clearButton) {
		this.mEtInput = etInput;
		this.mActionView = actionView;
		this.clearButton = clearButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only insertions that replace nothing are reformatted, so deletions are left exactly as
		// typed.
		if (before == 0) {
			try {
				int index = mEtInput.getSelectionEnd();
				String newstr = s.toString().trim().replace(" ", "");
				if (TextUtils.isEmpty(newstr)) {
					newstr = "";
				}

				int length = newstr.length();
				// Digits past 11 are dropped, so "1381234567890" becomes "138 1234 5678"; exactly
				// 3 or 7 digits get a trailing space, so "1381234" becomes "138 1234 ".
				if (length > 11) {
					newstr = newstr.substring(0, 3) + " " + newstr.substring(3, 7) + " " + newstr.substring(7, 11);
				} else if (length > 7) {
					newstr = newstr.substring(0, 3) + " " + newstr.substring(3, 7) + " " + newstr.substring(7);
				} else if (length == 7) {
					newstr = newstr.substring(0, 3) + " " + newstr.substring(3, 7) + " ";
				} else if (length > 3) {
					newstr = newstr.substring(0, 3) + " " + newstr.substring(3);
				} else if (length == 3) {
					newstr = newstr.substring(0, 3) + " ";
				}
				// Detached during setText so that the rewrite does not re-enter onTextChanged.
				mEtInput.removeTextChangedListener(this);
				mEtInput.setText(newstr);
				mEtInput.addTextChangedListener(this);
				// index comes from the text before reformatting; 13 is the length of a full "138
				// 1234 5678", and indexes 4 and 9, just after the spaces at 3 and 8, move one
				// place further right.
				if (count > 1 && index >= s.length()) {
					mEtInput.setSelection(newstr.length());
				} else if (index > 13) {
					mEtInput.setSelection(13);
				} else if (index > 9) {
					mEtInput.setSelection(index);
				} else if (index == 9) {
					mEtInput.setSelection(index + 1);
				} else if (index > 4) {
					mEtInput.setSelection(index);
				} else if (index == 4) {
					mEtInput.setSelection(index + 1);
				} else {
					mEtInput.setSelection(index);
				}
			} catch (Exception e) {
				MJLogger.postCatchedException(e);
			}
		}
        /*输入内容，清除input按钮显示*/
		if (mEtInput.getText().length() > 0) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
