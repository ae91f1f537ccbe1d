/*
 * Keeps app settings, device and account identifiers, update-schedule values, and ad and splash
 * tuning values in one named preference store. Each getter and setter pair ties one KeyConstant to
 * one type and a default, and reads or writes it through the typed methods of
 * BaseProcessSafePreference. A few getters derive their results: the language falls back to the
 * system language, the voice language falls back to the current language, and units follow the
 * language while KEY_UNIT is true. Two ad gates roll a random number once, save it, and compare it
 * with a saved percentage. The class has no mutable fields, so all state lives in the store.
 */
package com.dradenix.tool.preferences;

import android.content.Context;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.Utils;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.core.BaseProcessSafePreference;
import com.dradenix.tool.preferences.core.IPreferKey;
import com.dradenix.tool.preferences.core.PreferenceNameEnum;
import com.dradenix.tool.preferences.units.SettingCenter;
import com.dradenix.tool.preferences.units.UNIT_PRESSURE;
import com.dradenix.tool.preferences.units.UNIT_SPEED;
import com.dradenix.tool.preferences.units.UNIT_TEMP;

import java.util.Random;

@SuppressWarnings("ALL")
public final class ProcessPrefer extends BaseProcessSafePreference {
	/**
	 * Log tag for the isLogin and logout messages, taken from the simple class name.
	 */
	private static final String TAG = ProcessPrefer.class.getSimpleName();

	/**
	 * Binds the store to the application-wide context from AppDelegate, so instances can be
	 * created anywhere without a Context. The second argument goes to the base class unchanged.
	 */
	public ProcessPrefer() {
		super(AppDelegate.getAppContext(),true);
	}

	/**
	 * Each constant names one stored value. The accessors below fix its type and default, so a key
	 * must be read with the same typed method it was written with; for example,
	 * MATERIAL_SOCKET_TIME_OUT goes through the long methods on both sides.
	 */
	public enum KeyConstant implements IPreferKey {

		IMEI,
		CHANNEL,//不使用
		VERSION,//不使用
		SKIN_ID,//不使用
		KEY_SETTING_CURRENT_LANGUAGE,
		KEY_SETTING_VOICE_LANGUAGE,
		KEY_UNIT_TEMPERATURE,
		KEY_UNIT_PRESSURE,
		KEY_UNIT_SPEED,
		KEY_UNIT,
		CURRENT_AREA_ID,
		CURRENT_REAL_AREA_ID,
		UAID,
		SM_ID,
		SESSION_ID,
		SNS_ID,
		USER_ID,
		CLIENT_ID,
		MOBILE,
		SERIAL,
		ANDROID_ID,
		MEID,
		MAC,
		OAID,
		IMSI,
		ICCID,
		BLUETOOTH_MAC,
		SHORT_DATA_UPDATE_STATUS,
		KEY_START_UPDATE_TIME,
		KEY_END_UPDATE_TIME,
		KEY_UPDATE_INTERVAL,
		WEATHER_UPDATE_FAIL_TIME,
		REG_TIME,
		UAID_REG_TIME,
		AD_VERSION,//不使用
		ACCESS_TOKEN,
		ADLOG_HTTPS,
		STORAGE_PERMISSION_DIALOG_TIME_STAMP,
		STORAGE_PERMISSION_DIALOG_SHOW_NUMBER,
		SPLASH_HOT_START_INTERVAL_TIME,
		SPLASH_AD_SHADE_STATUS,
		DEVELOP_CHANNEL,//不使用
		OPEN_OAID,
		OPEN_VAID,//不使用
		OPEN_AAID,//不使用
		ORIGINAL_PID,
		GOLD_COIN_NUM,
		MONEY,
		GOLD_COIN_SWITCH,
		UPLOAD_LARGE_XLOG,
		ONE_CLICK_LOGIN,
		GOLD_REWARD,
		IS_VIP,
		NEED_DELETE,
		AD_UA_WITHOUT_VERSIONCODE,
		EVENT_AD_NET_RANDOM,
		EVENT_AD_NET_REQ_VAL,
		DISABLE_XPOSED,
		INSTALL_FROM_UID,
		INSTALL_FROM_SNS_ID,
		INSTALL_FROM_C_SRC,
		REG_ANDROID_INFO_HASH,
		SPLASH_AD_STAT,
		DEVELOP_SPLASH_LOCAL,//不使用
		DEVELOP_SPLASH_TIME,//不使用
		SPLASH_HOT_START_WAITING_TIME,
		SPLASH_FROM_BACKGROUND_TAG,
		SPLASH_SDK_ALLOWANCE_TIME,
		THIRD_ALERT_APP,
		THIRD_ALERT_H5,
		H5_ALERT_METHOD,
		H5_ALERT_FREQ,
		MOJI_DOMAINS,
		H5_AGREEMENT_URLS,
		H5_AGREEMENT_DOMAIN_S,
		APP_AGREEMENT__LIST,
		CLEAR_AGREEMENT_TIME,
		DISABLE_TT_LOCATION,
		DISABLE_GDT_LOCATION,
		DISABLE_BAIDU_LOCATION,
		FEEDS_TOTAL_SWITCH,
		TT_VIDEO_AD_ID,
		TT_VIDEO_AGREEMENT,
		DISABLE_TT_DEVICEID,
		DISABLE_GDT_DEVICEID,
		DISABLE_BAIDU_DEVICEID,
		DISABLE_HTTP_IMEI,
		DEVELOP_LOCAL_SDK,
		EVENT_AD_LOCAL_SDK_REQ_VAL,
		EVENT_AD_LOCAL_SDK_RANDOM,
		MATERIAL_SOCKET_TIME_OUT,
		OCPX_REQUEST_TIME

	}

