/*
 * Backs the units screen for temperature, wind speed and pressure. initData caches, as enum
 * ordinals, the language defaults and the units stored on entry. displayLastChoose loads the
 * current units into fields and shows them, and it must run before onCheckChanged or onPause read
 * those fields. Each radio change writes the new unit to SettingCenter and refreshes the reset
 * control. onPause compares the final units with the cached entry ones to decide whether weather
 * data and widgets must refresh.
 */
package com.dradenix.mjweather.setting.fragment;

import android.graphics.Color;
import android.widget.RadioGroup;

import com.dradenix.appwidget.core.MJWidgetManager;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.domain.api.DefaultApi;
import com.dradenix.mjweather.MJApplication;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.setting.presenter.SettingPresenter;
import com.dradenix.mjweather.setting.view.SettingUnitsView;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.units.ELanguage;
import com.dradenix.tool.preferences.units.SettingCenter;
import com.dradenix.tool.preferences.units.UNIT_PRESSURE;
import com.dradenix.tool.preferences.units.UNIT_SPEED;
import com.dradenix.tool.preferences.units.UNIT_TEMP;
import com.dradenix.weatherprovider.provider.WeatherProvider;

public class SettingUnitsPresenter extends SettingPresenter<DefaultApi, SettingUnitsView> {
    private SettingCenter settingCenter;
    private int grayColor;
    private int blueColor;
    /**
     * Ordinals of the units recommended for the current language, set once in initData and
     * compared by isDefaultUnits.
     */
    private int defaultPressureIndex;
    private int defaultSpeedIndex;
    private int defaultTempIndex;
    /**
     * Ordinals stored on entry, which onPause compares against. Changes that end back at the
     * starting units trigger no refresh.
     */
    private int savedTempIndex;
    private int savedSpeedIndex;
    private int savedPressureIndex;
    private ELanguage language;
    private UNIT_TEMP temperatureUnit;
    private UNIT_SPEED speedUnit;
    private UNIT_PRESSURE pressureUnit;
    /**
     * True only while clickReset runs, and onCheckChanged returns early on it, so check changes
     * arriving during the reset write nothing.
     */
    private boolean resetting;

    public SettingUnitsPresenter(SettingUnitsView iSettingView) {
        super(iSettingView);
    }

    @Override
    protected DefaultApi instanceApi() {
        return new DefaultApi();
    }

    /**
     * True when any current unit differs from its entry value. For example, entering with
     * CENTIGRADE and leaving with FAHENHEIT gives true, while switching to FAHENHEIT and back
     * gives false.
     */
    private boolean hasUnitsChanged() {
        return savedPressureIndex != pressureUnit.ordinal()
                || savedSpeedIndex != speedUnit.ordinal()
                || savedTempIndex != temperatureUnit.ordinal();
    }

    /**
     * True only when all three current units equal the language defaults, so one differing unit
     * makes it false.
     */
    private boolean isDefaultUnits() {
        return defaultPressureIndex == pressureUnit.ordinal()
                && defaultSpeedIndex == speedUnit.ordinal()
                && defaultTempIndex == temperatureUnit.ordinal();
    }

    /**
     * Must run first, because the other methods read settingCenter and these cached values. The
     * two colours go unchanged to the view in setResetView.
     */
    public void initData() {
        settingCenter = SettingCenter.getInstance();
        grayColor = Color.parseColor("#cccccc");
        blueColor = Color.parseColor("#4294EA");
        defaultPressureIndex = UNIT_PRESSURE.getUnitPressureByCurrentLanguage().ordinal();
        defaultSpeedIndex = UNIT_SPEED.getUnitSpeedByCurrentLanguage().ordinal();
        defaultTempIndex = UNIT_TEMP.getUnitTempByCurrentLanguage().ordinal();
        savedTempIndex = settingCenter.getCurrentUnitTemperature().ordinal();
        savedSpeedIndex = settingCenter.getCurrentUnitSpeed().ordinal();
        savedPressureIndex = settingCenter.getCurrentUnitPressure().ordinal();
        language = settingCenter.getCurrentLanguage();
    }

    /**
     * The Hong Kong wind option is shown only when the current language is HK.
     */
    public void showHKSpeed() {
        if (language == ELanguage.HK) {
            mView.showSpeedHK();
        }
    }

    /**
     * Asks SettingCenter for recommended units, then redisplays and re-saves whatever it now
     * reports and updates the reset control. The flag is cleared only after all of that.
     */
    public void clickReset() {
        MJLogger.d("SettingCommonUnitsActivity", "onClick: ");
        resetting = true;
        settingCenter.setCurrentUnit(true);
        displayLastChoose(true);
        setResetView();
        resetting = false;
    }

