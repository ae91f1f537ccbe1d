/*
 * Reads a constellation string from the preference store named by PreferenceNameEnum.ACCOUNT_INFO
 * and returns an empty string when nothing is stored there.
 */
package com.dradenix.tool.preferences;

import android.content.Context;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;
import com.dradenix.tool.preferences.core.PreferenceNameEnum;

public class DailyDetailPrefer extends BasePreferences {

	/**
	 * Public and not cached, so each caller builds its own instance over the same store name.
	 */
	public DailyDetailPrefer() {
		super(AppDelegate.getAppContext());
	}

	@Override
	public String getPreferenceName() {
		return PreferenceNameEnum.ACCOUNT_INFO.name();
	}

	@Override
	public int getFileMode() {
		return Context.MODE_PRIVATE;
	}

	/**
	 * 注意key不能重复
	 */
	private enum KeyConstant implements IPreferKey {
		DAILY_DETAIL_CONSTELLATION,
	}

	public String getConstellation() {
		return getString(KeyConstant.DAILY_DETAIL_CONSTELLATION, "");
	}
}
