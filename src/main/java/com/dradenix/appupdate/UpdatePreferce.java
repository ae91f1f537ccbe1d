/*
 * Stores app-update bookkeeping in a preference store named by PreferenceNameEnum.APP_UPDATE: a
 * config-request time, the last update and install ids, when each prompt was last shown and how
 * often, and an app signature. Each getter/setter pair reads or writes one KeyConstant through the
 * typed accessors inherited from BasePreferences. A getter for a value that was never written
 * returns 0 for numbers and the empty string for text, so callers can read that result as "never
 * recorded".
 */
package com.dradenix.appupdate;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;
import com.dradenix.tool.preferences.core.PreferenceNameEnum;

public class UpdatePreferce extends BasePreferences {

	@Override
	public String getPreferenceName() {
		return PreferenceNameEnum.APP_UPDATE.toString();
	}

	@Override
	public int getFileMode() {
		// Handed to BasePreferences as the file mode; this class gives a raw number here, where
		// AWPrefer gives Context.MODE_PRIVATE.
		return 32768;
	}
	public UpdatePreferce() {
		// Binds to the application context rather than a caller's context, so this class can be
		// created anywhere without a Context argument.
		super(AppDelegate.getAppContext());
	}

	/**
	 * Each constant identifies one stored value; CANCLE_UPDATE_ID and CANCLE_INSTALL_ID back the
	 * last update id and the last install id.
	 */
	public enum KeyConstant implements IPreferKey {
		CANCLE_UPDATE_ID, 
		LAST_SHOW_TIME, 
		CANCLE_INSTALL_ID, 
		APP_SIGN, 
		UPDATE_SHOW_COUNT, 
		INSTALL_SHOW_COUNT,
		CHECK_UPDATE_TIME,
		LAST_INSTALL_SHOW_TIME
	}

	public void setRequestConfigTime(long time) {
		setLong(KeyConstant.CHECK_UPDATE_TIME, time);
	}

	public long getRequestConfigTime() {
		// Defaults to 0, so with no stored request time, now minus this value is the full epoch
		// time and any elapsed-time check passes.
		return getLong(KeyConstant.CHECK_UPDATE_TIME, 0l);
	}

	public String getLastUpdateId() {
		return getString(KeyConstant.CANCLE_UPDATE_ID, "");
	}

	public void setLastUpdateId(String updateId) {
		setString(KeyConstant.CANCLE_UPDATE_ID, updateId);
	}

	public long getLastUpdateShowTime() {
		return getLong(KeyConstant.LAST_SHOW_TIME, 0l);
	}

	public void setLastUpdateShowTime(long time) {
		setLong(KeyConstant.LAST_SHOW_TIME, time);
	}

	public String getLastInstallId() {
		return getString(KeyConstant.CANCLE_INSTALL_ID, "");
	}

	public void setLastInstallId(String installid) {
		setString(KeyConstant.CANCLE_INSTALL_ID, installid);
	}

	public long getLastInstallShowTime() {
		return getLong(KeyConstant.LAST_INSTALL_SHOW_TIME, 0l);
	}

	public void setLastInstallShowTime(long installTime) {
		setLong(KeyConstant.LAST_INSTALL_SHOW_TIME, installTime);
	}

	public String getAppSign() {
		return getString(KeyConstant.APP_SIGN, "");
	}

	public void setAppSign(String appSign) {
		setString(KeyConstant.APP_SIGN, appSign);
	}

	public int getInstallShowCount() {
		return getInt(KeyConstant.INSTALL_SHOW_COUNT, 0);
	}

	public void setInstallShowCount(int showCount) {
		setInt(KeyConstant.INSTALL_SHOW_COUNT, showCount);
	}

	public int getUpdateShowCount() {
		return getInt(KeyConstant.UPDATE_SHOW_COUNT, 0);
	}

	public void setUpdateShowCount(int showCount) {
		setInt(KeyConstant.UPDATE_SHOW_COUNT, showCount);
	}
}
