/*
 * Static helpers that format a count with the 万 unit, format seconds as minutes:seconds, check
 * whether a package is installed, and match the device manufacturer by substring.
 */
package com.dradenix.mjweather.ipc.utils;

import android.content.Context;
import android.os.Build;

import com.dradenix.tool.log.MJLogger;

public class GlobalUtils {

    /**
     * Below 10000 the number is returned as is, and above 99990000 it is capped at "9999万".
     * Otherwise it is divided by 10000 and rounded to one decimal: 12345 gives 1.2, so "1.2万",
     * while 20000 gives "2.0", which is trimmed to "2万".
     */
    public static String calculateNumberResult(int num){
        String result = "" + num;
        if(num < 10000){
            result = "" + num;
        }else if(num > 99990000){
            result = "9999万";
        }else{
            result = "" + (float)Math.round(num * 1.0f / 10000 * 10) / 10;
            // Drops the trailing ".0" (two chars) so whole values show without a decimal.
            if(result.endsWith("0")){
                result = result.substring(0,result.length() - 2);
            }
            result += "万";
        }
        return result;
    }

    public static boolean isAppInstalled(Context context, String pkgName) {
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package; that is caught,
            // logged and reported as false.
            if (context.getPackageManager().getPackageInfo(pkgName, 0) != null) {
                return true;
            }
        } catch (Exception e) {
            MJLogger.e("checkIsInstalledApk", e);

        }
        return false;
    }

    /**
     * Case-insensitive substring match on Build.MANUFACTURER, where any exception, such as a null
     * manufacturer, yields false. The three checks below work the same way.
     */
    public static boolean isSamsung() {
        boolean result = false;
        try {
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer.toLowerCase().contains("samsung")) {
                result = true;
            }

        } catch (Exception e) {

        }
        return result;
    }

    public static boolean isCoolPad() {
        boolean result = false;
        try {
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer.toLowerCase().contains("yulong")) {
                result = true;
            }

        } catch (Exception e) {

        }
        return result;
    }

    public static boolean isXiaoMi() {
        boolean result = false;
        try {
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer.toLowerCase().contains("xiaomi")) {
                result = true;
            }

        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isHuaWei() {
        boolean result = false;
        try {
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer.toLowerCase().contains("huawei")) {
                result = true;
            }

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Pads minutes and seconds to two digits, so 125 gives "02:05". Minutes are not capped, so
     * 6000 gives "100:00".
     */
    public static String timeFormat2MMss(int duration) {
        String mmss = "";
        int min = duration / 60;
        int second = duration % 60;
        if(min == 0){
            mmss += "00";
        }else if(min < 10){
            mmss += "0" + min;
        }else{
            mmss += min;
        }
        mmss += ":";
        if(second == 0){
            mmss += "00";
        }else if(second < 10){
            mmss += "0" + second;
        }else{
            mmss += second;
        }
        return mmss;
    }
}
