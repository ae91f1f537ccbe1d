package com.dradenix.mjweather.me;

import android.text.TextWatcher;

/**
 * TextWatcher whose before/onTextChanged do nothing; subclasses only implement afterTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
