package com.dradenix.mjweather.setting.view;

import com.dradenix.mvpframe.IMJMvpView;

/**
 * Base view of the settings screens.
 */
public interface SettingView extends IMJMvpView {

}
