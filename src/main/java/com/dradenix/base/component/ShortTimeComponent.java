/*
 * Builds the ComponentName of the short-time forecast activity from a constant class name and the
 * package of the Context saved by the constructor, returning a new object on each call.
 */
package com.dradenix.base.component;

import android.content.ComponentName;
import android.content.Context;

public class ShortTimeComponent {
    /**
     * 短时预报
     */
    private static final String SHORT_TIME_CAST_ACTIVITY_COMPONENT = "com.dradenix.mjweather.shorttimedetail.ShortTimeCastActivity";
    private Context context;

    public ShortTimeComponent(Context context) {
        this.context = context;
    }

    public ComponentName getShortTimeComponent() {
        return new ComponentName(this.context, SHORT_TIME_CAST_ACTIVITY_COMPONENT);
    }
}
