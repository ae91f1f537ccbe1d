/*
 * Always returns a new AdFeedSuspendedIconViewCreater, ignoring both the partner and the style
 * arguments.
 */
package com.dradenix.mjad.common.view.machine;

import android.content.Context;

import com.dradenix.mjad.common.view.creater.AbsAdStyleViewCreater;
import com.dradenix.mjad.common.view.creater.style.AdFeedSuspendedIconViewCreater;
import com.dradenix.mjad.enumdata.ThirdAdPartener;

/**
 * 时光悬浮图标广告：只有一种样式，图标靠左或靠右由广告数据决定
 */
public class AdSuspendedViewCreaterMachine extends AbsAdCreaterMachine {
    public AdSuspendedViewCreaterMachine(Context context) {
        super(context);
    }

    /**
     * Convenience overload that supplies PARTENER_NONE; its result is no different from any other
     * call.
     */
    public AbsAdStyleViewCreater getViewCreater(int styleType) {
        return getViewCreater(ThirdAdPartener.PARTENER_NONE, styleType);
    }

    @Override
    public AbsAdStyleViewCreater getViewCreater(ThirdAdPartener thirdAdPartener, int styleType) {
        return new AdFeedSuspendedIconViewCreater(context);
    }
}
