/*
 * Binds the top section of the current-weather detail screen. The constructor looks up all views
 * under the given root and starts a banner ad request whose visible and gone callbacks record ad
 * exposure. show() fills the title, icon, condition text, temperature, publish time, tip line and
 * the grid of label/value pairs from one Weather. checkAdInWindow decides whether the banner sits
 * between the top bar and the screen bottom. recordLiveAdShow and changeVideoState use that to log
 * exposure and to start or stop video ads. updateAd repeats the constructor's ad request, for
 * example when the screen is shown again.
 */
package com.dradenix.mjweather.weather.condition;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.base.MJPresenter;
import com.dradenix.base.WeatherDrawableBig;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.common.listener.AbsCommonViewVisibleListenerImpl;
import com.dradenix.mjad.common.view.CommonAdView;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjweather.R;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DateFormatTool;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.units.UNIT_TEMP;
import com.dradenix.weatherprovider.data.Weather;

import java.util.ArrayList;

public class TopWeatherCallBack implements MJPresenter.ICallback, View.OnClickListener {

    private Context context;
    private TextView weatherTmp;
    private TextView weatherDesc;
    private TextView weatherDescWithFeed;
    private ImageView weatherIcon;
    private TextView updateTime;
    private TextView weatherDescMore;
    private TextView tmpMore;
    private TextView tipsText;
    private RecyclerView recycler;

    private View normalView;
    private View moreTextView;
    private MJTitleBar titleBar;
    private CommonAdView adView;

    public TopWeatherCallBack(View view) {
        context = view.getContext();
        titleBar = view.findViewById(R.id.wc_title_bar);
        weatherIcon = view.findViewById(R.id.wc_weather_icon);
        adView = view.findViewById(R.id.live_detail_banner);
        // The listener marks the ad shown when its view becomes visible and not shown when it goes
        // away; the same request is repeated in updateAd.
        adView.updateAdData(-1, new AbsCommonViewVisibleListenerImpl(adView) {
            @Override
            public void onAdCommonViewVisible() {
                adView.recordShow(true, false);
            }

            @Override
            public void onAdCommonViewGone(MojiAdGoneType type) {
                adView.recordShow(false, false);
            }
        }, AdCommonInterface.AdPosition.POS_LOWER_DAILY_DETAILS);
        View weather = view.findViewById(R.id.wc_weather);
        weatherTmp = view.findViewById(R.id.wc_weather_tmp);
        weatherDesc = view.findViewById(R.id.wc_weather_desc);
        weatherDescWithFeed = view.findViewById(R.id.wc_weather_desc_with_feed);
        tmpMore = view.findViewById(R.id.wc_tv_tmp_more);
        weatherDescMore = view.findViewById(R.id.wc_weather_desc_more);
        updateTime = view.findViewById(R.id.wc_tv_update_time);
        tipsText = view.findViewById(R.id.wc_weather_tips);
        normalView = view.findViewById(R.id.wc_top_normal);
        moreTextView = view.findViewById(R.id.wc_top_more_text);
        recycler = view.findViewById(R.id.correct_top_recycler);
    }

    @Override
    public void onClick(View v) {
    }

    @NonNull
    private String formatTemperature(int temperature) {
        // Formats the value in the temperature unit currently chosen in settings.
        return UNIT_TEMP.getValueStringByCurrentUnitTemp(temperature, false);
    }

    /**
     * 视频广告播放器控制
     *
     * @param showVideo
     */
    public void changeVideoState(boolean showVideo) {
        if (adView != null) {
            adView.videoAdControl(showVideo);
        }
    }

    /**
     * Returns false when there is no ad view, so callers treat a missing banner as off screen.
     */
    public boolean checkAdInWindow(int topHeight) {
        boolean inWindow = false;
        if (adView != null) {
            final int bottomth = DeviceTool.getScreenHeight();
            int[] local = new int[2];
            adView.getLocationOnScreen(local);
            int bannerHeight = adView.getHeight();
            // The banner counts as on screen when its top is above the screen bottom and below
            // topHeight - bannerHeight. For example, with a 150 px bar and a 200 px banner, a top
            // at -40 still counts because 10 px show under the bar. Before layout the height is 0
            // and the limit is 0.
            if (local[1] < bottomth && local[1] > (bannerHeight == 0 ? 0 : topHeight - bannerHeight)
                    && adView.getVisibility() == View.VISIBLE) {
                inWindow = true;
            }
        }
        return inWindow;
    }

