/*
 * Shows the short-term forecast card: a weather icon, a condition label, the forecast text and a
 * status line that counts down to the next automatic refresh. The presenter drives the card
 * through the IWeatherView methods. updateWeatherView and showUpdateError swap content with
 * fade-out/fade-in animator pairs, and the text or image changes when the fade-out ends. A
 * WeatherHandler runs the countdown: onTick shows the remaining seconds, subtracts 5 and posts
 * message 3 after 5 s. At zero the status shows a refreshing text, and message 1 asks the
 * presenter for a timed update, whose result restarts the cycle.
 */
package com.dradenix.mjweather.shorttimedetail.weather;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.base.WeatherDrawable;
import com.dradenix.http.sfc.forecast.ShortDataResp;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.shorttimedetail.model.EventModel;
import com.dradenix.tool.DeviceTool;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.lang.ref.WeakReference;

public class ShortWeatherView extends RelativeLayout implements WeatherContracts.IWeatherView, View.OnClickListener {

    /**
     * Weather code passed to WeatherDrawable for the icon shown after a non-timer update error.
     */
    public static final int NA_ID = 100;

    private ImageView weatherIcon;
    private TextView contentText;

    private TextView updateTimeText;
    private TextView weatherText;
    private View pullDownLayout;
    /**
     * Each content area has its own out/in pair, loaded from the same two animator resources, so
     * the three areas can animate at the same time without sharing targets.
     */
    private Animator weatherTextOutAnimator;
    private Animator weatherTextInAnimator;
    private Animator iconOutAnimator;
    private Animator iconInAnimator;
    private Animator iconTextOutAnimator;
    private Animator iconTextInAnimator;

    /**
     * Set by showDownFlag. While it is true, message 1 is dropped and no timed refresh is
     * requested.
     */
    private boolean downFlagHidden;
    private WeatherContracts.WeatherViewPresenter presenter;
    /**
     * Seconds shown in the status line. In this class it is always a multiple of 5: updates and
     * the handler reset it to 60, each tick lowers it by 5, and an error sets it to 0.
     */
    private int countdownSeconds = 60;
    /**
     * Set by onPause, so that onResume restarts the ticks only after a real pause.
     */
    private boolean paused;

    private Handler handler;
    /**
     * Set when a timed update fails and cleared by the next successful update. While it is set and
     * the countdown is non-zero, message 3 does not tick.
     */
    private boolean hasUpdateError;
    private ImageView tagIcon;
    /**
     * Visibility changes from showDownFlag reach the arrow only after updateServiceView has run.
     */
    private boolean serviceLoaded = false;
    private AnimationDrawable animationDrawable;
    /**
     * The first successful update leaves the status line and the countdown messages alone, because
     * the presenter's constructor already started onTick.
     */
    private boolean firstUpdate = true;

    public ShortWeatherView(Context context) {
        this(context, null);
    }