    /**
     * With systemRecommend true, the units just read are written back through the individual
     * setters, which clickReset relies on. With false they are only shown.
     */
    public void displayLastChoose(boolean systemRecommend) {
        temperatureUnit = settingCenter.getCurrentUnitTemperature();
        speedUnit = settingCenter.getCurrentUnitSpeed();
        pressureUnit = settingCenter.getCurrentUnitPressure();

        if (systemRecommend) {
            settingCenter.setCurrentUnitTemperature(temperatureUnit);
            settingCenter.setCurrentUnitSpeed(speedUnit);
            settingCenter.setCurrentUnitPressure(pressureUnit);
        }

        mView.displayLastChoose(temperatureUnit, speedUnit, pressureUnit);
    }

    /**
     * Maps the checked id within the temperature, wind or pressure group to its enum. An id
     * matching no option leaves the field unchanged. Only a unit that differs from the stored one
     * is saved and refreshes the reset control.
     */
    public void onCheckChanged(RadioGroup group, int checkedId) {
        if (resetting) {
            return;
        }

        boolean changed = false;
        int groupId = group.getId();
        if (groupId == R.id.unit_rg_temp) {
            boolean isC = (checkedId == R.id.unit_rg_temp_centigrade);
            boolean isF = (checkedId == R.id.unit_rg_temp_f);
            if (isC) {
                temperatureUnit = UNIT_TEMP.CENTIGRADE;
            } else if (isF) {
                temperatureUnit = UNIT_TEMP.FAHENHEIT;
            }

            if (temperatureUnit != settingCenter.getCurrentUnitTemperature()) {

                settingCenter.setCurrentUnitTemperature(temperatureUnit);
                changed = true;
            }

        } else if (groupId == R.id.unit_rg_wind) {
            boolean isbB = (checkedId == R.id.unit_rg_wind_beau);
            boolean isbKm = (checkedId == R.id.unit_rg_wind_km);
            boolean isbM = (checkedId == R.id.unit_rg_wind_mile);
            boolean isbMeter = (checkedId == R.id.unit_rg_wind_meter);
            boolean isbKnot = (checkedId == R.id.unit_rg_wind_kt);
            boolean isbkHK = (checkedId == R.id.unit_rg_wind_hk);
            if (isbB) {
                speedUnit = UNIT_SPEED.BEAUFORT_SCALE;
            } else if (isbKm) {
                speedUnit = UNIT_SPEED.KILOMETERS_PER_HOUR;
            } else if (isbM) {
                speedUnit = UNIT_SPEED.MILES_PER_HOUR;
            } else if (isbMeter) {
                speedUnit = UNIT_SPEED.METERS_PER_SECOND;
            } else if (isbKnot) {
                speedUnit = UNIT_SPEED.KNOT;
            } else if (isbkHK) {
                speedUnit = UNIT_SPEED.DESCRIP_HK;
            }

            if (speedUnit != settingCenter.getCurrentUnitSpeed()) {

                settingCenter.setCurrentUnitSpeed(speedUnit);
                changed = true;
            }

        } else if (groupId == R.id.unit_rg_pressure) {
            boolean ishPa = (checkedId == R.id.unit_rg_pressure_hPa);
            boolean ismmHg = (checkedId == R.id.unit_rg_pressure_mmHg);
            boolean isiHg = (checkedId == R.id.unit_rg_pressure_inHg);
            boolean isMibar = (checkedId == R.id.unit_rg_pressure_mbar);
            if (ishPa) {
                pressureUnit = UNIT_PRESSURE.HECTOPASCAL;
            } else if (ismmHg) {
                pressureUnit = UNIT_PRESSURE.MILLIMETERS_OF_MERCURY;
            } else if (isiHg) {
                pressureUnit = UNIT_PRESSURE.INCHES_OF_MERCURY;
            } else if (isMibar) {
                pressureUnit = UNIT_PRESSURE.MILLIBAR;
            }

            if (pressureUnit != settingCenter.getCurrentUnitPressure()) {

                settingCenter.setCurrentUnitPressure(pressureUnit);
                changed = true;
            }
        }

        if (changed) {
            setResetView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks every area for a forced weather update, then sends one widget update broadcast
        // after the loop.
        if (hasUnitsChanged()) {
            MJLogger.d("SettingCommonUnitsActivity", "changed: ");
            for (AreaInfo areaInfo : MJAreaManager.getAllAreas(MJApplication.sContext)) {
                WeatherProvider.getInstance().setWeatherNeedForceUpdate(areaInfo.cityId);
            }

            MJWidgetManager.getInstance().sendUpdateBroadcast(AppDelegate.getAppContext());
        }
    }

    /**
     * Records through setCurrentUnit whether the current units equal the language defaults, and
     * passes that flag with both colours to the view.
     */
    public void setResetView() {
        boolean isDefault = isDefaultUnits();
        MJLogger.d("SettingCommonUnitsActivity", "setResetView: " + isDefault);
        settingCenter.setCurrentUnit(isDefault);
        mView.setResetView(isDefault, grayColor, blueColor);
    }
}