	@Override
	public int getFileMode() {
		// MODE_PRIVATE keeps the backing file private to the app's own user id.
		return Context.MODE_PRIVATE;
	}


	@Override
	public String getPreferenceName() {
		// Every key in KeyConstant is saved under this one name from PreferenceNameEnum.
		return PreferenceNameEnum.DEFAULT_PROCESS_SAFE.toString();
	}

	public String getIMEI() {
		return getString(KeyConstant.IMEI, "");
	}

	public void setIMEI(String imei) {
		setString(KeyConstant.IMEI, imei);
	}

	public String getCurrentLanguage(String supportLanguage) {
		// The caller's argument is only the default returned when no language has been saved.
		return getString(KeyConstant.KEY_SETTING_CURRENT_LANGUAGE, supportLanguage);
	}

	/**
	 * "DEFAULT" acts as an unset marker. With nothing saved, or with "DEFAULT" saved explicitly,
	 * the result is the enum name of SettingCenter's system language; any other saved string is
	 * returned as is.
	 */
	public String getCurrentLanguage() {
		String language = getCurrentLanguage("DEFAULT");
		if (language.equals("DEFAULT")) {
			language = SettingCenter.getInstance().getSystemLanguage().name();
		}
		return language;
	}

	/**
	 * As with getCurrentLanguage(String), the argument is only the fallback used when nothing has
	 * been saved.
	 */
	public String getVoiceLanguage(String supportLanguage) {
		return getString(KeyConstant.KEY_SETTING_VOICE_LANGUAGE, supportLanguage);
	}

	/**
	 * Two-level fallback: an unset voice language, or one saved as "DEFAULT_VOICE", takes
	 * getCurrentLanguage(), which can itself fall back to the system language. With neither key
	 * saved, the voice language equals the system language name.
	 */
	public String getVoiceLanguage() {
		String language = getVoiceLanguage("DEFAULT_VOICE");
		if (language.equals("DEFAULT_VOICE")) {
			language = getCurrentLanguage();
		}
		return language;
	}


	/**
	 * While getCurrentUnit() is true, the saved pressure unit and the argument are both ignored
	 * and the unit comes from the current language. Only after setCurrentUnit(false) is the saved
	 * name, or the argument when nothing is saved, resolved through valueOf.
	 */
	public UNIT_PRESSURE getCurrentUnitPresure(String unitPressure) {
		if (getCurrentUnit()) {
			return UNIT_PRESSURE.getUnitPressureByCurrentLanguage();
		}
		return UNIT_PRESSURE.valueOf(getString(KeyConstant.KEY_UNIT_PRESSURE, unitPressure));
	}

	public void setCurrentUnitPressure(String unitPressure) {
		setString(KeyConstant.KEY_UNIT_PRESSURE, unitPressure);
	}

