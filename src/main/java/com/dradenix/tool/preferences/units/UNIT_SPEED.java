/*
 * Enumerates wind-speed units, each carrying a display-name resource, a symbol resource and a
 * short tag for HTTP requests, and converts speeds given in metres per second into the unit
 * SettingCenter currently holds. getCurSpeedValFromMeterPerSecond produces the number, which is a
 * rounded value, a Beaufort force or a Hong Kong description index.
 * getCurSpeedStrFromMeterPerSecond turns that number into text, and getWindDescription prefers a
 * supplied force text when Beaufort is active. The static helpers re-read the current unit on
 * every call.
 */
package com.dradenix.tool.preferences.units;

import android.content.Context;
import android.text.TextUtils;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.R;

import java.text.DecimalFormat;

/**
 * 定义风速的单位. 本工程中的风速单位换算都假定原始风速单位为米/秒，所以内部的转换都涉及被转换单位为米/秒的情况。
 */
public enum UNIT_SPEED {

    BEAUFORT_SCALE(R.string.units_speed_beau, R.string.units_speed_beau_symbol, "beau"),
    KILOMETERS_PER_HOUR(R.string.units_speed_km, R.string.units_speed_km_symbol, "kmh"),
    MILES_PER_HOUR(R.string.units_speed_mile, R.string.units_speed_mile_symbol, "mph"),
    METERS_PER_SECOND(R.string.units_speed_meter, R.string.units_speed_meter_symbol, "ms"),
    KNOT(R.string.units_speed_kt, R.string.units_speed_kt_symbol, "knot"),
    DESCRIP_HK(R.string.units_speed_hk, R.string.units_speed_hk_symbol, "hk");

    /**
     * Captured once when the enum class is first initialised, and getSymbol and the description
     * lookup read resources through it on every call, so AppDelegate must already hold a context
     * before any constant is touched.
     */
    private static Context mContext = AppDelegate.getAppContext();

    private int mNameId;

    private int mUnitSymbolId;

    /**
     * http传送时的标识
     */
    private String mHttpTag;

