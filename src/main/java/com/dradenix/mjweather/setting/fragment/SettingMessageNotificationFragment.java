/*
 * Drives the message notification settings screen. setUpView binds the switch and category
 * preferences by key, and addOnClickListener makes this fragment their change listener.
 * onPreferenceChange reacts to each toggle, reports a statistics event and resyncs push info.
 * Turning the master new-message switch off empties and hides both categories, and turning it on
 * refills and shows them, so the child switches are kept in fields to survive removal. Between
 * onResume and onPause the fragment also listens to its shared preferences, where the widget
 * notification switch starts or clears the notification.
 */
package com.dradenix.mjweather.setting.fragment;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.igexin.sdk.PushManager;
import com.dradenix.base.notify.MJNotificationChannel;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.setting.MessagePushKey;
import com.dradenix.mvpframe.MJPreferenceFragment;
import com.dradenix.notify.NotifyPreference;
import com.dradenix.notify.NotifyService;
import com.dradenix.push.MJPushManager;
import com.dradenix.push.PushDeviceTool;
import com.dradenix.push.info.PushInfoSynchronous;
import com.dradenix.redpoint.RedPointManager;
import com.dradenix.settingpreference.pref.MJPreferenceCategory;
import com.dradenix.settingpreference.pref.MJPreferenceWithSwitchButton;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.SettingNotificationPrefer;

/**
 * 消息通知设置界面
 *
 */

public class SettingMessageNotificationFragment extends MJPreferenceFragment implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {

    private MJPreferenceWithSwitchButton newMessageSwitch;
    private MJPreferenceWithSwitchButton rainRemindSwitch;
    private MJPreferenceWithSwitchButton disasterRemindSwitch;
    private MJPreferenceWithSwitchButton commentSwitch;
    private MJPreferenceWithSwitchButton friendUpdateSwitch;
    private MJPreferenceWithSwitchButton informationSwitch;
    private MJPreferenceWithSwitchButton notDisturbSwitch;
    /**
     * Both categories are emptied by hidePreferenceGroups and refilled by showPreferenceGroups
     * from the switch fields above.
     */
    private MJPreferenceCategory alertCategory;
    private MJPreferenceCategory notDisturbCategory;
    /**
     * Assigned in addOnClickListener, not in setUpView. onResume calls setChecked on it, so that
     * method must have run first.
     */
    MJPreferenceWithSwitchButton personalityWidgetSwitch;
    NotifyPreference notifyPreference;
    private final static String logTag = SettingMessageNotificationFragment.class.getSimpleName();

    @Override
    protected int xmlPreferences() {
        return R.xml.setting_message_notification;
    }

    @Override
    protected String titleText() {
        return getString(R.string.setting_item_message);
    }

    /**
     * Adds the six child switches back after hidePreferenceGroups removed them. Friend update,
     * comment and information go into notDisturbCategory, and do-not-disturb, disaster and rain go
     * into alertCategory.
     */
    private void showPreferenceGroups() {
        alertCategory.setThisCategoryGone(false);
        notDisturbCategory.setThisCategoryGone(false);
        notDisturbCategory.addPreference(friendUpdateSwitch);
        notDisturbCategory.addPreference(commentSwitch);
        notDisturbCategory.addPreference(informationSwitch);
        alertCategory.addPreference(notDisturbSwitch);
        alertCategory.addPreference(disasterRemindSwitch);
        alertCategory.addPreference(rainRemindSwitch);
    }

    /**
     * Encodes a switch state for statistics events, so true gives "1" and false gives "0".
     */
    private String toFlag(boolean value) {
        return value ? "1" : "0";
    }