	/**
	 * Same switch as the pressure getter; with language-based units off and no saved speed, the
	 * result is BEAUFORT_SCALE.
	 */
	public UNIT_SPEED getCurrentUnitSpeed() {
		if (getCurrentUnit()) {
			return UNIT_SPEED.getUnitSpeedByCurrentLanguage();
		}
		return UNIT_SPEED.valueOf(getString(KeyConstant.KEY_UNIT_SPEED, UNIT_SPEED.BEAUFORT_SCALE.name()));
	}

	/**
	 * The argument replaces BEAUFORT_SCALE as the fallback name, and only when language-based
	 * units are off.
	 */
	public UNIT_SPEED getCurrentUnitSpeed(String unitSpeed) {
		if (getCurrentUnit()) {
			return UNIT_SPEED.getUnitSpeedByCurrentLanguage();
		}
		return UNIT_SPEED.valueOf(getString(KeyConstant.KEY_UNIT_SPEED, unitSpeed));
	}

	public void setCurrentUnitSpeed(String unitSpeed) {
		setString(KeyConstant.KEY_UNIT_SPEED, unitSpeed);
	}

	/**
	 * With language-based units off and nothing saved, the result is CENTIGRADE. Calling
	 * setCurrentUnitTemperature on its own changes nothing here until setCurrentUnit(false) is
	 * also called.
	 */
	public UNIT_TEMP getCurrentUnitTemperature() {
		if (getCurrentUnit()) {
			return UNIT_TEMP.getUnitTempByCurrentLanguage();
		}
		return UNIT_TEMP.valueOf(getString(KeyConstant.KEY_UNIT_TEMPERATURE, UNIT_TEMP.CENTIGRADE.name()));
	}

	/**
	 * The argument replaces CENTIGRADE as the fallback name, and only when language-based units
	 * are off.
	 */
	public UNIT_TEMP getCurrentUnitTemperature(String unitTemperature) {
		if (getCurrentUnit()) {
			return UNIT_TEMP.getUnitTempByCurrentLanguage();
		}
		return UNIT_TEMP.valueOf(getString(KeyConstant.KEY_UNIT_TEMPERATURE, unitTemperature));
	}

	/**
	 * Stores a unit by name; the getters read it back only when KEY_UNIT is false.
	 */
	public void setCurrentUnitTemperature(String unitTemperature) {
		setString(KeyConstant.KEY_UNIT_TEMPERATURE, unitTemperature);
	}

	/**
	 * KEY_UNIT defaults to true, so a fresh install follows language-based units for temperature,
	 * pressure and speed. The return is a boxed Boolean, unboxed by the if checks in the unit
	 * getters.
	 */
	public Boolean getCurrentUnit() {
		return getBoolean(KeyConstant.KEY_UNIT, true);
	}

	public void setCurrentUnit(boolean unit) {
		setBoolean(KeyConstant.KEY_UNIT, unit);
	}

	public int getCurrentAreaId() {
		// Returns -1 when no area has been saved; getCurrentRealAreaId uses the same marker.
		return getInt(KeyConstant.CURRENT_AREA_ID, -1);
	}

	public void setCurrentAreaId(int currentAreaId) {
		setInt(KeyConstant.CURRENT_AREA_ID, currentAreaId);
	}

	public int getCurrentRealAreaId() {
	    return getInt(KeyConstant.CURRENT_REAL_AREA_ID, -1);
    }

    public void setCurrentRealAreaId(int currentRealAreaId) {
        setInt(KeyConstant.CURRENT_REAL_AREA_ID, currentRealAreaId);
    }

	public String getUAID() {
		// The identifier getters from here on return "" when nothing is saved; their setters store
		// the argument as given, with no normalization.
		return getString(KeyConstant.UAID, "");
	}

	public void setUAID(String uaid) {
		setString(KeyConstant.UAID, uaid);
	}

	public String getSMID() {
		return getString(KeyConstant.SM_ID, "");
	}

	public void setSMID(String smid) {
		setString(KeyConstant.SM_ID, smid);
	}

	@Deprecated
	public boolean isLogin() {
		// Logged in means a session id that is not empty after getSessionId's normalization; the
		// log line omits the id value itself.
		String sessionId = getSessionId();
		if (Utils.isEmptyWithCheckNull(sessionId)) {
			return false;
		} else if ("".equals(sessionId)) {
			return false;
		} else {
			MJLogger.i(TAG, "isLogin sessionId present");
			return true;
		}
	}

