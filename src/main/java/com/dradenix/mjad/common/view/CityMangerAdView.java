/*
 * Ad view shown below the city list. Its int overload decides by height whether to request the
 * below-city-selection position or to hide the view.
 */
package com.dradenix.mjad.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.tool.DeviceTool;

/**
 * 城市管理页城市列表下方的广告（布局中的 cmav_ad）
 */
public class CityMangerAdView extends CommonAdView {

    public CityMangerAdView(Context context) {
        super(context);
    }

    public CityMangerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CityMangerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 城市列表已占的高度（含标题栏、状态栏）小于屏幕高度时，才在列表下方请求并展示广告；占满屏幕时隐藏
     *
     * @param usedHeight 城市列表等已占用的高度（px）
     */
    public void loadPositionData(int usedHeight) {
        // Compares the used height with the full screen height from DeviceTool. For example, on a
        // 1920 px screen, 1920 px used hides the view, while 1800 px used loads the ad.
        if (usedHeight >= DeviceTool.getScreenHeight()) {
            setVisibility(View.GONE);
            return;
        }
        loadPositionData(AdCommonInterface.AdPosition.POS_BELOW_CITY_SELECTION);
    }
}