    public void recordLiveAdShow(int topBarHeight) {
        if (adView == null) {
            return;
        }
        // An on-screen banner is logged as shown; an off-screen one is logged as not shown and its
        // video is stopped.
        boolean isInWindow = checkAdInWindow(topBarHeight);
        if (isInWindow) {
            adView.recordShow(true, true);
        } else {
            adView.recordShow(false, true);
            adView.videoAdControl(false);
        }
    }

    public void show(Weather weather, AreaInfo areaInfo, ArrayList<Pair<String, String>> pairs) {
        AreaInfo currentAreaInfo;
        // Location areas are looked up through the located area, and others by city id.
        if (areaInfo.isLocation) {
            currentAreaInfo = MJAreaManager.getLocationArea(AppDelegate.getAppContext());
        } else {
            currentAreaInfo = MJAreaManager.getNonLocArea(areaInfo.cityId);
        }
        // The title branch follows the weather's own location flag, not areaInfo's.
        if (weather.isLocation()) {
            String formatLocationAddressUseWeatherData = CorrectWeatherHelper.formatLocationAddressUseWeatherData(currentAreaInfo, context);
            CorrectWeatherHelper.setTitleBarWithAddressLocationIcon(titleBar, formatLocationAddressUseWeatherData);
            // Located weather uses the feed variant of the description view; other weather uses
            // the plain one, so exactly one of the two is visible.
            weatherDescWithFeed.setVisibility(View.VISIBLE);
            weatherDesc.setVisibility(View.GONE);
        } else {
            if (currentAreaInfo != null) {
                titleBar.setTitleText(currentAreaInfo.cityName);
                titleBar.removeTitleLeftIcon();
            }
            weatherDescWithFeed.setVisibility(View.GONE);
            weatherDesc.setVisibility(View.VISIBLE);
        }
        // The big icon is picked from the condition's icon code and from whether it is day at the
        // station.
        weatherIcon.setImageResource(new WeatherDrawableBig(weather.mDetail.mCondition.mIcon).getWeatherIconBig(weather.mDetail.isDay()));
        String value = weather.mDetail.mCondition.mCondition;
        // Condition text of 4 or more characters switches to the wider text layout. Both layouts
        // are filled below, so switching needs no rebinding: a 2-character condition uses the
        // normal view, a 4-character one uses the more-text view.
        if (value.length() >= 4) { //more text
            normalView.setVisibility(View.GONE);
            moreTextView.setVisibility(View.VISIBLE);
        } else {
            normalView.setVisibility(View.VISIBLE);
            moreTextView.setVisibility(View.GONE);
        }
        weatherDesc.setText(value);
        weatherDescWithFeed.setText(value);
        weatherTmp.setText(formatTemperature(weather.mDetail.mCondition.mTemperature));
        //more text
        weatherDescMore.setText(value);
        tmpMore.setText(formatTemperature(weather.mDetail.mCondition.mTemperature));

        // Shows hour and minute of the data timestamp followed by the publish suffix string.
        final String time = DateFormatTool.formatHourMinTime(weather.mDetail.mTimeStamp) + context.getString(R.string.publish);
        updateTime.setText(time);

        // Tips are split on the literal "||". Only exactly two parts show the second one: "a||b"
        // shows "b", while "a" or "a||b||c" hides the tip.
        String[] temp = weather.mDetail.mCondition.mTips.split("\\|\\|");
        if (temp.length == 2) {
            tipsText.setText(temp[1]);
            tipsText.setVisibility(View.VISIBLE);
        } else {
            tipsText.setVisibility(View.GONE);
        }
        // A new adapter is built on every call, so each refresh replaces the whole pair grid.
        recycler.setAdapter(new CorrectAdapter(pairs));
    }

    /**
     * 更新广告的方法
     */
    public void updateAd() {
        MJLogger.v("zdxgdtvideo", "  ------  实况详情新广告   ");
        // Same request and listener as in the constructor, so each refresh starts a new load for
        // the same ad position.
        adView.updateAdData(-1, new AbsCommonViewVisibleListenerImpl(adView) {
            @Override
            public void onAdCommonViewVisible() {
                adView.recordShow(true, false);
            }

            @Override
            public void onAdCommonViewGone(MojiAdGoneType type) {
                adView.recordShow(false, false);
            }
        }, AdCommonInterface.AdPosition.POS_LOWER_DAILY_DETAILS);
    }

}
