/*
 * Hosts a WeatherAndShortView sized to the index list view height minus the tab height, and
 * forwards lifecycle, scroll, alpha, ad, share and data calls to it. The view is captured by
 * onBindView or onCreatedView, whichever first delivers a WeatherAndShortView, and its onCreate
 * runs only at that capture. Until then the forwarding methods do nothing or return a default.
 */
package com.dradenix.mjweather.weather.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.weather.WeatherSizeHelper;
import com.dradenix.mjweather.weather.entity.MainWeatherCard;
import com.dradenix.mjweather.weather.view.WeatherAndShortView;
import com.dradenix.sharemanager.ShareUtils.ShareUtil;

import java.util.List;

public class WeatherShorterAndInfoViewControl extends MJWhetherViewControl<MainWeatherCard> {
    private WeatherAndShortView shortView;
    /**
     * Last applied height, so checkHeight sets new params only when the computed height changes.
     */
    private int listHeight;

    WeatherShorterAndInfoViewControl(Context context) {
        super(context);
    }

    public void checkHeight() {
        if (shortView != null) {
            // For example a 1600-pixel list view with a 150-pixel tab gives 1450; the view is
            // resized only if listHeight differs.
            int height = WeatherSizeHelper.getIndexListView() - WeatherSizeHelper.getTabHeigh();
            if (listHeight != height) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                shortView.setLayoutParams(params);
                listHeight = height;
            }
        }
    }

    @Override
    public void destroyShareBitmap() {
        super.destroyShareBitmap();
        if (shortView != null) {
            shortView.destroyShareBitmap();
        }
    }

    @Override
    protected View directCreateView(Context context) {
        // Built in code with list-item layout params so it fits an AbsListView parent, and
        // listHeight is set to match.
        RelativeLayout onGenLayout = new WeatherAndShortView(context);
        listHeight = WeatherSizeHelper.getIndexListView() - WeatherSizeHelper.getTabHeigh();
        onGenLayout.setLayoutParams(new AbsListView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, listHeight));
        return onGenLayout;
    }

    public int[] getScrollRange() {
        // Returns two zeros when no view is held.
        return shortView != null ? shortView.getScrollRange() : new int[2];
    }

    @Override
    public void onBindView(View view) {
        // The null check keeps onCreate to one call even when both callbacks deliver the view.
        if (shortView == null && view != null && view instanceof WeatherAndShortView) {
            shortView = (WeatherAndShortView) view;
            shortView.onCreate();
        }
    }

    @Override

    protected void onCreatedView(View layout) {
        if (shortView == null && layout != null && layout instanceof WeatherAndShortView) {
            shortView = (WeatherAndShortView) layout;
            shortView.onCreate();
        }
    }

    @Override
    public List<ShareUtil.BitmapCompose> getShareBitmaps() {
        // Returns null when no view is held.
        return shortView != null ? shortView.getShareBitmaps() : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shortView != null) {
            shortView.onDestroy();
        }
    }

    @Override
    protected ViewGroup.LayoutParams onGenerateLayoutParams(View child) {
        // Also refreshes listHeight, so a later checkHeight does nothing unless the sizes change
        // again.
        listHeight = WeatherSizeHelper.getIndexListView() - WeatherSizeHelper.getTabHeigh();
        return new AbsListView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, listHeight);
    }

    public void recordAdShow() {
        if (shortView != null) {
            shortView.recordAdShow();
        }
    }

    @Override
    public void setIsCurFragment(boolean isCurFragment) {
    }

    public void setAlpha(float alpha) {
        if (shortView != null) {
            shortView.setAlpha(alpha);
        }
    }

    public void setOnScroll() {
        if (shortView != null) {
            shortView.setScrollChange();
        }
    }

    public void setWindowAlpha(float alpha) {
        if (shortView != null) {
            shortView.setWindowAlpha(alpha);
        }
    }

    public void updateAdInfo() {
        if (shortView != null) {
            shortView.updateAdInfo(true);
        }
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.layout_item_weather_and_short;
    }

    @Override
    public void onBindViewData(MainWeatherCard whetherCard) {
        // Data bound before the view is captured is dropped, not stored for later.
        if (shortView != null) {
            shortView.onBindViewData(whetherCard.mCityId, whetherCard.mIsLocation, whetherCard.mDetail);
        }
    }
}
