/*
 * Event object that carries a single boolean flag, set once by the constructor.
 */
package com.dradenix.mjweather.setting.event;

public class GoldCoinSwitchEvent {

    public boolean mIsEnable;

    public GoldCoinSwitchEvent(boolean isEnable) {
        mIsEnable = isEnable;
    }
}
