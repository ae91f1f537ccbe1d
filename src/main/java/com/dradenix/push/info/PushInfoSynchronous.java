/*
 * Uploads the user's push settings to the server through SyncTerminalRequest, together with a city
 * id. The settings are the five notification switches and the morning and evening alert times.
 * changePushCity stores a newly chosen city and uploads. syncAllPushInfo re-uploads the stored
 * city, and seeds it from the first managed area when none is stored. updatePushToken triggers
 * changePushCity(-99) for located weather. A city id of -99 stands for the located city and is
 * resolved through WeatherProvider, while -1 means no city. A successful upload records the day of
 * month and clears the sync flag; a failed one leaves both unchanged.
 */
package com.dradenix.push.info;

import android.text.TextUtils;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.http.pc.SyncTerminalRequest;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.preferences.SettingNotificationPrefer;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.util.Calendar;
import java.util.List;

/**
 * 推送管理设置同步管理
 */
public class PushInfoSynchronous {

    /**
     * 上传所有个人设置到服务器
     *
     * @param changeCityId 自动定位成功或修改当前city
     */
    public void changePushCity(final int changeCityId) {

        // Nothing is stored or sent without a client id; hasClientID also reports the missing id
        // as an event.
        if (!hasClientID()) {
            return;
        }

        int realCityID = -1;
        // -1 means no city, so the method returns before touching any preference.
        if (changeCityId != -1) {
            realCityID = changeCityId;
        } else {
            return;
        }

        SettingNotificationPrefer preference = SettingNotificationPrefer.getInstance();

        // Saved before -99 is resolved, so the preference keeps the -99 marker and syncAllPushInfo
        // can re-resolve the located city on each later run.
        preference.setSettingPushCityID(realCityID);

        // getRealCityID returns -99 again when no located weather is cached, and the check below
        // then stops the upload.
        if (realCityID == -99) {
            realCityID = getRealCityID();
        }

        if (realCityID == -99) {
            return;
        }

        if (realCityID == -1) {
            return;
        }

        // Set before the request and cleared only in onSuccess, so it stays true after a failed
        // upload.
        preference.setSyncCityFlag(true);

        boolean rexiang = preference.getCommontStat();
        boolean weatherPust = preference.getDisasterRemindStat();
        boolean moMessage = preference.getInformationStat();
        boolean noUser = preference.getNotDisturStat();
        boolean tengfei = preference.getWeatherAlertStat();

        int hour = preference.getMorningAlertHour();
        int min = preference.getMorningAlertMintures();
        // Alert times travel as minutes after midnight; for example, 7:30 gives 7*60+30 = 450.
        int morningAlert = hour * 60 + min;

        hour = preference.getNightAlertHour();
        min = preference.getNightAlertMintures();
        int eveningalert = hour * 60 + min;
        MJLogger.i("everydayPush", morningAlert + ":" + eveningalert);

        // Switches are sent as "1"/"0" in this order: disaster, comment, do-not-disturb,
        // information, weather alert. syncAllSetting's parameter order must be kept in step with
        // it.
        new SyncTerminalRequest().syncAllSetting(realCityID, booleanToString(weatherPust), booleanToString(rexiang), booleanToString(noUser), booleanToString(moMessage), booleanToString(tengfei), morningAlert, eveningalert).execute(new MJHttpCallback<MJBaseRespRc>() {
            @Override
            protected void onSuccess(MJBaseRespRc mjBaseRespRc) {
                // Stores only the day of month (see timeMillisToDate), not a full timestamp.
                SettingNotificationPrefer.getInstance().setLastUpTime(PushInfoSynchronous.this.timeMillisToDate());
                SettingNotificationPrefer.getInstance().setSyncCityFlag(false);
            }

            @Override
            protected void onFailed(MJException e) {
            }
        });
    }

    /**
     * True when ProcessPrefer holds a non-empty client id; otherwise it sends PUSH_CLIENTID_FAILED
     * and returns false.
     */
    private boolean hasClientID() {
        boolean hasClientId = !TextUtils.isEmpty(new ProcessPrefer().getClientId());
        if (!hasClientId) {
            EventManager.getInstance().notifEvent(EVENT_TAG.PUSH_CLIENTID_FAILED);
        }
        return hasClientId;
    }

