/*
 * Gives a ComponentName for the main activity class by pairing the constant class name with the
 * package of the Context passed to the constructor.
 */
package com.dradenix.base.component;

import android.content.ComponentName;
import android.content.Context;

public class MainActivityComponent {
    /**
     * 返回主界面
     */
    private static final String MAIN_ACTIVITY_COMPOENT = "com.dradenix.mjweather.MainActivity";

    private Context context;

    public MainActivityComponent(Context context) {
        this.context = context;
    }

    public ComponentName getMainActivityComponent() {
        return new ComponentName(this.context, MAIN_ACTIVITY_COMPOENT);
    }
}
