/*
 * Enumerates temperature units, each with a name resource, a symbol resource and an HTTP tag, and
 * formats Celsius readings as whole numbers in the unit SettingCenter currently holds. The
 * two-argument overloads look up that unit and pass it to the three-argument method. That method
 * does the rounding and conversion and optionally appends the unit's symbol.
 */
package com.dradenix.tool.preferences.units;

import android.content.Context;
import android.text.TextUtils;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.R;

public enum UNIT_TEMP {
    /**
     * 摄氏度
     */
    CENTIGRADE(R.string.units_temp_c, R.string.units_temp_c_symbol, "c"),
    /**
     * 华氏度
     */
    FAHENHEIT(R.string.units_temp_f, R.string.units_temp_f_symbol, "f");

    private static Context mContext = AppDelegate.getAppContext();

    private int mNameId;

    private int mUnitSymbolId;

    /**
     * http传送时的标识
     */
    private String mHttpTag;

    private UNIT_TEMP(final int nameRes, final int symbolRes, final String httpTag) {
        mNameId = nameRes;
        mUnitSymbolId = symbolRes;
        mHttpTag = httpTag;
    }

    /**
     * 获得http传送时的单位标识
     * 
     * @return 单位关键词
     */
    public String getHttpTag() {
        return mHttpTag;
    }

    /**
     * An empty string or the literal text "null" both count as no symbol.
     */
    private boolean isNull(final String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    /**
     * 获取当前单位显示的文本
     * 
     * @return 如果单位为空，则返回“”
     */
    public String getSymbol() {
        String symbol = mContext.getResources().getString(mUnitSymbolId);
        if (isNull(symbol)) {
            symbol = "";
        }
        return symbol;
    }

    /**
     * 获取当前的温度单位的值的字符串形式
     * 
     * @param temp 摄氏度数值
     * @param isNeedSymbol 返回的值中是否需要温度单位符号。true为需要，false则不需要
     * @return 以当前设置的温度单位为单位，元素值被设置到相应的字符串中，返回的字符串中，对应的值经过了四舍五入，且字符串末尾处
     *         一般带有温度单位符号
     */

    public static String getValueStringByCurrentUnitTemp(final double temp, final boolean isNeedSymbol) {
        return getValueStringByCurrentUnitTemp(temp, isNeedSymbol, SettingCenter.getInstance()
                .getCurrentUnitTemperature());
    }

    public static String getValueStringByCurrentUnitTemp(final int temp, final boolean isNeedSymbol) {
        // Widens to double so integer readings follow the same rounding path.
        return getValueStringByCurrentUnitTemp((double) temp, isNeedSymbol);
    }

    public static String getValueStringByCurrentUnitTemp(final double temperature, final boolean isNeedSymbol,
            final UNIT_TEMP unit) {
        if (unit == null) {
            // Without a unit the Celsius value is rounded and returned with no symbol.
            return String.valueOf(Math.round(temperature));
        }
        String ret;
        String symbol = "";
        if (isNeedSymbol) {
            symbol = unit.getSymbol();
        }
        final long temp = Math.round(temperature);
        switch (unit) {
        case CENTIGRADE:
            ret = temp + symbol;
            break;
        case FAHENHEIT:
            // Converts from the unrounded Celsius value rather than from temp, e.g. 21.6 °C gives
            // 21.6 × 1.8 + 32 = 70.88, shown as 71, whereas rounding first would give 22 → 71.6 →
            // 72.
            ret = Math.round(temperature * 1.8f + 32) + symbol;
            break;
        default:
            ret = temp + symbol;
        }
        return ret;
    }

    /**
     * 获取当前设置的温度单位符号
     * 
     * @return 当前温度单位符号
     */
    public static String getSymbolByCurrentUnitTemp() {
        // Calls getSymbol on the current unit directly, so it requires a unit to be set, unlike
        // the formatting methods, which handle a null unit.
        return SettingCenter.getInstance().getCurrentUnitTemperature().getSymbol();
    }

    /**
     * 依赖于当前的语言，取出对应语言首次使用要使用的单位
     * 
     * @return 温度单位，始终为摄氏度
     */
    public static UNIT_TEMP getUnitTempByCurrentLanguage() {
        UNIT_TEMP ret;
        ret = CENTIGRADE;
        return ret;
    }

}
