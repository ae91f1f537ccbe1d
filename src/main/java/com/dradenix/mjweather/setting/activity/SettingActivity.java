/*
 * Hosts one settings screen, chosen by the launching intent. onCreate sets the container layout,
 * then showSettingFragment asks resolveRoute for a route string taken from the intent's data URI,
 * maps it to a preference fragment and swaps that fragment into the container. Activity results
 * are not handled here; they are rebroadcast on the bus as a BindSinaEvent for whatever listens
 * for them.
 */
package com.dradenix.mjweather.setting.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.bus.Bus;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.activity.MJMVPActivity;
import com.dradenix.mjweather.me.presenter.DefaultPresenter;
import com.dradenix.mjweather.setting.event.BindSinaEvent;
import com.dradenix.mjweather.setting.fragment.AccountInfoFragment;
import com.dradenix.mjweather.setting.fragment.AccountInfoSupplementFragment;
import com.dradenix.mjweather.setting.fragment.AccountSettingCenterFragment;
import com.dradenix.mjweather.setting.fragment.SettingADControlFragment;
import com.dradenix.mjweather.setting.fragment.SettingDevelopConsoleFragment;
import com.dradenix.mjweather.setting.fragment.SettingFragment;
import com.dradenix.mjweather.setting.fragment.SettingGoldCoinSwitchFragment;
import com.dradenix.mjweather.setting.fragment.SettingMessageNotificationFragment;
import com.dradenix.mvpframe.MJPreferenceFragment;

public class SettingActivity extends MJMVPActivity<DefaultPresenter> {

    /**
     * Throws IllegalStateException on a null intent. Otherwise it always commits exactly one
     * fragment, falling back to SettingFragment, and returns it; onCreate ignores the returned
     * value.
     */
    private Fragment showSettingFragment(final Intent intent) {
        if (intent == null) {
            throw new IllegalStateException("请设置参数信息");
        }
        MJPreferenceFragment settingFragment = null;
        String route = resolveRoute(intent);
        // The route is never null here, because resolveRoute returns either the data URI text or
        // "default", so switching on the String cannot throw. For example, data
        // "setting_item_gold_coin" selects SettingGoldCoinSwitchFragment.
        switch (route) {
            case "setting_fragment":
                settingFragment = new SettingFragment();
                break;
            case "setting_person_info_supplement":
                settingFragment = new AccountInfoSupplementFragment();
                break;
            case "setting_person_info_detail":
                settingFragment = new AccountInfoFragment();
                break;
            case "setting_item_account_manage":
                settingFragment = new AccountSettingCenterFragment();
                break;
            case "setting_weather_alert":
                // The weather alert switches live in the message screen (category_key_mn_alert).
            case "setting_item_message":
                settingFragment = new SettingMessageNotificationFragment();
                break;
            case "setting_item_gold_coin":
                settingFragment = new SettingGoldCoinSwitchFragment();
                break;
            case "setting_ad_control":
                settingFragment = new SettingADControlFragment();
                break;
            case "setting_develop_console":
                settingFragment = new SettingDevelopConsoleFragment();
                break;
            default:
                // No route (gotoSettingActivity) or an unknown one opens the main settings.
                settingFragment = new SettingFragment();
                break;
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever fragment already sits in fl_container, so the activity shows
        // one settings page at a time.
        transaction.replace(R.id.fl_container, settingFragment);
        transaction.commit();
        return settingFragment;
    }

    /**
     * The whole data URI string is the route and is matched exactly; an intent without data yields
     * "default", which reaches the switch's fallback.
     */
    private String resolveRoute(Intent intent) {
        String route = "default";
        if (intent == null) {
            return route;
        }
        if (intent.getData() != null) {
            route = intent.getData().toString();
        }
        return route;
    }

    @Override
    protected DefaultPresenter instancePresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded under "eventBindSina" whatever its request code, so a
        // subscriber waiting for a Sina binding result must filter on requestCode itself.
        BindSinaEvent bindSinaEvent = new BindSinaEvent();
        bindSinaEvent.requestCode = requestCode;
        bindSinaEvent.resultCode = resultCode;
        bindSinaEvent.data = data;
        Bus.getInstance().post("eventBindSina", bindSinaEvent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_container);
        // Must follow setContentView, because the fragment transaction targets fl_container in
        // that layout.
        showSettingFragment(getIntent());
    }
}
