/*
 * Edits the one voice alarm row (id 1). onCreate loads the row, or creates a default one if it is
 * missing, binds it to the switch, the time picker and the seven day boxes, and only then
 * registers the listeners. Each user change writes the whole screen into the row, has
 * AlarmClockManager enable or disable it, and shows the next trigger time read back from the
 * provider. The binding flag keeps bindAlarm's own widget updates from counting as user changes.
 */
package com.dradenix.mjweather.setting.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dradenix.alarm.clock.AlarmClockColumns;
import com.dradenix.alarm.clock.AlarmClockData;
import com.dradenix.alarm.clock.AlarmClockManager;
import com.dradenix.base.MJActivity;
import com.dradenix.mjweather.R;
import com.dradenix.tool.log.MJLogger;

import java.util.Calendar;

/**
 * 语音闹钟设置（桌面小部件的语音热区进入）：开关、响铃时间和重复的日子。
 * 闹钟存在 AlarmClockProvider 中，由 AlarmClockManager 安排下一次响铃。
 */
public class SettingVoiceAlarmActivity extends MJActivity implements CompoundButton.OnCheckedChangeListener,
        TimePicker.OnTimeChangedListener {

    private static final String TAG = "SettingVoiceAlarmActivity";
    /** 语音闹钟只有一条记录 */
    private static final int VOICE_ALARM_ID = 1;
    private static final int DEFAULT_HOUR = 7;
    private static final int DEFAULT_MINUTES = 30;
    /** 默认周一到周五重复 */
    private static final int DEFAULT_DAYS = 0x1F;

    /**
     * The order must follow the bit order, because box i stands for bit i in both bindAlarm and
     * checkedDays.
     */
    private static final int[] DAY_IDS = {R.id.voice_alarm_day_1, R.id.voice_alarm_day_2, R.id.voice_alarm_day_3,
            R.id.voice_alarm_day_4, R.id.voice_alarm_day_5, R.id.voice_alarm_day_6, R.id.voice_alarm_day_7};

    private CheckBox enableSwitch;
    private TimePicker timePicker;
    private final CheckBox[] dayBoxes = new CheckBox[7];
    private TextView nextAlarmText;
    private boolean binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_voice_alarm);
        enableSwitch = findViewById(R.id.voice_alarm_switch);
        timePicker = findViewById(R.id.voice_alarm_time);
        nextAlarmText = findViewById(R.id.voice_alarm_next);
        timePicker.setIs24HourView(true);
        for (int i = 0; i < DAY_IDS.length; i++) {
            dayBoxes[i] = findViewById(DAY_IDS[i]);
        }
        // The listeners are attached after binding, so filling the widgets from the stored row
        // does not write the row back.
        bindAlarm(loadOrCreateAlarm());
        enableSwitch.setOnCheckedChangeListener(this);
        timePicker.setOnTimeChangedListener(this);
        for (CheckBox box : dayBoxes) {
            box.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Reads the voice alarm row, inserting the default one (off, 7:30 on weekdays) the first time.
     */
    private AlarmClockData loadOrCreateAlarm() {
        AlarmClockData alarm = AlarmClockManager.getAlarmClock(this, VOICE_ALARM_ID);
        if (alarm == null) {
            try {
                ContentValues values = new ContentValues();
                // The fixed _id lets later reads and updates by VOICE_ALARM_ID find this row.
                values.put("_id", VOICE_ALARM_ID);
                values.put("hour", DEFAULT_HOUR);
                values.put("minutes", DEFAULT_MINUTES);
                values.put("daysofweek", DEFAULT_DAYS);
                values.put("alarmtime", 0);
                // The default row starts disabled, so nothing is scheduled until the user turns
                // the switch on.
                values.put("enabled", 0);
                values.put("vibrate", 1);
                values.put("message", getString(R.string.title_voice_alarm));
                getContentResolver().insert(AlarmClockColumns.getURI(this), values);
            } catch (Exception e) {
                // A failed insert is only logged; the re-read below may then return null, and
                // bindAlarm covers that case with the defaults.
                MJLogger.e(TAG, e);
            }
            alarm = AlarmClockManager.getAlarmClock(this, VOICE_ALARM_ID);
        }
        return alarm;
    }

    private void bindAlarm(AlarmClockData alarm) {
        binding = true;
        // With a null alarm the screen shows 7:30 on weekdays with the switch off.
        int hour = alarm == null ? DEFAULT_HOUR : alarm.hour;
        int minutes = alarm == null ? DEFAULT_MINUTES : alarm.minutes;
        // getCoded gives the day bitmask; for example, 0x41 (bits 0 and 6) checks the first and
        // last boxes.
        int days = alarm == null || alarm.daysOfWeek == null ? DEFAULT_DAYS : alarm.daysOfWeek.getCoded();
        enableSwitch.setChecked(alarm != null && alarm.enabled);
        timePicker.setHour(hour);
        timePicker.setMinute(minutes);
        for (int i = 0; i < dayBoxes.length; i++) {
            // Bit 0 is Monday through bit 6 Sunday, as in AlarmClockData.DaysOfWeek.
            dayBoxes[i].setChecked((days & (1 << i)) != 0);
        }
        binding = false;
        // This runs after binding is cleared, and it only sets text, so it triggers no save.
        showNextAlarm(alarm);
    }

    /**
     * Reverses bindAlarm's loop: with the first and third boxes checked, the result is 1 | 4 = 5.
     */
    private int checkedDays() {
        int days = 0;
        for (int i = 0; i < dayBoxes.length; i++) {
            if (dayBoxes[i].isChecked()) {
                days |= 1 << i;
            }
        }
        return days;
    }

    /**
     * Writes the screen's values into the alarm row, then lets AlarmClockManager reschedule.
     */
    private void saveAlarm() {
        try {
            ContentResolver resolver = getContentResolver();
            ContentValues values = new ContentValues();
            // Only the time and days are written here; the enabled state goes through
            // enableAlarmClock, which runs after the update and so sees the new time and days.
            values.put("hour", timePicker.getHour());
            values.put("minutes", timePicker.getMinute());
            values.put("daysofweek", checkedDays());
            Uri uri = ContentUris.withAppendedId(AlarmClockColumns.getURI(this), VOICE_ALARM_ID);
            resolver.update(uri, values, null, null);
            AlarmClockManager.enableAlarmClock(this, VOICE_ALARM_ID, enableSwitch.isChecked());
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        }
        // The row is read back rather than the screen values used, so the text shows what is
        // stored; if saving failed, it shows the last stored state.
        showNextAlarm(AlarmClockManager.getAlarmClock(this, VOICE_ALARM_ID));
    }

    private void showNextAlarm(AlarmClockData alarm) {
        // A missing or disabled alarm shows the off text instead of a time.
        if (alarm == null || !alarm.enabled) {
            nextAlarmText.setText(R.string.voice_alarm_off);
            return;
        }
        Calendar next = AlarmClockManager.calculateAlarmTriggerTime(alarm.hour, alarm.minutes, alarm.daysOfWeek);
        // Calendar.MONTH is zero-based, hence the +1; a trigger on 5 March gives 3 and 5.
        nextAlarmText.setText(getString(R.string.voice_alarm_next, next.get(Calendar.MONTH) + 1,
                next.get(Calendar.DAY_OF_MONTH), next.get(Calendar.HOUR_OF_DAY), next.get(Calendar.MINUTE)));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any box change, the enable switch included, saves the whole screen.
        if (!binding) {
            saveAlarm();
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (!binding) {
            saveAlarm();
        }
    }
}
