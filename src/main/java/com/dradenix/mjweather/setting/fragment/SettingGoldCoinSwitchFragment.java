/*
 * Shows the gold coin on/off switch and reacts to changes of its stored value while the screen is
 * resumed. Each resume fetches a server off-feedback flag, copies the stored switch state into
 * ProcessPrefer, registers the change listener and logs a page event; pause unregisters it.
 * Turning the switch off can show a close-reason dialog once, and every change is mirrored to
 * ProcessPrefer, posted as a GoldCoinSwitchEvent on the bus and logged.
 */
package com.dradenix.mjweather.setting.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import com.dradenix.bus.Bus;
import com.dradenix.http.goldcoin.GoldConfigsRequest;
import com.dradenix.http.goldcoin.bean.GoldSwitchesResp;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.setting.dialog.CloseGoldReasonDialog;
import com.dradenix.mjweather.setting.event.GoldCoinSwitchEvent;
import com.dradenix.mvpframe.MJPreferenceFragment;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;

public class SettingGoldCoinSwitchFragment extends MJPreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    private ProcessPrefer processPrefer;
    /**
     * Server flag; only 1 allows the close-reason dialog. It is 0 until a request succeeds, reset
     * to 0 on failure and unchanged when the response is null.
     */
    private int offFeedbackSwitch = 0;
    /**
     * Set to 1 when this instance shows the close-reason dialog, and cleared when the switch is
     * turned back on or the fragment is destroyed.
     */
    private int closeGoldDialogShown = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        processPrefer = new ProcessPrefer();
    }

    @Override
    protected int xmlPreferences() {
        return R.xml.setting_gold_coin;
    }

    @Override
    protected String titleText() {
        return getString(R.string.setting_item_gold_coin);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeGoldDialogShown = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag arrives asynchronously, so a toggle made before the response uses the previous
        // value.
        new GoldConfigsRequest().execute(new MJHttpCallback<GoldSwitchesResp>() {
            @Override
            protected void onSuccess(GoldSwitchesResp value) {
                if (value != null) {
                    offFeedbackSwitch = value.getOff_feedback_switch();
                }
            }

            @Override
            protected void onFailed(MJException e) {
                offFeedbackSwitch = 0;
            }
        });
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        SharedPreferences sharedPreferences = preferenceScreen.getSharedPreferences();
        // A switch that was never stored counts as enabled.
        boolean enable = sharedPreferences.getBoolean("pref_key_gold_coin_switch", true);
        if (processPrefer != null) {
            processPrefer.setGoldCoinEnable(enable);
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        // Page-show event value: "1" when enabled, "2" when disabled.
        EventManager.getInstance().notifEvent(EVENT_TAG.ME_SET_SETMAINCOIN_PAGE_SW, enable ? "1" : "2");
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("pref_key_gold_coin_switch".equals(key)) {
            boolean enable = sharedPreferences.getBoolean(key, true);
            DefaultPrefer defaultPrefer = new DefaultPrefer();
            // The dialog needs all of these: switched off, never shown before, feedback flag 1,
            // and a live activity.
            if (!enable && !defaultPrefer.getHasShowCloseGoldDialog() && offFeedbackSwitch == 1 && getActivity() != null && !getActivity().isFinishing()) {
                new CloseGoldReasonDialog.Builder(getActivity()).create().show();
                EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_RETENTIONWINDOW_IMPROVE_SW);
                // The persisted flag keeps the dialog from showing again on later offs, even in
                // new instances.
                defaultPrefer.setHasShowCloseGoldDialog();
                closeGoldDialogShown = 1;
            }
            // Turning the switch back on after the dialog logs a retention event once and clears
            // the marker.
            if (enable && closeGoldDialogShown == 1) {
                closeGoldDialogShown = 0;
                EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_RETENTIONWINDOW_COINSHOW_ST);
            }
            if (processPrefer != null) {
                processPrefer.setGoldCoinEnable(enable);
            }
            Bus.getInstance().post(new GoldCoinSwitchEvent(enable));
            // Click event values are the reverse of the page-show ones: "2" when enabled, "1" when
            // disabled.
            EventManager.getInstance().notifEvent(EVENT_TAG.ME_SET_SETMAINCOIN_PAGE_CK, enable ? "2" : "1");
        }
    }
}
