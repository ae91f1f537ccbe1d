/*
 * Builds the main settings screen from a preference XML and routes taps on its entries (push
 * messages, units, gold coin, ad control, permission control) to other screens. Taps are throttled
 * to one per 500 ms through a shared timestamp. addOnClickListener looks up the entries, removes
 * the gold coin entry when no local gold coin API is obtained, then asks the operation event
 * service about the current area. If that request succeeds, the ad control or permission control
 * entry is removed when its server region carries entrances, and a negative area id removes both
 * straight away.
 */
package com.dradenix.mjweather.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.dradenix.api.APIManager;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.http.me.MeServiceEntity;
import com.dradenix.iapi.gold.IGoldCoinAPI;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.mvpframe.MJPreferenceFragment;
import com.dradenix.opevent.OperationEventManager;
import com.dradenix.opevent.OperationEventPosition;
import com.dradenix.opevent.OperationEventUpdateListener;
import com.dradenix.opevent.model.OperationEventPage;
import com.dradenix.opevent.model.OperationEventRegion;
import com.dradenix.settingpreference.pref.MJPreferenceCategory;
import com.dradenix.settingpreference.pref.MJPreferenceWithLeftIcon;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingFragment extends MJPreferenceFragment implements Preference.OnPreferenceClickListener, View.OnClickListener {

    private MJPreferenceCategory weatherSwitchCategory;
    private MJPreferenceWithLeftIcon messagePref;
    private MJPreferenceWithLeftIcon goldCoinPref;
    private MJPreferenceWithLeftIcon adControlPref;
    private MJPreferenceWithLeftIcon permissionControlPref;
    private IGoldCoinAPI goldCoinApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        // A page-show statistics event is sent each time the view is created.
        EventManager.getInstance().notifEvent(EVENT_TAG.ME_SET_PAGE_SW);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @NonNull
    @Override
    protected String titleText() {
        return getString(R.string.title_setting);
    }

    @Override
    protected int xmlPreferences() {
        return R.xml.setting_index;
    }

    /**
     * Shared by preference taps and view clicks; it starts at 0, so the first tap always passes.
     */
    private long lastClickTime;

    private boolean isClickAllowed(long timeInterval) {
        long currentTime = System.currentTimeMillis();
        // Uses the absolute gap, e.g. taps at 1000 and 1300 ms with a 500 ms interval give 300, so
        // the second is blocked and the stored time stays 1000; a tap at 1600 gives 600 and
        // passes.
        if (Math.abs(currentTime - lastClickTime) > timeInterval) {
            lastClickTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void addFootView(ListView lv) {
        super.addFootView(lv);
    }

    @Override
    protected void addOnClickListener() {
        super.addOnClickListener();

        weatherSwitchCategory = (MJPreferenceCategory) findPreference("pref_key_setting_weather_switch");
        messagePref = (MJPreferenceWithLeftIcon) findPreference("pref_key_setting_item_message");
        adControlPref = (MJPreferenceWithLeftIcon) findPreference("pref_key_setting_ad_control");
        permissionControlPref = (MJPreferenceWithLeftIcon) findPreference("pref_key_setting_permission_control");
        messagePref.setOnPreferenceClickListener(this);
        adControlPref.setOnPreferenceClickListener(this);
        permissionControlPref.setOnPreferenceClickListener(this);
        findPreference("pref_key_setting_item_units").setOnPreferenceClickListener(this);
        goldCoinPref = (MJPreferenceWithLeftIcon) findPreference("pref_key_setting_item_gold_coin");
        // The gold coin entry may be missing from the XML, so it is checked before use.
        if (goldCoinPref != null) {
            goldCoinPref.setOnPreferenceClickListener(this);
        }
        initGoldCoinApi();
        // Without a local gold coin API, the gold coin entry is removed from the weather switch
        // category.
        if (goldCoinApi == null && weatherSwitchCategory != null && goldCoinPref != null) {
            weatherSwitchCategory.removePreference(goldCoinPref);
        }
        refreshOperationEntrances();
    }

    private void initGoldCoinApi() {
        try {
            // Catching Throwable means any failure, including errors, is only logged and leaves
            // goldCoinApi null.
            goldCoinApi = APIManager.getLocal(IGoldCoinAPI.class);
        } catch (Throwable err) {
            MJLogger.e("GoldCoinIAPI", err);
        }
    }

    private void refreshOperationEntrances() {
        int currentAreaId = MJAreaManager.getCurrentAreaRealId(AppDelegate.getAppContext());
        // A negative area id removes both operation entries without asking the server.
        if (currentAreaId < 0) {
            weatherSwitchCategory.removePreference(adControlPref);
            weatherSwitchCategory.removePreference(permissionControlPref);
            return;
        }
        Map<String, Object> extraParams = new HashMap<>();
        // The update is asynchronous with no extra parameters; the entries stay visible until the
        // success callback decides.
        OperationEventManager.getInstance().requestEventUpdate(currentAreaId, OperationEventPage.P_SETTING_FRAGMENT.getPageStr(), extraParams, new OperationEventUpdateListener() {
            @Override
            public void onSuccess() {
                OperationEventPosition adControlPos = new OperationEventPosition(currentAreaId, OperationEventPage.P_SETTING_FRAGMENT, OperationEventRegion.R_SETTING_AD_CONTROL);
                MeServiceEntity.EntranceRegionResListBean adControlEntity = OperationEventManager.getInstance().getEventByPositionClean(adControlPos);
                if (adControlEntity != null) {
                    ArrayList<MeServiceEntity.EntranceRegionResListBean.EntranceResListBean> entrance_res_list = adControlEntity.entrance_res_list;
                    // An empty or missing entrance list keeps the built-in entry; a non-empty one
                    // removes it.
                    if (entrance_res_list == null || entrance_res_list.isEmpty()) {
                    } else {
                        weatherSwitchCategory.removePreference(adControlPref);
                    }


                }
                OperationEventPosition permissionControlPos = new OperationEventPosition(currentAreaId, OperationEventPage.P_SETTING_FRAGMENT, OperationEventRegion.R_SETTING_PER_CONTROL);
                MeServiceEntity.EntranceRegionResListBean permissionControlEntity = OperationEventManager.getInstance().getEventByPositionClean(permissionControlPos);
                if (permissionControlEntity != null) {
                    ArrayList<MeServiceEntity.EntranceRegionResListBean.EntranceResListBean> entrance_res_list = permissionControlEntity.entrance_res_list;
                    // Same rule as for ad control: a region with entrances removes the built-in
                    // permission entry.
                    if (entrance_res_list == null || entrance_res_list.isEmpty()) {
                    } else {
                        weatherSwitchCategory.removePreference(permissionControlPref);
                    }
                }
            }

            // On failure both entries stay as they are.
            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Throttled taps return true, reporting the click as handled so nothing else reacts.
        if (!isClickAllowed(500L)) {
            return true;
        }
        MJLogger.d("SettingFragment", preference.getKey());
        switch (preference.getKey()) {
            case "pref_key_setting_item_message":
                openSettingDetail(preference);
                EventManager.getInstance().notifEvent(EVENT_TAG.SET_PUSH_CLICK);
                break;
            case "pref_key_setting_item_units":
                startActivity(new Intent(getActivity(), SettingCommonUnitsActivity.class));
                break;
            case "pref_key_setting_item_gold_coin":
                openSettingDetail(preference);
                EventManager.getInstance().notifEvent(EVENT_TAG.ME_SET_SETMAINCOIN_ICON_CK);
                break;
            case "pref_key_setting_ad_control":
                openSettingDetail(preference);
                break;
            case "pref_key_setting_permission_control":
                NavigationManager.gotoPermissionSetting(getActivity(), 0);
                break;
        }
        // Handled taps report the click as not consumed to the framework.
        return false;
    }

    private void openSettingDetail(Preference preference) {
        // Strips the key prefix, e.g. "pref_key_setting_ad_control" becomes "setting_ad_control",
        // which is passed as data to the settings activity.
        NavigationManager.gotoSettingActivityWithData(getActivity(), preference.getKey().replace("pref_key_", ""));
    }

    @Override
    protected void setUpView() {
        super.setUpView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // only records the click time for the shared throttle
        isClickAllowed(500L);
    }
}
