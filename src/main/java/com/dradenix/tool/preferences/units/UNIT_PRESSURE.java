/*
 * Pressure units, each with a display name, symbol resource and tag. Pressures come in
 * hectopascals and are converted for the unit currently chosen in SettingCenter, then formatted as
 * text with or without the symbol.
 */
package com.dradenix.tool.preferences.units;

import android.content.Context;
import android.text.TextUtils;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.R;

import java.text.DecimalFormat;

/**
 * 定义气压的单位. 原始气压单位为百帕，其它单位都由百帕换算。
 * 声明顺序与设置页单选按钮的顺序一致（hPa、mmHg、inHg、mbar）。
 */
public enum UNIT_PRESSURE {

    HECTOPASCAL(R.string.units_pressure_hpa, R.string.units_pressure_hpa_symbol, "hpa"),
    MILLIMETERS_OF_MERCURY(R.string.units_pressure_mmhg, R.string.units_pressure_mmhg_symbol, "mmhg"),
    INCHES_OF_MERCURY(R.string.units_pressure_inhg, R.string.units_pressure_inhg_symbol, "inhg"),
    MILLIBAR(R.string.units_pressure_mbar, R.string.units_pressure_mbar_symbol, "mbar");

    /**
     * Read once, when the enum class is first loaded, and used for every symbol lookup afterwards.
     */
    private static Context mContext = AppDelegate.getAppContext();

    private int mNameId;

    private int mUnitSymbolId;

    /**
     * http传送时的标识
     */
    private String mHttpTag;

    private UNIT_PRESSURE(final int nameRes, final int symbolRes, final String httpTag) {
        mNameId = nameRes;
        mUnitSymbolId = symbolRes;
        mHttpTag = httpTag;
    }

    /**
     * 获取当前单位显示的文本
     *
     * @return 如果单位为空，则返回“”
     */
    public String getSymbol() {
        // A symbol resource that is empty or holds the text "null" is treated as no symbol.
        String symbol = mContext.getResources().getString(mUnitSymbolId);
        if (TextUtils.isEmpty(symbol) || "null".equals(symbol)) {
            symbol = "";
        }
        return symbol;
    }

    /**
     * 获取当前气压单位的字符串表示
     *
     * @param pressure     以百帕为单位的气压
     * @param isNeedSymbol 是否需要添加单位
     * @return 气压字符串，英寸汞柱保留两位小数，其余取整
     */
    public static String getValueStringByCurrentUnitPressure(final double pressure, final boolean isNeedSymbol) {
        final UNIT_PRESSURE unit = SettingCenter.getInstance().getCurrentUnitPressure();
        // With no stored unit, the value is the rounded hPa figure, and no symbol is added.
        if (unit == null) {
            return String.valueOf(Math.round(pressure));
        }
        String symbol = isNeedSymbol ? unit.getSymbol() : "";
        String value;
        switch (unit) {
            case MILLIMETERS_OF_MERCURY:
                // 1 hPa = 0.750062 mmHg，例如 1013 hPa 为 760 mmHg
                value = String.valueOf(Math.round(pressure * 0.750062));
                break;
            case INCHES_OF_MERCURY:
                // 1 hPa = 0.02953 inHg，例如 1013 hPa 为 29.91 inHg
                value = new DecimalFormat("0.00").format(pressure * 0.0295300);
                break;
            case MILLIBAR:
                // 1 mbar = 1 hPa
            case HECTOPASCAL:
            default:
                // Math.round rounds halves up, so 1013.5 becomes "1014" and 1013.4 becomes "1013".
                value = String.valueOf(Math.round(pressure));
                break;
        }
        // The symbol is appended with no space between it and the number.
        return value + symbol;
    }

    public static String getValueStringByCurrentUnitPressure(final int pressure, final boolean isNeedSymbol) {
        // The int is widened to double, so the result matches the double overload exactly.
        return getValueStringByCurrentUnitPressure((double) pressure, isNeedSymbol);
    }

    /**
     * 获取当前设置的气压单位符号
     */
    public static String getSymbolByCurrentUnitPressure() {
        return SettingCenter.getInstance().getCurrentUnitPressure().getSymbol();
    }

    /**
     * 依赖于当前的语言，取出对应语言首次使用要使用的单位
     *
     * @return 气压单位，各语言都为百帕
     */
    public static UNIT_PRESSURE getUnitPressureByCurrentLanguage() {
        // Returns the same unit for every language; the current language is not consulted.
        return HECTOPASCAL;
    }
}