    /**
     * Sends one statistics event per key, with the new state as its flag. Only five keys have an
     * event, so the friend update and rain remind switches fall to default and report nothing.
     */
    private void reportPreferenceEvent(String k, boolean b) {
        switch (k) {
            case "pref_key_mn_disaster_remind":
                EventManager.getInstance().notifEvent(EVENT_TAG.SET_MESSAGE_ALERT_CLICK, toFlag(b));
                break;
            case "pref_key_mn_comment":
                EventManager.getInstance().notifEvent(EVENT_TAG.SET_MESSAGE_COMMENT_CLICK, toFlag(b));
                break;
            case "pref_key_mn_information":
                EventManager.getInstance().notifEvent(EVENT_TAG.SET_ARTICLE_CLICK, toFlag(b));
                break;
            case "pref_key_mn_not_disturb":
                EventManager.getInstance().notifEvent(EVENT_TAG.SET_MESSAGE_DND_CLICK, toFlag(b));
                break;
            case "pref_key_mn_new_message":
                EventManager.getInstance().notifEvent(EVENT_TAG.SET_PUSH_TOTAL_CLICK, toFlag(b));
                break;
            default:
                break;
        }
    }

    /**
     * Removes every child from both categories before hiding them. The fields still reference the
     * children, so showPreferenceGroups can add them back.
     */
    private void hidePreferenceGroups() {
        alertCategory.removeAll();
        notDisturbCategory.removeAll();
        alertCategory.setThisCategoryGone(true);
        notDisturbCategory.setThisCategoryGone(true);
    }

    /**
     * Handles every registered switch and casts newValue to Boolean, so each of them must hold a
     * boolean. Returning true lets the preference keep its new value after the side effects below
     * have run.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        MJLogger.i(logTag, "key -> " + preference.getKey() + " new value " + newValue);
        switch (preference.getKey()) {
            case "pref_key_mn_new_message":
                //新消息总开关
                PushManager instance = PushManager.getInstance();
                boolean isOpen = (Boolean) newValue;
                // Off stops the push service and hides the child groups. On initialises push again
                // and shows them.
                if (!isOpen) {
                    instance.stopService(AppDelegate.getAppContext());
                    hidePreferenceGroups();
                } else {
                    MJPushManager.initGeitui();
                    showPreferenceGroups();
                }
                new DefaultPrefer().setBoolean(new MessagePushKey(), Boolean.valueOf(isOpen));
                break;
            case "pref_key_mn_friend_update":
                RedPointManager.getInstance().loadUnRedPoint();
                break;
            case "pref_key_mn_not_disturb":
                //免打扰模式
                MJPushManager.initGeitui();
                break;
        }
        // These run for every key, including keys without a case above, so push info is synced
        // after each toggle.
        reportPreferenceEvent(preference.getKey(), (Boolean) newValue);
        syncPushInfo();
        return true;
    }

    /**
     * Makes a new PushInfoSynchronous on each call, and it syncs all push info at once, not only
     * the changed setting.
     */
    private void syncPushInfo() {
        PushInfoSynchronous pushInfoSynchronous = new PushInfoSynchronous();
        pushInfoSynchronous.syncAllPushInfo();
    }

    /**
     * Only the day remind entry is handled, by opening the weather alert screen. Returning false
     * leaves the click unconsumed.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case "pref_key_mn_day_remind":
                NavigationManager.gotoSettingWeatherAlertFragment(getActivity());
                break;
        }
        return false;
    }

    /**
     * Reads the morning and night alert times and zero-pads any hour or minute below 10, so hour 7
     * and minute 5 give "07:05", while 21 and 30 give "21:30".
     */
    private void formatAlertTimes() {
        SettingNotificationPrefer s = SettingNotificationPrefer.getInstance();
        int morningHour = s.getMorningAlertHour();
        int morningMinutes = s.getMorningAlertMintures();
        int nightHour = s.getNightAlertHour();
        int nightMinutes = s.getNightAlertMintures();
        String alertTmorning = (morningHour < 10 ? "0" + morningHour : morningHour) + ":" + (morningMinutes < 10 ? "0" + morningMinutes : morningMinutes);
        String alertTnight = (nightHour < 10 ? "0" + nightHour : nightHour) + ":" + (nightMinutes < 10 ? "0" + nightMinutes : nightMinutes);
    }