	@Deprecated
	public String getSnsId() {
		// Anything Utils.isEmptyWithCheckNull treats as empty comes back as "", so callers get
		// either "" or a real value.
		String snsId = getString(KeyConstant.SNS_ID, "");
		return Utils.isEmptyWithCheckNull(snsId) ? "" : snsId;
	}

	public void setSnsId(String snsId) {
		// The literal text "null" is stored as "". setSessionId and setAccessToken apply the same
		// rule to their keys.
		snsId = "null".equals(snsId) ? "" : snsId;
		setString(KeyConstant.SNS_ID, snsId);
	}

	@Deprecated
	public String getSessionId() {
		String sessionId = getString(KeyConstant.SESSION_ID, "");
		return Utils.isEmptyWithCheckNull(sessionId) ? "" : sessionId;
	}

	public void setSessionId(String sessionId) {
		sessionId = "null".equals(sessionId) ? "" : sessionId;
		setString(KeyConstant.SESSION_ID, sessionId);
	}

	public void logout() {
		// Removing both keys, rather than writing "", makes later reads fall back to their ""
		// defaults, after which isLogin returns false. ACCESS_TOKEN and USER_ID are left in place.
		remove(KeyConstant.SNS_ID);
		remove(KeyConstant.SESSION_ID);
		MJLogger.i(TAG, "clear session and snsid success in Process Prefer");
	}

	public String getUserID() {
		// Defaults to the string "0", not "", when no user id is saved.
		return getString(KeyConstant.USER_ID, "0");
	}

	public void setUserID(String userID) {
		setString(KeyConstant.USER_ID, userID);
	}

	public String getClientId() {
		return getString(KeyConstant.CLIENT_ID, "");
	}

	public void setClientId(String clientId) {
		setString(KeyConstant.CLIENT_ID, clientId);
	}

	public String getMobile() {
		return getString(KeyConstant.MOBILE, "");
	}

	public void setMobile(String mobile) {
		setString(KeyConstant.MOBILE, mobile);
	}

	public String getSerial() {
		return getString(KeyConstant.SERIAL, "");
	}

	public void setSerial(String serial) {
		setString(KeyConstant.SERIAL, serial);
	}

	public String getAndroidId() {
		return getString(KeyConstant.ANDROID_ID, "");
	}

	public void setAndroidId(String androidid) {
		setString(KeyConstant.ANDROID_ID, androidid);
	}

	public String getMEID(){
		return getString(KeyConstant.MEID,"");
	}

	public void setMEID(String meid){
		setString(KeyConstant.MEID,meid);
	}

	public String getMacAddress() {
		return getString(KeyConstant.MAC, "");
	}

	public void setMacAddress(String mac) {
		setString(KeyConstant.MAC, mac);
	}

	public String getOpenOAID() {
		return getString(KeyConstant.OPEN_OAID, "");
	}

	public void setOpenOAID(String oaid) {
		setString(KeyConstant.OPEN_OAID, oaid);
	}

	public String getIMSI() {
		return getString(KeyConstant.IMSI, "");
	}

	public void setIMSI(String imsi) {
		setString(KeyConstant.IMSI, imsi);
	}

	public String getICCID() {
		return getString(KeyConstant.ICCID, "");
	}

	public void setICCID(String iccid) {
		setString(KeyConstant.ICCID, iccid);
	}

	public String getBluetoothMAC() {
		return getString(KeyConstant.BLUETOOTH_MAC, "");
	}

	public void setBluetoothMAC(String bluetoothMAC) {
		setString(KeyConstant.BLUETOOTH_MAC, bluetoothMAC);
	}

	public boolean getShortDataUpdateStatus() {
		// Defaults to true when never set.
		return getBoolean(KeyConstant.SHORT_DATA_UPDATE_STATUS, true);
	}

	public void setShortDataUpdateStatus(boolean status) {
		setBoolean(KeyConstant.SHORT_DATA_UPDATE_STATUS, status);
	}

	public String getStartUpdateTime() {
		// The start and end of the update window are kept as "HH:mm" text, defaulting to 06:00 and
		// 22:00; no parsing or validation happens here.
		return getString(KeyConstant.KEY_START_UPDATE_TIME, "06:00");
	}

