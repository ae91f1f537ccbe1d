/*
 * Unit settings view: shows the last chosen temperature, speed and pressure units, resets with a
 * 24-hour flag and two scene ints, and has showSpeedHK.
 */
package com.dradenix.mjweather.setting.view;

import com.dradenix.tool.preferences.units.UNIT_PRESSURE;
import com.dradenix.tool.preferences.units.UNIT_SPEED;
import com.dradenix.tool.preferences.units.UNIT_TEMP;

public interface SettingUnitsView extends SettingView {

    void displayLastChoose(UNIT_TEMP tempType, UNIT_SPEED speedType, UNIT_PRESSURE pressureType);

    void setResetView(boolean is24HourStyle, int gentlemanScene, int girlScene);

    void showSpeedHK();
}
