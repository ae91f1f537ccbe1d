/*
 * Builds a ComponentName for the air-quality detail activity from a fixed class-name string and
 * the package of the Context given to the constructor.
 */
package com.dradenix.base.component;

import android.content.ComponentName;
import android.content.Context;

public class AQIComponent {
    /**
     * 空气质量详情组件
     */
    private static final String AQI_DETAIL = "com.dradenix.mjweather.aqi.AQIActivity";
    private Context context;

    public AQIComponent(Context context) {
        this.context = context;
    }

    public ComponentName getAQIComponent() {
        return new ComponentName(this.context, AQI_DETAIL);
    }
}