	public void setStartUpdateTime(String startUpdateTime) {
		setString(KeyConstant.KEY_START_UPDATE_TIME, startUpdateTime);
	}

	public String getEndUpdateTime() {
		return getString(KeyConstant.KEY_END_UPDATE_TIME, "22:00");
	}

	public void setEndUpdateTime(String endUpdateTime) {
		setString(KeyConstant.KEY_END_UPDATE_TIME, endUpdateTime);
	}

	public float getUpdateInterval() {
		// Defaults to 1 when unset, and is stored as a float.
		return getFloat(KeyConstant.KEY_UPDATE_INTERVAL, 1f);
	}

	public void setUpdateInterval(float updateInterval) {
		setFloat(KeyConstant.KEY_UPDATE_INTERVAL, updateInterval);
	}

	public int getWeatherUpdateFailTime() {
		return getInt(KeyConstant.WEATHER_UPDATE_FAIL_TIME, 0);
	}

	public void setWeatherUpdateFailTime(int weatherUpdateFailTime) {
		setInt(KeyConstant.WEATHER_UPDATE_FAIL_TIME, weatherUpdateFailTime);
	}

	public long getRegTime() {
		// A value of 0 means no registration time has been saved; getUAIDRegTime uses the same
		// marker.
		return getLong(KeyConstant.REG_TIME, 0);
	}

	public void setRegTime(long regTime) {
		setLong(KeyConstant.REG_TIME, regTime);
	}

	public long getUAIDRegTime() {
		return getLong(KeyConstant.UAID_REG_TIME, 0);
	}

	public void setUAIDRegTime(long regTime) {
		setLong(KeyConstant.UAID_REG_TIME, regTime);
	}

	public String getAccessToken() {
		// Same normalization as getSessionId, and setAccessToken maps the literal "null" to "".
		String accessToken = getString(KeyConstant.ACCESS_TOKEN, "");
		return Utils.isEmptyWithCheckNull(accessToken) ? "" : accessToken;
	}

	public void setAccessToken(String accessToken) {
		accessToken = "null".equals(accessToken) ? "" : accessToken;
		setString(KeyConstant.ACCESS_TOKEN, accessToken);
	}

	public void setADLogHttps(boolean hasADLogHttps) {
		setBoolean(KeyConstant.ADLOG_HTTPS, hasADLogHttps);
	}

	public boolean getADLogHttps() {
		return getBoolean(KeyConstant.ADLOG_HTTPS, true);
	}

	public long getStorageDialogTimeStamp() {
		return getLong(KeyConstant.STORAGE_PERMISSION_DIALOG_TIME_STAMP, 0);
	}

	public void setStorageDialogTimeStamp(long timeStamp) {
		setLong(KeyConstant.STORAGE_PERMISSION_DIALOG_TIME_STAMP, timeStamp);
	}

	public int getStorageDialogShowNumber() {
		return getInt(KeyConstant.STORAGE_PERMISSION_DIALOG_SHOW_NUMBER, 0);
	}

	public void setStorageDialogShowNumber(int showNumber) {
		setInt(KeyConstant.STORAGE_PERMISSION_DIALOG_SHOW_NUMBER, showNumber);
	}

	public int getSplashHotStartIntervalTime() {
		// Returns -1 when unset, which keeps it distinct from a saved interval of zero.
		return getInt(KeyConstant.SPLASH_HOT_START_INTERVAL_TIME, -1);
	}

	public void setSplashHotStartIntervalTime(int intervalTime) {
		setInt(KeyConstant.SPLASH_HOT_START_INTERVAL_TIME, intervalTime);
	}

	public int getAdSplashShadeStatus() {
		return getInt(KeyConstant.SPLASH_AD_SHADE_STATUS, 0);
	}

	/**
	 * Writes the key that getAdSplashShadeStatus reads.
	 */
	public void setAdSplashShadeStats(int shadeStats) {
		setInt(KeyConstant.SPLASH_AD_SHADE_STATUS, shadeStats);
	}

	/**
	 * Paired with getAdUaWithoutVersioncode further down; both use AD_UA_WITHOUT_VERSIONCODE.
	 */
	public void setAdUaWithoutVersioncode(String uaWithoutVersionCode) {
		setString(KeyConstant.AD_UA_WITHOUT_VERSIONCODE, uaWithoutVersionCode);
	}

