/*
 * Keeps account values (the last login name and a long bind-phone value) in a private preference
 * store named by PreferenceNameEnum.ACCOUNT_INFO, using BasePreferences' typed getters and
 * setters. getInstance creates one shared instance lazily.
 */
package com.dradenix.tool.preferences;

import android.content.Context;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;
import com.dradenix.tool.preferences.core.PreferenceNameEnum;

public class AccountPrefer extends BasePreferences {
	private static AccountPrefer accountInstance;
	/**
	 * Read once when the class is initialized, so the application context must already be
	 * available before AccountPrefer is first touched.
	 */
	private static Context accountContext = AppDelegate.getAppContext();

	private AccountPrefer() {
		super(accountContext);
	}

	/**
	 * Synchronized so that concurrent first calls still build only one instance.
	 */
	public static synchronized AccountPrefer getInstance() {
		if (accountInstance == null) {
			accountInstance = new AccountPrefer();
		}
		return accountInstance;
	}

	@Override
	public String getPreferenceName() {
		return PreferenceNameEnum.ACCOUNT_INFO.toString();
	}

	@Override
	public int getFileMode() {
		return Context.MODE_PRIVATE;
	}

	public String getHistoryLoginName() {
		// Returns an empty string until a login name has been saved.
		return getString(KeyConstant.HISTORY_LOGIN_NAME, "");
	}

	public void setHistoryLoginName(String historyLoginName) {
		setString(KeyConstant.HISTORY_LOGIN_NAME, historyLoginName);
	}

	public long getBindPhoneData() {
		return getLong(KeyConstant.BIND_PHONE_DATA, 0);
	}

	public void setBindPhoneData(long bindPhoneData) {
		setLong(KeyConstant.BIND_PHONE_DATA, bindPhoneData);
	}

	private enum KeyConstant implements IPreferKey {
		HISTORY_LOGIN_NAME, BIND_PHONE_DATA
	}
}
