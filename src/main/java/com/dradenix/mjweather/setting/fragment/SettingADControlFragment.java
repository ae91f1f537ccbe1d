/*
 * Shows a single switch that turns personalized ad control on or off. A change is stored locally
 * through DefaultPrefer under SettingADControlKey and then sent to the server as 1 or 0. The
 * request result is only logged, so the local value stays even if the request fails. onResume sets
 * the switch again from default SharedPreferences under the switch's key, showing on when nothing
 * is stored.
 */
package com.dradenix.mjweather.setting.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.dradenix.http.me.PersonalAdControlRequest;
import com.dradenix.mjweather.R;
import com.dradenix.mvpframe.MJPreferenceFragment;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.settingpreference.pref.MJPreferenceWithSwitchButton;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.SettingADControlKey;

public class SettingADControlFragment extends MJPreferenceFragment implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    /**
     * This key must match the switch's key in R.xml.setting_ad_control. It is also the key read in
     * onResume.
     */
    public static final String AD_CONTROL_SWITCH = "ad_control_setting_switch";


    private MJPreferenceWithSwitchButton switchPreference;


    private void sendAdControlRequest(boolean isAdControl) {
        // true is sent as 1 and false as 0. Failure is only logged, with no retry and no rollback
        // of the stored value.
        new PersonalAdControlRequest(isAdControl ? 1 : 0).execute(new MJHttpCallback<MJBaseRespRc>() {
            @Override
            protected void onFailed(MJException e) {
                MJLogger.i("adControlRequest", "adControlRequest fail");
            }

            @Override
            protected void onSuccess(MJBaseRespRc mjBaseRespRc) {
                MJLogger.i("adControlRequest", "adControlRequest success");
            }
        });

    }

    @Override
    protected void addOnClickListener() {
        super.addOnClickListener();
        // The switch is looked up here, so it is null until addOnClickListener has run. onResume
        // checks for that.
        switchPreference = (MJPreferenceWithSwitchButton) findPreference(AD_CONTROL_SWITCH);
        switchPreference.setOnPreferenceChangeListener(this);
    }
    @Override
    protected int xmlPreferences() {
        return R.xml.setting_ad_control;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    protected String titleText() {
        return getString(R.string.setting_key_ad_control);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        if (preference.getKey().equals(AD_CONTROL_SWITCH)) {
            // The cast assumes the switch posts a Boolean as its new value.
            boolean isAdControl = (boolean) newValue;
            new DefaultPrefer().setBoolean(new SettingADControlKey(), isAdControl);

            sendAdControlRequest(isAdControl);

        }
        // Returning true for every key lets the switch keep the new state.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences defaultValues = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The default of true shows the switch on when no value is stored under this key.
        boolean isAdControl = defaultValues.getBoolean(AD_CONTROL_SWITCH, true);
        if (switchPreference != null) {
            switchPreference.setChecked(isAdControl);
        }

    }
}
