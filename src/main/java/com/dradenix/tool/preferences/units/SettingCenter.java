/*
 * Lazily created singleton that reads and writes the language and unit settings. Each call opens a
 * new ProcessPrefer, so values written by another process are seen. With no saved language, it
 * maps the system locale (taken from system resources) to CN, TW or HK.
 */
package com.dradenix.tool.preferences.units;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.util.Locale;

/**
 * 设置中心：当前语言与温度、风速、气压单位，值存放在 {@link ProcessPrefer}
 */
public class SettingCenter {

    private static final String TAG = "SettingCenter";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile SettingCenter sInstance;

    private SettingCenter() {
    }

    public static SettingCenter getInstance() {
        if (sInstance == null) {
            synchronized (SettingCenter.class) {
                if (sInstance == null) {
                    sInstance = new SettingCenter();
                }
            }
        }
        return sInstance;
    }

    /**
     * 当前语言：用户设置过则用设置的，否则跟随系统语言
     */
    public ELanguage getCurrentLanguage() {
        // A fresh ProcessPrefer on each call means the value is read from the file at that moment,
        // not cached.
        String language = new ProcessPrefer().getCurrentLanguage();
        if (!TextUtils.isEmpty(language)) {
            try {
                // valueOf is case-sensitive, so a stored "cn" throws, is logged, and falls through
                // to the system language.
                return ELanguage.valueOf(language);
            } catch (IllegalArgumentException e) {
                MJLogger.e(TAG, "unknown language " + language, e);
            }
        }
        return getSystemLanguage();
    }

    /**
     * 系统语言：繁体中文按地区分为台湾、香港（澳门按香港），其它语言都按简体中文
     */
    public ELanguage getSystemLanguage() {
        Locale locale = systemLocale();
        // Any non-Chinese locale, such as en_US, or a null locale maps to CN.
        if (locale == null || !"zh".equals(locale.getLanguage())) {
            return ELanguage.CN;
        }
        String country = locale.getCountry();
        // Locale.getScript() exists only from API 21, so older systems use "" and skip the script
        // check.
        String script = Build.VERSION.SDK_INT >= 21 ? locale.getScript() : "";
        if ("TW".equalsIgnoreCase(country)) {
            return ELanguage.TW;
        }
        // Country is checked before script, so zh_Hant_HK gives HK. A bare zh-Hant with no country
        // reaches the script check and gives TW, and zh_SG gives CN.
        if ("HK".equalsIgnoreCase(country) || "MO".equalsIgnoreCase(country)) {
            return ELanguage.HK;
        }
        if ("Hant".equalsIgnoreCase(script)) {
            return ELanguage.TW;
        }
        return ELanguage.CN;
    }

    public UNIT_TEMP getCurrentUnitTemperature() {
        return new ProcessPrefer().getCurrentUnitTemperature();
    }

    public void setCurrentUnitTemperature(UNIT_TEMP unit) {
        new ProcessPrefer().setCurrentUnitTemperature(unit.name());
    }

    public UNIT_SPEED getCurrentUnitSpeed() {
        return new ProcessPrefer().getCurrentUnitSpeed();
    }

    public void setCurrentUnitSpeed(UNIT_SPEED unit) {
        new ProcessPrefer().setCurrentUnitSpeed(unit.name());
    }

    public UNIT_PRESSURE getCurrentUnitPressure() {
        // HECTOPASCAL's name is passed as the default for when no pressure unit has been stored.
        return new ProcessPrefer().getCurrentUnitPresure(UNIT_PRESSURE.HECTOPASCAL.name());
    }

    public void setCurrentUnitPressure(UNIT_PRESSURE unit) {
        new ProcessPrefer().setCurrentUnitPressure(unit.name());
    }

    /**
     * @param followLanguage true 时各单位跟随语言（系统推荐），false 时使用保存的单位
     */
    public void setCurrentUnit(boolean followLanguage) {
        new ProcessPrefer().setCurrentUnit(followLanguage);
    }

    private Locale systemLocale() {
        try {
            // 系统资源的配置不受应用内切换语言影响
            Configuration configuration = Resources.getSystem().getConfiguration();
            if (Build.VERSION.SDK_INT >= 24) {
                LocaleList locales = configuration.getLocales();
                // Takes the first locale in the user's list; an empty list falls back to the
                // default locale.
                return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
            }
            return configuration.locale;
        } catch (Exception e) {
            // Any failure reading the system configuration falls back to the process default
            // locale.
            return Locale.getDefault();
        }
    }
}
