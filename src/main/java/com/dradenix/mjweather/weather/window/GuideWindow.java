/*
 * A BigWindow that sends no show event; AvatarWindowPlayer also halts its timed rotation while one
 * is showing.
 */
package com.dradenix.mjweather.weather.window;

import android.content.Context;
import android.view.ViewGroup;

public class GuideWindow extends BigWindow {


    public GuideWindow(Context context, ViewGroup parent) {
        super(context, parent);
    }

    /**
     * {@link GuideWindow}虚线框不需要统计
     */
    @Override
    protected void onEvent(int type) {
    }
}
