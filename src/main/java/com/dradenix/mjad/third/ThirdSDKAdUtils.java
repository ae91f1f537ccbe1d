/*
 * Holds one app id constant per partner SDK. isAppIdValid returns true only for a string equal to
 * one of the three, and false for null or any other value.
 */
package com.dradenix.mjad.third;

public class ThirdSDKAdUtils {
    public static final String GDT_APP_ID = "YOUR_GDT_APP_ID";
    public static final String TT_APP_ID = "YOUR_TT_APP_ID";
    public static final String BD_APP_ID = "YOUR_BD_APP_ID";

    public static boolean isAppIdValid(String appId) {
        if(appId == null) {
            return false;
        }
        if(appId.equals(TT_APP_ID) || appId.equals(GDT_APP_ID) || appId.equals(BD_APP_ID)) {
            return true;
        }
        return false;
    }
}