    private UNIT_SPEED(final int nameRes, final int symbolRes, final String httpTag) {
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
     * Treats an empty string and the literal text "null" alike, so a resource holding either
     * yields an empty symbol.
     */
    private boolean isNull(String str) {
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
     * 获取当前风速单位的字符串表示
     * 
     * @param speed 以{@link #METERS_PER_SECOND}为单位的风速
     * @param isNeedSymbol 是否需要添加单位，true为添加，false则无
     * @return 风速字符串
     */
    public static String getCurSpeedStrFromMeterPerSecond(final double speed, final boolean isNeedSymbol) {
        // The unit is read here and again inside getCurSpeedValFromMeterPerSecond; with no unit
        // set, the raw m/s value is returned unformatted and without any symbol.
        final UNIT_SPEED curSpeedUnit = SettingCenter.getInstance().getCurrentUnitSpeed();
        if (curSpeedUnit == null) {
            return String.valueOf(speed);
        }
        String symbol = "";
        if (isNeedSymbol) {
            symbol = curSpeedUnit.getSymbol();
        }
        final double speedVal = getCurSpeedValFromMeterPerSecond(speed);
        String result;
        if (curSpeedUnit == BEAUFORT_SCALE) {
            // A Beaufort force is a whole number, so the value is rounded and printed with no
            // decimal, e.g. 3 followed by the symbol.
            result = Math.round(speedVal) + symbol;
        } else if (curSpeedUnit == DESCRIP_HK) {
            final String[] array = mContext.getResources().getStringArray(R.array.units_hk_description);
            // Here the value is an index from 0 to 7 into the description array, so the array
            // needs at least eight entries; no symbol is appended in this branch, whatever
            // isNeedSymbol says.
            result = array[(int) Math.round(speedVal)];
        } else {
            // Shows at least one integer digit and exactly one decimal, e.g. 9.7 becomes "9.7" and
            // 18 becomes "18.0".
            final DecimalFormat showdff = new DecimalFormat("###0.0");
            result = showdff.format(speedVal) + symbol;
        }
        return result;
    }

    /**
     * 获取当前风速单位的值,结果以当前风速为单位级别
     * 
     * @param speed 参数值的单位将以{@link #METERS_PER_SECOND}为单位来传
     * @return 根据当前风速单位获得的风速值，并对其进行了四舍五入操作
     */
    public static double getCurSpeedValFromMeterPerSecond(final double speed) {
        final UNIT_SPEED curSpeedUnit = SettingCenter.getInstance().getCurrentUnitSpeed();
        if (curSpeedUnit == null) {
            return speed;
        }

        double result;
        switch (curSpeedUnit) {
        // Each numeric unit multiplies by 10, rounds and divides by 10 to keep one decimal; e.g. 5
        // m/s gives 18.0 km/h (5 × 3.6), 9.7 knots (18000 / 1852 ≈ 9.72) and 11.2 mph (18000 /
        // 1609.344 ≈ 11.18).
        case METERS_PER_SECOND:
            result = Math.round(speed * 10) / 10f;
            break;
        case KILOMETERS_PER_HOUR:
            result = Math.round(speed * 3.6f * 10) / 10f;
            break;
        case KNOT:
            result = Math.round(speed * 3600 / 1852f * 10) / 10f;
            break;
        case MILES_PER_HOUR:
            result = Math.round(speed * 3600 / 1609.344f * 10) / 10f;
            break;
        case BEAUFORT_SCALE:
            // 依据蒲福风级表将风速换算为风级，结果范围为[0-17]
            if (speed < 0.3f) {
                // Lower bounds are inclusive and upper bounds exclusive, so 5.5 m/s is force 4,
                // not 3; e.g. 5 m/s lands in [3.4, 5.5) and gives 3.
                result = 0;
            } else if (speed >= 0.3f && speed < 1.6f) {
                result = 1;
            } else if (speed >= 1.6f && speed < 3.4f) {
                result = 2;
            } else if (speed >= 3.4f && speed < 5.5f) {
                result = 3;
            } else if (speed >= 5.5f && speed < 8.0f) {
                result = 4;
            } else if (speed >= 8.0f && speed < 10.8f) {
                result = 5;
            } else if (speed >= 10.8f && speed < 13.9f) {
                result = 6;
            } else if (speed >= 13.9f && speed < 17.2f) {
                result = 7;
            } else if (speed >= 17.2f && speed < 20.8f) {
                result = 8;
            } else if (speed >= 20.8f && speed < 24.5f) {
                result = 9;
            } else if (speed >= 24.5f && speed < 28.5f) {
                result = 10;
            } else if (speed >= 28.5f && speed < 32.7f) {
                result = 11;
            } else if (speed >= 32.7f && speed < 37.0f) {
                result = 12;
            } else if (speed >= 37.0f && speed < 41.5f) {
                result = 13;
            } else if (speed >= 41.5f && speed < 46.2f) {
                result = 14;
            } else if (speed >= 46.2f && speed < 51.0f) {
                result = 15;
            } else if (speed >= 51.0f && speed < 56.1f) {
                result = 16;
            } else if (speed >= 56.1f) {
                result = 17;
            } else {
                // Reached only when speed is NaN, since every other value satisfies one of the
                // comparisons above.
                result = 0;
            }
            break;
        case DESCRIP_HK:
            // 按千米/小时划分等级，结果用作R.array.units_hk_description的下标
            final long speedVal = Math.round(speed * 3.6f);
            // The speed is first converted to km/h and rounded to a whole number; e.g. 10 m/s
            // gives 36 km/h, which falls in [31, 41) and selects index 3.
            if (speedVal < 2) {
                result = 0;
            } else if (speedVal >= 2 && speedVal < 13) {
                result = 1;
            } else if (speedVal >= 13 && speedVal < 31) {
                result = 2;
            } else if (speedVal >= 31 && speedVal < 41) {
                result = 3;
            } else if (speedVal >= 41 && speedVal < 63) {
                result = 4;
            } else if (speedVal >= 63 && speedVal < 88) {
                result = 5;
            } else if (speedVal >= 88 && speedVal < 118) {
                result = 6;
            } else if (speedVal >= 118) {
                result = 7;
            } else {
                result = 0;
            }
            break;
        default:
            result = speed;
            break;
        }
        return result;
    }

    /**
     * Returns windDes with the Beaufort symbol only when Beaufort is the current unit and windDes
     * is neither empty nor the text "null"; otherwise it formats standardSpeed (m/s) with its
     * symbol in the current unit, so a blank force text falls back to the computed value.
     */
    public static String getWindDescription(final String windDes, final double standardSpeed) {
        String mStrTemp;
        if (SettingCenter.getInstance().getCurrentUnitSpeed() == BEAUFORT_SCALE && !TextUtils.isEmpty(windDes)
                && !"null".equals(windDes)) {// 只有以蒲福风级为单位时才显示蒲福风级
            mStrTemp = windDes + UNIT_SPEED.BEAUFORT_SCALE.getSymbol();
        } else {
            mStrTemp = getCurSpeedStrFromMeterPerSecond(standardSpeed, true);
        }
        return mStrTemp;
    }

    /**
     * 依赖于当前的语言，取出对应语言首次使用要使用的单位
     * 
     * @return 风速单位
     */
    public static UNIT_SPEED getUnitSpeedByCurrentLanguage() {
        // BEAUFORT_SCALE is the starting value, so any language other than the three listed keeps
        // it.
        UNIT_SPEED ret = UNIT_SPEED.BEAUFORT_SCALE;

        switch (SettingCenter.getInstance().getCurrentLanguage()) {
        case CN:
            ret = UNIT_SPEED.BEAUFORT_SCALE;
            break;
        case TW:
            ret = UNIT_SPEED.METERS_PER_SECOND;
            break;
        case HK:
            ret = UNIT_SPEED.DESCRIP_HK;
            break;
        }
        return ret;
    }
}
