/*
 * Produces a ComponentName that points at the DailyDetailActivity class by name. The package comes
 * from the Context kept by the constructor, and each getter call returns a new instance.
 */
package com.dradenix.base.component;

import android.content.ComponentName;
import android.content.Context;

public class DailyDetailActivityComponent {
    private static final String DAILY_DETAIL_ACTIVITY_COMPONENT = "com.dradenix.mjweather.dailydetail.DailyDetailActivity";

    private Context context;

    public DailyDetailActivityComponent(Context context) {
        this.context = context;
    }

    public ComponentName getDailyDetailComponent() {
        return new ComponentName(this.context, DAILY_DETAIL_ACTIVITY_COMPONENT);
    }
}
