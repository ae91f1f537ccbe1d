package com.dradenix.mjweather.setting.event;

import android.content.Intent;

/**
 * Carries an activity result of the settings screen to the account fragment, which hands it to
 * the third-party login (Sina binding).
 */
public class BindSinaEvent {

    public int requestCode;

    public int resultCode;

    public Intent data;
}
