/*
 * Lazily created singleton holding notification settings, stored under a name from
 * PreferenceNameEnum in private file mode. Each getter and setter pair maps onto one KeyConstant
 * through the inherited typed get and set methods.
 */
package com.dradenix.notify;

import android.content.Context;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;
import com.dradenix.tool.preferences.core.PreferenceNameEnum;

public class NotifyPreference extends BasePreferences {
    private static final Object instanceLock = new Object();
    private static NotifyPreference instance;
    private NotifyPreference(Context context) {
        super(context);
    }

    /**
     * A null context falls back to the application context, and if that is also null the method
     * returns null, so callers must check. Only the context of the first successful call builds
     * the instance; later contexts are ignored.
     */
    public static NotifyPreference getInstance(Context context) {
        if (context == null) {
            context = AppDelegate.getAppContext();
        }
        if (context == null) return null;
        //同步锁，防止多个线程同时实例化
        synchronized (instanceLock) {
            // The check runs inside the lock, so concurrent first calls create exactly one
            // instance.
            if (instance == null) {//懒汉式--单例
                instance = new NotifyPreference(context);
            }
            return instance;
        }
    }

    @Override
    public int getFileMode() {
        return Context.MODE_PRIVATE;
    }

    @Override
    public String getPreferenceName() {
        return PreferenceNameEnum.NOTIFY_INFO.toString();
    }

    public enum KeyConstant implements IPreferKey {
        NOTIFY_WEATHER_SWITCH,
        EXTEND_NOTIFICATION_ENABLE,
        NOTIFY_TEXT_COLOR,
        NOTIFY_BACK_COLOR,
        NEED_TRANSFER
    }

    public boolean getExtendEnable() {
        return getBoolean(KeyConstant.EXTEND_NOTIFICATION_ENABLE, false);
    }

    public void setExtendEnable(boolean enable) {
        setBoolean(KeyConstant.EXTEND_NOTIFICATION_ENABLE, enable);
    }

    public int getTextColor() {
        // Returns 0 when no color has been saved.
        return getInt(KeyConstant.NOTIFY_TEXT_COLOR, 0);
    }

    public void setTextColor(int color) {
        setInt(KeyConstant.NOTIFY_TEXT_COLOR, color);
    }

    public int getBackgroundColor() {
        return getInt(KeyConstant.NOTIFY_BACK_COLOR, 0);
    }

    public void setBackgroundColor(int color) {
        setInt(KeyConstant.NOTIFY_BACK_COLOR, color);
    }

    public void setNeedTransfer(boolean needTransfer) {
        setBoolean(KeyConstant.NEED_TRANSFER, needTransfer);
    }

    public boolean needTransfer() {
        // Defaults to true when nothing is stored, as the notification switch does, while the
        // extension flag defaults to false.
        return getBoolean(KeyConstant.NEED_TRANSFER, true);
    }

    /**
     * 获取是否显示通知栏
     */
    public boolean getNotifySwitch() {
        return getBoolean(KeyConstant.NOTIFY_WEATHER_SWITCH, true);
    }

    public void setNotifySwitch(boolean isOn) {
        setBoolean(KeyConstant.NOTIFY_WEATHER_SWITCH, isOn);
    }
}