	public int getIdHash() {
		// Returns 0 when unset, so a saved hash of 0 reads the same as no hash.
		return getInt(KeyConstant.REG_ANDROID_INFO_HASH, 0);
	}

	public void setIdHash(int hash) {
		setInt(KeyConstant.REG_ANDROID_INFO_HASH, hash);
	}

	public boolean getIsVip() {
		// VIP status defaults to false.
		return getBoolean(KeyConstant.IS_VIP, false);
	}

	public void setIsVip(boolean isVip) {
		setBoolean(KeyConstant.IS_VIP, isVip);
	}

	public String getAdUaWithoutVersioncode() {
		return getString(KeyConstant.AD_UA_WITHOUT_VERSIONCODE, "");
	}

	public long getGoldCoinNum() {
		// Coin count, money and reward count all default to 0.
		return getLong(KeyConstant.GOLD_COIN_NUM, 0);
	}

	public void setGoldCoinNum(long goldCoinNum) {
		setLong(KeyConstant.GOLD_COIN_NUM, goldCoinNum);
	}

	public void setMoney(long moeny) {
		setLong(KeyConstant.MONEY, moeny);
	}

	public long getMoney() {
		return getLong(KeyConstant.MONEY, 0);
	}

	public int getGoldRewardNum() {
		return getInt(KeyConstant.GOLD_REWARD, 0);
	}

	public void setGoldRewardNum(int goldRewardNum) {
		setInt(KeyConstant.GOLD_REWARD, goldRewardNum);
	}

	public void setGoldCoinEnable(boolean gold_enable) {
		setBoolean(KeyConstant.GOLD_COIN_SWITCH, gold_enable);
	}

	public boolean isGoldCoinEnable() {
		// Enabled by default until setGoldCoinEnable(false) is called.
		return getBoolean(KeyConstant.GOLD_COIN_SWITCH, true);
	}

	public int getUploadLargeLog() {
		return getInt(KeyConstant.UPLOAD_LARGE_XLOG, 0);
	}

	public void setUploadLargeLog(int uploadLargeLog) {
		setInt(KeyConstant.UPLOAD_LARGE_XLOG, uploadLargeLog);
	}

	public void setOneClickLogin(boolean one_click_login) {
		setBoolean(KeyConstant.ONE_CLICK_LOGIN, one_click_login);
	}

	public boolean getOneClickLogin() {
		// One-click login defaults to false.
		return getBoolean(KeyConstant.ONE_CLICK_LOGIN, false);
	}

	public boolean getSplashFromBackgroundTag() {
		return getBoolean(KeyConstant.SPLASH_FROM_BACKGROUND_TAG, false);
	}

	public void setSplashFromBackgroundTag(boolean flag) {
		setBoolean(KeyConstant.SPLASH_FROM_BACKGROUND_TAG, flag);
	}

	/**
	 * Percentage threshold for eventADNetRequest. Only this setter is public; the rolled number
	 * stays internal.
	 */
	public void setADNetPercent(int num) {
		setInt(KeyConstant.EVENT_AD_NET_REQ_VAL, num);
	}

	private int getADNetPercent() {
		return getInt(KeyConstant.EVENT_AD_NET_REQ_VAL, 0);
	}

	private void setADNetRandom(int num) {
		setInt(KeyConstant.EVENT_AD_NET_RANDOM, num);
	}

	private int getADNetRandom() {
		// -999 marks a number that has not been rolled yet, and eventADNetRequest checks for it.
		return getInt(KeyConstant.EVENT_AD_NET_RANDOM, -999);
	}

	/**
	 * Sticky sampling: the first call draws nextInt(99)+1, a number from 1 to 99, and saves it, so
	 * later calls reuse it. The result is true when that number is below the saved percentage:
	 * with a percentage of 30, a roll of 17 gives true and a roll of 45 gives false. The default
	 * percentage of 0 always gives false, and 100 always gives true.
	 */
	public boolean eventADNetRequest() {
		int random = getADNetRandom();
		if (random == -999) {
			random = new Random().nextInt(99) + 1;
			setADNetRandom(random);
		}
		if (random >= getADNetPercent()) {
			return false;
		}
		return true;
	}


