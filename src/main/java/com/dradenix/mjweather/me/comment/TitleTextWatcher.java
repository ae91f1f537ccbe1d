/*
 * Caps an EditText at mMaxLength characters by cutting the excess in afterTextChanged. The cursor
 * is put back no further than the cap.
 */
package com.dradenix.mjweather.me.comment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入框的最大字数，超出的部分被截掉
 */
public class TitleTextWatcher implements TextWatcher {

	private final EditText mEditText;
	private final int mMaxLength;

	public TitleTextWatcher(EditText editText, int maxLength) {
		mEditText = editText;
		mMaxLength = maxLength;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s != null && s.length() > mMaxLength) {
			int selection = mEditText.getSelectionEnd();
			// Deleting here fires the watcher again, which then stops at the cap. With a cap of
			// 20, pasting to 25 characters with the cursor at 25 removes characters 20 to 24 and
			// moves the cursor to 20.
			s.delete(mMaxLength, s.length());
			mEditText.setSelection(Math.min(selection, mMaxLength));
		}
	}
}
