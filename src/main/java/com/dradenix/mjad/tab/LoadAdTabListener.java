/*
 * Callback contract for tab ad loading. Each piece (tab icon, top and bottom ads, me, weather and
 * disaster blocking) reports success with its result or a failure without details. onBindData
 * passes the combined tab and blocking data, and a separate call signals drag-button data.
 */
package com.dradenix.mjad.tab;

import android.graphics.drawable.Drawable;

import com.dradenix.mjad.tab.data.AdTabAndBlocking;

/**
 * 下载广告回调
 *
 */
public interface LoadAdTabListener {

    void onLoadAdIconSuccess(TabAdControl mTabAd);

    void onLoadAdIconFailed();

    void onLoadAdTopSuccess(String url);

    void onLoadAdTopFailed();

    void onLoadAdBottomSuccess(String url);

    void onLoadAdBottomFailed();

    void onLoadMeBlockingIconSuccess(BlockTabIcon blockTabIcon);

    void onLoadMeBlockingIconFailed();

    void onLoadWeatherBlockingIconSuccess(BlockTabIcon blockTabIcon);

    void onLoadWeatherBlockingIconFailed();

    void onBindData(AdTabAndBlocking adTabAndBlocking);

    /** 下载拖拽按钮数据成功 **/
    void onLoadBlockingDragButtonSuccess();

    void onLoadMeBlockFailed();

    void onLoadDisasterBlockingIconSuccess(Drawable drawable);

    void onLoadDisasterBlockFailed();

    void onLoadDisasterBlockingIconFailed();
}