    /**
     * 同步推送状态 ，异常上传
     */
    public void syncAllPushInfo() {
        boolean showedAgree = new DefaultPrefer().getShowedAgree();
        if (!showedAgree) {//是否是第一次打开应用，如果是则不上传
            return;
        }
        // Unlike changePushCity, this upload also requires a network connection.
        if (!hasClientID() || !DeviceTool.isConnected()) {
            return;
        }
        SettingNotificationPrefer preference = SettingNotificationPrefer.getInstance();

        int settingIntValue = preference.getSettingPushCityID();
        // With no stored city, the first managed area is saved as the push city; a null first
        // entry saves -1. A null or empty area list leaves the value at -1, and the method returns
        // below.
        if (settingIntValue == -1) {
            List<AreaInfo> pushCityList = MJAreaManager.getAllAreas(AppDelegate.getAppContext());
            if (pushCityList != null && !pushCityList.isEmpty()) {
                AreaInfo areaInfo = pushCityList.get(0);
                int cityId = areaInfo == null ? -1 : areaInfo.cityId;
                preference.setSettingPushCityID(cityId);
                // The saved preference keeps -99, and only the local value sent to the server is
                // resolved to the located city's id.
                settingIntValue = cityId == -99 ? getRealCityID() : cityId;
            }
        } else {
            settingIntValue = settingIntValue == -99 ? getRealCityID() : settingIntValue;
        }

        // Covers a located city with no cached weather (-99) as well as the case where no area is
        // available (-1).
        if (settingIntValue == -99 || settingIntValue == -1) {
            return;
        }

        boolean rexiang = preference.getCommontStat();
        boolean weatherPust = preference.getDisasterRemindStat();
        boolean moMessage = preference.getInformationStat();
        boolean noUser = preference.getNotDisturStat();
        boolean tengfei = preference.getWeatherAlertStat();

        int hour = preference.getMorningAlertHour();
        int min = preference.getMorningAlertMintures();
        int morningAlert = hour * 60 + min;

        hour = preference.getNightAlertHour();
        min = preference.getNightAlertMintures();
        int eveningalert = hour * 60 + min;

        MJLogger.i("everydayPush", morningAlert + ":" + eveningalert);

        // Sends the same payload as changePushCity. This path does not set the sync flag first,
        // but still clears it on success.
        new SyncTerminalRequest().syncAllSetting(settingIntValue, booleanToString(weatherPust), booleanToString(rexiang), booleanToString(noUser), booleanToString(moMessage), booleanToString(tengfei), morningAlert, eveningalert).execute(new MJHttpCallback<MJBaseRespRc>() {
            @Override
            protected void onSuccess(MJBaseRespRc mjBaseRespRc) {
                //记录最后一次更新时间
                SettingNotificationPrefer.getInstance().setLastUpTime(PushInfoSynchronous.this.timeMillisToDate());
                SettingNotificationPrefer.getInstance().setSyncCityFlag(false);
            }

            @Override
            protected void onFailed(MJException e) {
            }
        });
    }

    /**
     * 更新通知栏Token
     */
    public void updatePushToken(Weather weather) {
        // Re-uploads only when the user's push city is the located one and this weather came from
        // location; -99 makes changePushCity resolve the actual id.
        if (SettingNotificationPrefer.getInstance().isLocationCity() && weather.isLocation()) {
            changePushCity(-99);
        }
    }

    /**
     * Encodes true as "1" and false as "0", the form syncAllSetting receives.
     */
    private String booleanToString(boolean value) {
        String cooString = "0";
        if (value) {
            cooString = "1";
        }
        return cooString;
    }

    /**
     * Reads the weather cached under the -99 key and returns its detail city id narrowed to int,
     * or -99 when nothing is cached.
     */
    private int getRealCityID() {

        int realCityID = -99;

        Weather weatherInfo = WeatherProvider.getInstance().getWeather(-99);
        if (weatherInfo != null) {
            realCityID = (int) weatherInfo.mDetail.mCityId;
        }
        return realCityID;
    }

    /**
     * 把时间戳数值 转换成 日期
     */
    private int timeMillisToDate() {
        // Returns the day of month (1–31) in the device's default time zone, not a timestamp; any
        // moment on the 5th gives 5.
        long currentTimeMill = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMill);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