	public void setADLocalSDKPercent(int num) {
		setInt(KeyConstant.EVENT_AD_LOCAL_SDK_REQ_VAL, num);
	}

	private int getADLocalSDKPercent() {
		return getInt(KeyConstant.EVENT_AD_LOCAL_SDK_REQ_VAL, 0);
	}

	private void setADLocalSDKRandom(int num) {
		setInt(KeyConstant.EVENT_AD_LOCAL_SDK_RANDOM, num);
	}

	private int getADLocalSDKRandom() {
		return getInt(KeyConstant.EVENT_AD_LOCAL_SDK_RANDOM, -999);
	}

	/**
	 * Same scheme as eventADNetRequest on its own two keys, so the two gates roll independently:
	 * with both percentages at 50, a device can pass one gate and fail the other.
	 */
	public boolean eventADLocalSDKRequest() {
		int random = getADLocalSDKRandom();
		if (random == -999) {
			random = new Random().nextInt(99) + 1;
			setADLocalSDKRandom(random);
		}
		if (random >= getADLocalSDKPercent()) {
			return false;
		}
		return true;
	}


	public void setDisableXposed(boolean flag) {
		setBoolean(KeyConstant.DISABLE_XPOSED, flag);
	}

	public boolean disableXposed() {
		return getBoolean(KeyConstant.DISABLE_XPOSED, false);
	}

	public String getInstallFromUid() {
		return getString(KeyConstant.INSTALL_FROM_UID, "");
	}

	public String getInstallFromSnsId() {
		return getString(KeyConstant.INSTALL_FROM_SNS_ID, "");
	}

	public String getInstallFromCSrc() {
		return getString(KeyConstant.INSTALL_FROM_C_SRC, "");
	}

	public long getSplashHotWaitingTime() {
		// Defaults to 2000 when unset.
		return getLong(KeyConstant.SPLASH_HOT_START_WAITING_TIME, 2000);
	}

	public void setSplashHotWaitingTime(long warmStatTime) {
		setLong(KeyConstant.SPLASH_HOT_START_WAITING_TIME, warmStatTime);
	}

	public boolean splashAdStatEnable() {
		// The splash ad stat switch defaults to off.
		return getBoolean(KeyConstant.SPLASH_AD_STAT, false);
	}

	public void setSplashAdStatEnable(boolean splashAdStatEnable) {
		setBoolean(KeyConstant.SPLASH_AD_STAT, splashAdStatEnable);
	}

	public int getSplashSdkAllowanceTime() {
		// Defaults to 200 when unset.
		return getInt(KeyConstant.SPLASH_SDK_ALLOWANCE_TIME, 200);
	}

	public void setSplashSdkAllowanceTime(int splashSdkAllowanceTime) {
		setInt(KeyConstant.SPLASH_SDK_ALLOWANCE_TIME, splashSdkAllowanceTime);
	}

	public String getOriginalPid() {
		return getString(KeyConstant.ORIGINAL_PID, "");
	}

	public void setOriginalPid(String originalPid) {
		setString(KeyConstant.ORIGINAL_PID, originalPid);
	}

	public void setOcpxRequestTime(long time) {
		setLong(KeyConstant.OCPX_REQUEST_TIME, time);
	}

	public long getOcpxRequestTime() {
		return getLong(KeyConstant.OCPX_REQUEST_TIME, 0);
	}

	public int getMaterialSocketOutTime() {
		// Stored through the long accessors: the setter widens the int and this getter narrows it
		// back, with a default of 5.
		return (int) getLong(KeyConstant.MATERIAL_SOCKET_TIME_OUT, 5);
	}

	public void setMaterialSocketOutTime(int time) {
		setLong(KeyConstant.MATERIAL_SOCKET_TIME_OUT, time);
	}

	//thirdAlertMain

	public boolean needAlertThirdApp() {
		// The four third-party alert flags (app, H5, method and link) all default to true.
		return getBoolean(KeyConstant.THIRD_ALERT_APP, true);
	}

	public void setThirdAlertApp(boolean flag) {
		setBoolean(KeyConstant.THIRD_ALERT_APP, flag);
	}

	public boolean needAlertThirdH5() {
		return getBoolean(KeyConstant.THIRD_ALERT_H5, true);
	}

	public void setThirdAlertH5(boolean flag) {
		setBoolean(KeyConstant.THIRD_ALERT_H5, flag);
	}

