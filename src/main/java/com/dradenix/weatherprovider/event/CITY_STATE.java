package com.dradenix.weatherprovider.event;

/**
 * Update state of a city, shown in the weather tab's title bar.
 */
public enum CITY_STATE {
    NORMAL,
    UPDATE,
    SUCCESS,
    FAIL,
    RETRY,
    NO_NET,
    LOCATION_FAIL,
    LOCATION_CLOSE,
    PERMISSION_FAIL,
    SERVER_ERROR,
    TIME_OUT,
    /**
     * Shown as updating while nothing is fetched; the weather tab turns it into SUCCESS.
     */
    FAKE_UPDATE
}
