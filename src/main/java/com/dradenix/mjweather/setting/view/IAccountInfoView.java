package com.dradenix.mjweather.setting.view;

/**
 * Personal information screen: the account preference view without the safety level.
 */
public interface IAccountInfoView extends IAccountPreferenceView {

}