    /**
     * Looks each preference up by its XML key and casts it. The groups are hidden here when the
     * new-message state in SettingNotificationPrefer is off, so the screen opens matching that
     * state.
     */
    @Override
    protected void setUpView() {
        super.setUpView();
        newMessageSwitch = (MJPreferenceWithSwitchButton) findPreference("pref_key_mn_new_message");
        rainRemindSwitch = (MJPreferenceWithSwitchButton) findPreference("pref_key_mn_rain_remind");
        disasterRemindSwitch = (MJPreferenceWithSwitchButton) findPreference("pref_key_mn_disaster_remind");
        commentSwitch = (MJPreferenceWithSwitchButton) findPreference("pref_key_mn_comment");
        friendUpdateSwitch = (MJPreferenceWithSwitchButton) findPreference("pref_key_mn_friend_update");
        informationSwitch = (MJPreferenceWithSwitchButton) findPreference("pref_key_mn_information");
        notDisturbSwitch = (MJPreferenceWithSwitchButton) findPreference("pref_key_mn_not_disturb");
        notDisturbCategory = (MJPreferenceCategory) findPreference("category_key_mn_not_disturb");
        alertCategory = (MJPreferenceCategory) findPreference("category_key_mn_alert");
        if (!SettingNotificationPrefer.getInstance().getNewMessageStat()) {
            hidePreferenceGroups();
        }
    }

    /**
     * Registers this fragment on all seven switches and fetches the NotifyPreference instance that
     * onResume and onSharedPreferenceChanged use.
     */
    @Override
    protected void addOnClickListener() {
        super.addOnClickListener();
        notifyPreference = NotifyPreference.getInstance(getActivity());
        rainRemindSwitch.setOnPreferenceChangeListener(this);
        disasterRemindSwitch.setOnPreferenceChangeListener(this);
        commentSwitch.setOnPreferenceChangeListener(this);
        friendUpdateSwitch.setOnPreferenceChangeListener(this);
        informationSwitch.setOnPreferenceChangeListener(this);
        notDisturbSwitch.setOnPreferenceChangeListener(this);
        newMessageSwitch.setOnPreferenceChangeListener(this);

        personalityWidgetSwitch = (MJPreferenceWithSwitchButton) findPreference("setting_personality_widget_switch");
        newMessageSwitch.setOnPreferenceChangeListener(this);
        friendUpdateSwitch.setOnPreferenceChangeListener(this);
    }

    /**
     * Reads the widget switch, defaulting to true when unset, and applies it to NotifyPreference
     * and to the switch view. It then listens for changes until onPause unregisters the listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sp = getPreferenceScreen().getSharedPreferences();
        boolean notifySwitch = sp.getBoolean("setting_personality_widget_switch", true);
        if (notifyPreference != null) {
            notifyPreference.setNotifySwitch(notifySwitch);
        }
        personalityWidgetSwitch.setChecked(notifySwitch);
        sp.registerOnSharedPreferenceChangeListener(this);
        formatAlertTimes();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Only the widget switch key is handled. Turning it on requests permission when the weather
     * channel is not ready, then starts the notification, and turning it off clears notifications.
     * The permission check sits inside the null check, so it is skipped when notifyPreference is
     * null, while starting or clearing still happens.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        switch (key) {
            case "setting_personality_widget_switch":
                boolean open = preferences.getBoolean(key, true);
                if (notifyPreference != null) {
                    notifyPreference.setNotifySwitch(open);
                    if (open && !PushDeviceTool.isNotificationPermReady(getActivity(), MJNotificationChannel.WEATHER)) {
                        //判断常驻通知是否开启
                        PushDeviceTool.requestNotifyPerm(getActivity());
                    }
                }
                if (open) {
                    NotifyService.startNotify(getActivity());
                } else {
                    //关闭后 需要清除所有的push消息
                    NotifyService.clearNotification(getActivity());
                }
                EventManager.getInstance().notifEvent(EVENT_TAG.SET_NOTIFY_CLICK, open ? "1" : "0");
                break;
        }
    }
}
