/*
 * Outcome codes for an update attempt. The codes are passed to WeatherUpdateListener.onFailure,
 * and WeatherUpdater maps several of them to city state events.
 */
package com.dradenix.weatherprovider.update;

public class Result {
    public static final int UPDATE_FAIL = 1;
    public static final int LOCATION_FAIL = 2;
    public static final int DO_NOT_NEED_TO_UPDATE = 3;
    public static final int REGISTER_FAIL = 4;
    public static final int NEED_RETRY = 6;
    public static final int PERMISSION_FAIL = 7;
    public static final int UPDATE_CITY_ALREADY_EXIST = 9;
    public static final int NO_CITY_ID = 11;
    public static final int NO_INTERNET = 12;
    public static final int LOCATION_SUCCESS_LBS_FAIL = 13;
    public static final int LOCATION_CLOSED = 14;
    public static final int SUCCESS = 0;
    public static final int SERVER_ERROR = 15;
    public static final int TIME_OUT = 16;

    /**
     * Defaults to UPDATE_FAIL, so a fresh Result reports failure until a code is assigned.
     */
    public int errCode = UPDATE_FAIL;
}
