/*
 * String keys that name events on the shared bus; AccountInfoSupplementFragment posts the
 * login-success key and AccountSettingCenterFragment posts the logout-success key.
 */
package com.dradenix.mjweather.setting.event;

public interface BusEventName {
    String EVENT_UNUSUAL_WEATHER = "eventUnusualWeather";
    String EVENT_CANCEL_FIND_PASS = "eventCancelFindPass";
    String EVENT_RESET_PASS_SUCCESS = "eventResetPassSuccess";
    String EVENT_UPDATE_BIND_PHONE_SUCCESS = "eventUpdateBindPhoneSuccess";
    String EVENT_LOGIN_SUCCESS = "eventLoginSuccess";
    String EVENT_WEIBO_ON_ACTIVITY_FOR_RESULT = "eventWeiboOnActivityForResult";
    String EVENT_LOGOUT_SUCCESS = "eventLogoutSuccess";

}