    public ShortWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }

    /**
     * Picks the day or night icon code through isDaytime and maps it through WeatherDrawable. When
     * icon data is missing it falls back to R.drawable.w0.
     */
    private int getWeatherIconRes(ShortDataResp.IconConvention iconConvention) {
        if (iconConvention != null) {
            return new WeatherDrawable(isDaytime() ? iconConvention.iconDay : iconConvention.iconNight).getWeatherDrawable(isDaytime());
        } else {
            return R.drawable.w0;
        }
    }

    /**
     * Inflates the layout into this view and caches the children, the animators and the handler.
     * The handler is created here, so it posts to the looper of the thread that constructs the
     * view.
     */
    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.short_weather_layout, this, true);
        weatherIcon = (ImageView) this.findViewById(R.id.iv_short_time_weather);
        contentText = (TextView) this.findViewById(R.id.tv_short_time_content);
        updateTimeText = (TextView) this.findViewById(R.id.tv_update_time);
        weatherText = this.findViewById(R.id.tv_weather_text);
        pullDownLayout = this.findViewById(R.id.ll_pull_down);
        tagIcon = this.findViewById(R.id.iv_tag);
        pullDownLayout.setOnClickListener(this);
        weatherTextOutAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.short_out);
        weatherTextInAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.short_in);
        iconOutAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.short_out);
        iconInAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.short_in);
        iconTextOutAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.short_out);
        iconTextInAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.short_in);
        handler = new WeatherHandler(this);
    }

    /**
     * Returns night only when cached weather detail exists and reports that it is not day. Missing
     * weather or detail counts as daytime.
     */
    private boolean isDaytime() {
        Weather weather = WeatherProvider.getInstance().getWeather(-99);
        if (weather != null) {
            if (weather.mDetail != null) {
                if (!weather.mDetail.isDay()) {
                    return false;
                }

            }

        }
        return true;
    }

    private void setErrorText(String message) {
        updateTimeText.setTextColor(0xCCF1B948);
        updateTimeText.setText(message);
        Drawable drawable = getResources().getDrawable(R.drawable.weather_update_fail);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to 10 dp
        // square first.
        drawable.setBounds(0, 0, DeviceTool.dp2px(10), DeviceTool.dp2px(10));
        updateTimeText.setCompoundDrawables(drawable, null, null, null);
        updateTimeText.setCompoundDrawablePadding(DeviceTool.dp2px(5));
    }

    /**
     * Cancels and retargets both animators and clears old listeners, so repeated calls don't stack
     * listeners. The image is replaced only when the fade-out ends, and then it fades back in.
     */
    private void setIcon(final int iconRes) {
        iconOutAnimator.cancel();
        iconInAnimator.cancel();
        iconOutAnimator.setTarget(weatherIcon);
        iconInAnimator.setTarget(weatherIcon);
        iconOutAnimator.removeAllListeners();
        iconOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                weatherIcon.setImageResource(iconRes);
                iconInAnimator.start();
            }
        });
        iconOutAnimator.start();
    }

    private void setIconText(final String condition) {
        iconTextOutAnimator.cancel();
        iconTextInAnimator.cancel();
        iconTextOutAnimator.setTarget(weatherText);
        iconTextInAnimator.setTarget(weatherText);
        iconTextOutAnimator.removeAllListeners();
        iconTextOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                weatherText.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty((weatherText.getText()))) {
                    weatherText.setText(condition);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                iconTextInAnimator.start();
                weatherText.setText(condition);
            }
        });
        iconTextOutAnimator.start();
    }

    /**
     * Returns the status line to the plain style, removing the color and icon that setErrorText
     * added.
     */
    private void setNormalText(String message) {
        updateTimeText.setTextColor(getResources().getColor(R.color.white_50p));
        updateTimeText.setText(message);
        updateTimeText.setCompoundDrawables(null, null, null, null);
        updateTimeText.setCompoundDrawablePadding(0);
    }

    private void setWeatherText(final String content) {
        weatherTextOutAnimator.cancel();
        weatherTextInAnimator.cancel();
        weatherTextOutAnimator.setTarget(contentText);
        weatherTextInAnimator.setTarget(contentText);
        weatherTextOutAnimator.removeAllListeners();
        weatherTextOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                contentText.setText(content);
                weatherTextInAnimator.start();
            }
        });
        weatherTextOutAnimator.start();
    }


    @Override
    public void cancleMessage() {
        // Drops every pending countdown and refresh message, so the cycle stops until onTick runs
        // again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void hide() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_pull_down) {
            // The presenter must be set through setWeatherViewPresenter before the arrow is
            // clicked.
            presenter.scrollDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the tag animation that updateServiceView started.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public void onPause() {
        handler.removeCallbacksAndMessages(null);
        paused = true;
    }

    @Override
    public void onResume() {
        // Resumes the countdown from its current value. A resume without an earlier pause does
        // nothing.
        if (paused) {
            onTick();
            paused = false;
        }
    }

    @Override
    public void onTick() {
        // Clearing pending messages first keeps at most one countdown message queued. For example,
        // from 60 the line shows 60, 55, ..., 5, five seconds apart. After the tick that shows 5
        // the count is 0, so the next message 3 shows the refreshing text 60 s after the start.
        handler.removeCallbacksAndMessages(null);
        // When the count is 0, as after an error, the text stays as it is, but message 3 is still
        // posted so the handler can begin the refresh.
        if (countdownSeconds > 0) {
            setNormalText(getResources().getString(R.string.update_after, countdownSeconds));
            countdownSeconds -= 5;
        }
        handler.sendEmptyMessageDelayed(3, 5000);
    }

    @Override
    public void setWeatherViewPresenter(WeatherContracts.WeatherViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {

    }

    @Override
    public void showDownFlag(boolean show) {
        if (serviceLoaded) {
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            pullDownLayout.setVisibility(show ? VISIBLE : INVISIBLE);
        }
        downFlagHidden = !show;
    }

    @Override
    public void showFeedBackButton(boolean show) {

    }

    @Override
    public void showUpdateError(String error, boolean updateByTimer) {
        // Only a failure that was not timer-driven swaps in the NA icon, hides the condition label
        // and shows the error or the default no-data text. A timed failure keeps the last good
        // content.
        if (!updateByTimer) {
            setIcon(new WeatherDrawable(NA_ID).getWeatherDrawable(true));
            weatherText.setText("");
            weatherText.setVisibility(GONE);
            setWeatherText(TextUtils.isEmpty(error) ? getResources().getString(R.string.no_short_weather_data) : error);
        }
        if (updateByTimer) {
            hasUpdateError = true;
        }
        setErrorText(getResources().getString(R.string.short_update_error));
        // A count of 0 makes the message 3 posted here, 60 s later, show the refreshing text and
        // trigger a timed update instead of ticking.
        countdownSeconds = 0;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(3, 60000);
    }

    @Override
    public void updateServiceView(EventModel eventModel) {
        serviceLoaded = true;
        pullDownLayout.setVisibility(VISIBLE);
        // The tag icon's drawable must be an AnimationDrawable, and it plays once.
        animationDrawable = (AnimationDrawable) tagIcon.getDrawable();
        animationDrawable.setOneShot(true);
        animationDrawable.start();
    }

    @Override
    public void updateWeatherView(ShortDataResp.RadarData shortData, boolean load, boolean updateByTimer) {
        // Incomplete data is ignored, leaving the current content and countdown untouched.
        if (shortData == null || shortData.iconConvention == null || shortData.content == null) {
            return;
        }
        countdownSeconds = 60;
        if (firstUpdate) {
            firstUpdate = false;
        } else if (updateByTimer) {
            setNormalText(getResources().getString(R.string.short_Weather_update_success));
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(4, 1000);
        } else {
            // Other updates restart the countdown at once. onTick shows 60 again and sets the
            // count to 55.
            setNormalText(getResources().getString(R.string.update_after, countdownSeconds));
            handler.removeCallbacksAndMessages(null);
            onTick();
        }
        hasUpdateError = false;
        setIcon(getWeatherIconRes(shortData.iconConvention));
        // The image is also set immediately, so the final icon is in place even if the fade is
        // cancelled. The fade listener sets the same resource.
        weatherIcon.setImageResource(getWeatherIconRes(shortData.iconConvention));
        setIconText(shortData.iconConvention.conditionDay);
        String content = shortData.content;
        // Tips are appended only when load is true, which the presenter passes for cached weather.
        if (load && !TextUtils.isEmpty(shortData.tips)) {
            content += shortData.tips;
        }
        setWeatherText(content);
        // The text is set now as well as after the fade-out.
        contentText.setText(content);
    }


    /**
     * Holds the view weakly so queued messages don't keep it alive. Messages that arrive after the
     * view is collected are ignored.
     */
    private static class WeatherHandler extends Handler {
        private WeakReference<ShortWeatherView> viewRef;

        public WeatherHandler(ShortWeatherView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShortWeatherView view = viewRef.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                // Asks the presenter for a timed refresh unless the arrow is hidden. The hidden
                // case returns without posting anything, so the countdown stops there.
                case 1:
                    if (view.downFlagHidden) {
                        return;
                    }
                    view.presenter.updateWeatherByTimer();
                    break;
                case 3:
                    // A count of 0 means a tick cycle or an error wait has ended: show the
                    // refreshing text, reset to 60 and request the refresh in 1 s.
                    if (view.countdownSeconds == 0) {
                        view.setNormalText(view.getResources().getString(R.string.activity_refresh_title_text));
                        view.countdownSeconds = 60;
                        view.handler.sendEmptyMessageDelayed(1, 1000);
                    } else if (!view.hasUpdateError) {
                        view.onTick();
                    }
                    break;
                // Posted 1 s after a timed success to resume ticking.
                case 4:
                    view.onTick();
            }
        }
    }

}
