/*
 * Account view that also receives an int safe level.
 */
package com.dradenix.mjweather.setting.view;

public interface IAccountManageCenterView extends IAccountPreferenceView {

    void setAccountSafeLevel(int safeLevel);

}
