/*
 * Static helpers for location handling. They detect a CDMA phone that reports a known base-station
 * position, check for a SIM, and decide whether an MJLocation from a given source counts as a
 * success. They also validate coordinates and decide debug or mock mode. Debug mode is decided by
 * three things in order: a default-preferences switch, then the flag set by initLocation, then a
 * DEBUG_LOCATION field read by reflection from a BuildConfig class.
 */
package com.dradenix.location.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;

import com.dradenix.location.entity.MJLocation;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;

import java.math.BigDecimal;

public class LocationUtil {
    /**
     * This flag stays false until initLocation is called. While it is false, isDebugMode never
     * looks at the BuildConfig field.
     */
    private static boolean debugLocation;

    private static boolean isCdmaPhone(Context context) {
        try {
            TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The value 2 is TelephonyManager.PHONE_TYPE_CDMA. Any exception, such as a missing
            // service, is treated as not CDMA.
            return telephonymanager.getPhoneType() == 2;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasCdmaCellLocation(Context context) {
        try {
            TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            CellLocation celllocation = telephonymanager.getCellLocation();
            // CdmaCellLocation reports Integer.MAX_VALUE (0x7fffffff) when a base-station
            // coordinate is unknown, so both coordinates must be known. A SecurityException from
            // getCellLocation when the location permission is missing falls into the catch and
            // returns false.
            return celllocation != null && (celllocation instanceof CdmaCellLocation) && ((CdmaCellLocation) celllocation).getBaseStationLatitude() != 0x7fffffff && ((CdmaCellLocation) celllocation).getBaseStationLongitude() != 0x7fffffff;
        } catch (Exception e) {
            return false;
        }
    }

    public static Object getBuildConfigValue(String fieldName) {
        try {
            // The field is static, so it is read with get(null). Each of the three reflective
            // failures is logged and then ends in the null return below.
            return Class.forName("com.dradenix.mjweather.BuildConfig").getField(fieldName).get(null);
        } catch (ClassNotFoundException e) {
            MJLogger.e("LocationUtil", e);
        } catch (NoSuchFieldException e) {
            MJLogger.e("LocationUtil", e);
        } catch (IllegalAccessException e) {
            MJLogger.e("LocationUtil", e);
        }
        return null;
    }

    public static boolean hasSimCard(Context context) {
        if (context == null) {
            return false;
        }
        // The state starts as UNKNOWN, so if reading it fails the method reports that there is no
        // SIM.
        int simState = TelephonyManager.SIM_STATE_UNKNOWN;
        TelephonyManager mTelephonyMgr;
        try {
            mTelephonyMgr = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            simState = mTelephonyMgr.getSimState();
        } catch (Exception e) {
            MJLogger.e("LocationUtil", e);
        }
        boolean result = !(simState == TelephonyManager.SIM_STATE_ABSENT
                || simState == TelephonyManager.SIM_STATE_UNKNOWN);
        return result;
    }

    public static void initLocation(boolean isDebug) {
        debugLocation = isDebug;
    }

    public static boolean isAmapSuccess(MJLocation locationInfo) {
        boolean flag = false;
        try
        {
            double d = locationInfo.getLatitude();
            double d1 = locationInfo.getLongitude();
            // The coordinates are compared through their string forms. A location counts as a
            // success only when neither latitude nor longitude prints as "0.0". A null
            // locationInfo throws inside the try and yields false.
            if (!"0.0".equals(String.valueOf(d)) && !"0.0".equals(String.valueOf(d1)))
                flag = true;
        }
        catch (Exception e)
        {
            MJLogger.d("LocationUtil", e.getMessage());
        }
        return flag;
    }

    public static boolean isCDMA(Context context) {
        return isCdmaPhone(context) && hasCdmaCellLocation(context);
    }

    public static boolean isCdmaSuccess(MJLocation locationinfo) {
        boolean flag = false;
        try
        {
            // This applies the same "0.0" string test as isAmapSuccess, but to the CDMA
            // base-station coordinates.
            double d = locationinfo.getCDMALAT();
            double d1 = locationinfo.getCDMALNG();
            if (!"0.0".equals(String.valueOf(d)) && !"0.0".equals(String.valueOf(d1)))
                flag = true;
        }
        catch (Exception exception)
        {
            MJLogger.d("LocationUtil", exception.getMessage());
        }
        return flag;
    }

    public static boolean isDebugMode() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppDelegate.getAppContext());
        // The developer-console mock-location switch overrides both the initLocation flag and the
        // BuildConfig field.
        if (sharedPreferences.getBoolean("setting_develop_console_mock_location", false)) {
            return true;
        }
        if (!debugLocation) {
            return false;
        }
        try {
            Object debugObj = getBuildConfigValue("DEBUG_LOCATION");
            if (debugObj != null) {
                // The field is read through toString, so a Boolean true, or the string "true" in
                // any letter case, enables debug. Any other value disables it.
                return Boolean.parseBoolean(debugObj.toString());
            }
            return false;
        } catch (Exception e) {
            MJLogger.e("LocationUtil", e);
        }
        return false;
    }

    /**
     * new BigDecimal(double) is exact, and compareTo ignores scale. As a result, 0.0 and -0.0 both
     * return true, while a tiny value such as 1e-300 returns false.
     */
    public static boolean isDoubleZero(double value) {
        BigDecimal bigDecimal = new BigDecimal(0.0);
        BigDecimal result = new BigDecimal(value);
        return bigDecimal.compareTo(result) == 0;
    }

    public static boolean isGSMSuccess(MJLocation locationInfo) {
        // GSM counts as a success when either the LAC or the CID is present. It fails only when
        // both are empty or are the literal text "null".
        return !(isNull(locationInfo.getGsmLAC()) && isNull(locationInfo.getGsmCID()));
    }

    public static boolean isLatLanValid(double lat, double longt) {
        // The point (0, 0) is rejected even though it lies in range. The range bounds are
        // inclusive, so (90, 180) passes and (39.9, 200) fails.
        if (Double.compare(lat, 0D) == 0 && Double.compare(longt, 0D) == 0) {
            return false;
        }
        return !(-180 > longt || longt > 180 || -90 > lat || lat > 90);
    }

    public static boolean isNull(String s) {
        if (TextUtils.isEmpty(s)) {
            return true;
        }
        // The literal text "null", as produced by String.valueOf on a null object, is treated the
        // same as an empty string.
        return "null".equals(s);
    }
}