	public boolean isH5AlertDialog() {
		return getBoolean(KeyConstant.H5_ALERT_METHOD, true);
	}

	public void setH5AlertMethod(boolean flag) {
		setBoolean(KeyConstant.H5_ALERT_METHOD, flag);
	}

	public boolean isH5AlertLink() {
		// Reads H5_ALERT_FREQ, the key that setH5AlertFreq writes.
		return getBoolean(KeyConstant.H5_ALERT_FREQ, true);
	}


	public void setH5AlertFreq(boolean flag) {
		setBoolean(KeyConstant.H5_ALERT_FREQ, flag);
	}

	public void setMJDomains(String flag) {
		setString(KeyConstant.MOJI_DOMAINS, flag);
	}

	public String getMJDomains() {
		// The default is a semicolon-separated list of four host names, used until setMJDomains
		// saves another value.
		return getString(KeyConstant.MOJI_DOMAINS, "weather.example;weather001.example;weather002.example;weathertest.example");
	}

	public boolean disableTTLocation() {
		// The three location-disable flags default to true, so these getters report the feature as
		// disabled until it is set false.
		return getBoolean(KeyConstant.DISABLE_TT_LOCATION, true);
	}

	public boolean disableGDTLocation() {
		return getBoolean(KeyConstant.DISABLE_GDT_LOCATION, true);
	}

	public boolean disableBaiduLocation() {
		return getBoolean(KeyConstant.DISABLE_BAIDU_LOCATION, true);
	}

	public void setDisableTTLocation(boolean disable) {
		setBoolean(KeyConstant.DISABLE_TT_LOCATION, disable);
	}

	public void setDisableGDTLocation(boolean disable) {
		setBoolean(KeyConstant.DISABLE_GDT_LOCATION, disable);
	}

	public void setDisableBaiduLocation(boolean disable) {
		setBoolean(KeyConstant.DISABLE_BAIDU_LOCATION, disable);
	}

	public boolean getFeedsEnable() {
        // The feeds switch defaults to on.
        return getBoolean(KeyConstant.FEEDS_TOTAL_SWITCH, true);
	}

	public void setFeedsEnable(boolean enable) {
        setBoolean(KeyConstant.FEEDS_TOTAL_SWITCH, enable);
	}

	public void setTTVideoAdId(String id) {
		setString(KeyConstant.TT_VIDEO_AD_ID, id);
	}

	public String getTTVideoAdId() {
		return getString(KeyConstant.TT_VIDEO_AD_ID, "");
	}

	public boolean needAlertTTViodeo() {
		// The video agreement alert defaults to true until setAlertTTViodeo(false) is called.
		return getBoolean(KeyConstant.TT_VIDEO_AGREEMENT, true);
	}

	public void setAlertTTViodeo(boolean alert) {
		setBoolean(KeyConstant.TT_VIDEO_AGREEMENT, alert);
	}

	public void setDisableTTDeviceID(boolean alert) {
		setBoolean(KeyConstant.DISABLE_TT_DEVICEID, alert);
	}

	public boolean disableTTDeviceID() {
		// The device-id disable flags default to false, the opposite of the location flags above.
		return getBoolean(KeyConstant.DISABLE_TT_DEVICEID, false);
	}

	public void setDisableGDTDeviceID(boolean alert) {
		setBoolean(KeyConstant.DISABLE_GDT_DEVICEID, alert);
	}

	public boolean disableGDTDeviceID() {
		return getBoolean(KeyConstant.DISABLE_GDT_DEVICEID, false);
	}

	public void setDisableBaiduDeviceID(boolean alert) {
		setBoolean(KeyConstant.DISABLE_BAIDU_DEVICEID, alert);
	}

	public boolean disableBaiduDeviceID() {
		return getBoolean(KeyConstant.DISABLE_BAIDU_DEVICEID, false);
	}

	public void setDisableHttpImei(boolean alert) {
		setBoolean(KeyConstant.DISABLE_HTTP_IMEI, alert);
	}

	public boolean enableHttpImei() {
		// Inverts the stored disable flag, which defaults to true: unset gives false,
		// setDisableHttpImei(false) gives true, and setDisableHttpImei(true) gives false.
		return !getBoolean(KeyConstant.DISABLE_HTTP_IMEI, true);
	}

}
