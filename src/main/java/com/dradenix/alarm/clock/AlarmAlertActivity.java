/*
 * Shows a ringing alarm. The time and label come from the parcelable in the launching intent, and
 * the weather line comes from WeatherProvider for the current area id. onCreate sets the window
 * flags and the dismiss button, fills the views and starts voice playback. onNewIntent refills the
 * same views when another intent arrives while the page is open. Dismissing, by button or by back,
 * stops the voice, cancels that alarm's notification and finishes.
 */
package com.dradenix.alarm.clock;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dradenix.alarm.R;
import com.dradenix.mjweather.voice.PlayerUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.util.Locale;

/**
 * 语音闹钟响铃页：由 AlarmClockService 通过 com.dradenix.mjweather.alarmalert[fullscreen] 打开，
 * 显示闹钟与当前城市天气，并播报天气语音
 */
public class AlarmAlertActivity extends Activity {

    private AlarmClockData mAlarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 锁屏时也要显示并点亮屏幕
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // API 27 and later use the Activity methods; older releases set the equivalent window
            // flags.
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        // Keeps the screen on for as long as this page is shown, on every API level.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_alarm_alert);
        findViewById(R.id.btn_alarm_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // showAlarm looks up views, so it must run after setContentView.
        showAlarm(getIntent());
        PlayerUtil.playVoiceOnWidget(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest alarm rather than the first one.
        setIntent(intent);
        showAlarm(intent);
    }

    private void showAlarm(Intent intent) {
        // mAlarm is replaced on every call, so dismiss cancels the notification of only the most
        // recently shown alarm.
        mAlarm = intent == null ? null : (AlarmClockData) intent.getParcelableExtra(AlarmClockData.ALARM_INTENT_EXTRA);
        TextView timeView = (TextView) findViewById(R.id.tv_alarm_time);
        TextView labelView = (TextView) findViewById(R.id.tv_alarm_label);
        TextView weatherView = (TextView) findViewById(R.id.tv_alarm_weather);
        if (mAlarm != null) {
            // Example: hour 7 and minute 5 show as 07:05.
            timeView.setText(String.format(Locale.getDefault(), "%02d:%02d", mAlarm.hour, mAlarm.minutes));
            labelView.setText(mAlarm.getLabelOrDefault(this));
        } else {
            // Without an alarm the time view keeps the text from the layout.
            labelView.setText(R.string.default_label);
        }
        Weather weather = WeatherProvider.getInstance().getWeather(new ProcessPrefer().getCurrentAreaId());
        if (weather != null && weather.mDetail != null && weather.mDetail.mCondition != null) {
            String text = weather.mDetail.mCityName + "  " + weather.mDetail.mCondition.mCondition;
            if (weather.mDetail.mCondition.mTemperature != -100) {
                text += "  " + weather.mDetail.mCondition.mTemperature + "°";
            }
            weatherView.setText(text);
        } else {
            weatherView.setText(R.string.alarm_alert_no_weather);
        }
    }

    private void dismiss() {
        PlayerUtil.stopPlayVoice();
        // Without an alarm there is no id, so no notification is cancelled and the page simply
        // closes.
        if (mAlarm != null) {
            // 与 AlarmClockService 发通知时的 id 一致
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(mAlarm.id + 301);
            }
            MJLogger.d("AlarmAlertActivity", "dismiss alarm " + mAlarm.id);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through dismiss so the voice stops and the notification is cleared, rather
        // than the page only finishing.
        dismiss();
    }

}
