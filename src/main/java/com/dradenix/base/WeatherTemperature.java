/*
 * Holds one Celsius temperature and returns it in the unit stored in ProcessPrefer.
 */
package com.dradenix.base;

import android.text.TextUtils;

import com.dradenix.tool.preferences.ProcessPrefer;

public class WeatherTemperature {
    private int celsius;
    private int fahrenheit;

    public WeatherTemperature(int celsiusValue) {
        this.celsius = celsiusValue;
        // Rounded once at construction: 21 gives 21*1.8+32 = 69.8, stored as 70.
        this.fahrenheit = Math.round(celsiusValue * 1.8f + 32);
    }


    private String getTemperatureUnit() {
        return new ProcessPrefer().getString(ProcessPrefer.KeyConstant.KEY_UNIT_TEMPERATURE, "");
    }


    public int getValue() {
        String temperatureUnit = getTemperatureUnit();
        // Read on every call; an empty value or CENTIGRADE gives Celsius, anything else
        // Fahrenheit.
        if (TextUtils.isEmpty(temperatureUnit) || "CENTIGRADE".equals(temperatureUnit)) {
            return celsius;
        } else {
            return fahrenheit;
        }
    }

}
