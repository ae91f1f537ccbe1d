/*
 * Declares the two-way contract for the short-term forecast card. The presenter pushes data,
 * errors and lifecycle calls into IWeatherView, and the view calls back into WeatherViewPresenter
 * for clicks and timed refreshes. WeatherViewPresenter extends MapEventSubscriber, so it also
 * receives map marker and service-data events.
 */
package com.dradenix.mjweather.shorttimedetail.weather;

import android.content.Context;

import com.dradenix.http.sfc.forecast.ShortDataResp;
import com.dradenix.mjweather.shorttimedetail.MapEventSubscriber;
import com.dradenix.mjweather.shorttimedetail.model.EventModel;
import com.dradenix.mjweather.shorttimedetail.view.ShortScrollerView;

public class WeatherContracts {

    public interface IWeatherView {

        /**
         * 移除更新天气的通知
         */
        void cancleMessage();

        /**
         * getContext and postDelayed have the same signatures as the View methods, so a View that
         * implements this interface satisfies them with no extra code.
         */
        Context getContext();

        void hide();

        /**
         * onPause状态逻辑
         */
        void onPause();

        /**
         * onResume状态状态逻辑
         */
        void onResume();

        /**
         * 刷新下次的界面变化
         */
        void onTick();
        boolean postDelayed(Runnable action, long delayMillis);
        /**
         * 设置下层的presenter
         */
        void setWeatherViewPresenter(WeatherViewPresenter presenter);

        void show();

        /**
         * 显示或者隐藏下拉箭头
         */
        void showDownFlag(boolean show);

        /**
         * 显示或者隐藏反馈
         */
        void showFeedBackButton(boolean show);

        /**
         * 显示更新失败
         */
        void showUpdateError(String error, boolean updateByTimer);

        /**
         * 数据加载完成，更新数据
         */
        void updateServiceView(EventModel eventModel);

        /**
         * 更新天气数据
         */
        void updateWeatherView(ShortDataResp.RadarData shortData, boolean load, boolean updateByTimer);
    }
    /**
     * updateWeatherByTimer is the hook the view's countdown calls when it reaches zero, and
     * scrollDown answers a click on the pull-down arrow.
     */
    public interface WeatherViewPresenter extends MapEventSubscriber {
        void hideUnShare();
        /**
         * 通知滑动
         */
        void notifyScroll(float offset);
        /**
         * onPause方法
         */
        void onPause();
        /**
         * onResume方法
         */
        void onResume();
        /**
         * 点击箭头，快速滚动
         */
        void scrollDown();

        /**
         * 设置滚动视图
         */
        void setOnPullDownListener(ShortScrollerView pullDownListener);
        /**
         * 显示或隐藏下拉箭头
         */
        void showDownFlag(boolean show);
        void showUnShare();
        /**
         * 解除对视图的引用
         */
        void unbind();
        /**
         * 定时更新天气数据
         */
        void updateWeatherByTimer();
    }
}
