/*
 * Models one stored alarm and moves it between the database, memory and Parcel bytes. A row is
 * read by fixed column index from a Cursor, and a Parcel is read field by field. writeToParcel
 * writes the same fields in the same order, so it and the Parcel constructor must change together.
 * DaysOfWeek keeps the repeat days as a bit mask, which AlarmClockManager uses to find the next
 * firing day.
 */
package com.dradenix.alarm.clock;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dradenix.alarm.R;

import java.util.Calendar;

/**
 * Holds the info of one alarm clock.
 */
public final class AlarmClockData implements Parcelable {

    public static final String ALARM_INTENT_EXTRA = "intent.extra.alarm";

    /**
     * DaysOfWeek encodes the days on which an alarm repeats as a bit mask.
     */
    public static final class DaysOfWeek {

        /**
         * Bit 0 stands for Monday through bit 6 for Sunday, matching the day index computed in
         * getNextAlarm.
         */
        private int days;

        public DaysOfWeek(int days) {
            this.days = days;
        }

        private boolean isDaySet(int day) {
            return (days & (1 << day)) > 0;
        }

        public int getCoded() {
            return days;
        }

        /**
         * @return 传入一个假设的时间，计算出与该时间相比，下一个触发时间（是多少天后）
         */
        public int getNextAlarm(Calendar c) {
            if (days == 0) {
                return -1;
            }
            // Maps Calendar.DAY_OF_WEEK (Sunday=1 through Saturday=7) onto the mask index: Monday
            // 2 gives (2+5)%7 = 0, Sunday 1 gives 6.
            int day = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;

            // Counts days from c to the first set day, with c itself as 0. For example, Wednesday
            // (index 2) with Monday and Friday set (mask 17) checks bits 2, 3 and 4 and returns 2.
            // A nonzero mask with none of bits 0 to 6 set leaves the count at 7.
            int dayCount = 0;
            for (; dayCount < 7; dayCount++) {
                int currentCircle = (day + dayCount) % 7;
                if (isDaySet(currentCircle)) {
                    break;
                }
            }
            return dayCount;
        }

        public boolean isRepeatSet() {
            return 0 == days;
        }
    }

    public int id;
    public boolean enabled;
    public int hour;
    public int minutes;
    public DaysOfWeek daysOfWeek;
    public long time;
    public boolean vibrate;
    public String label;
    public String AlarmAlertActivity;
    public String AlarmAlertFullScreenActivity;

    public AlarmClockData(Cursor c, boolean alarmClock) {
        // Column order: _id, hour, minutes, daysofweek, alarmtime, enabled, vibrate, message, alert, alert_full
        id = c.getInt(0);
        // Only the stored value 1 reads as true; any other number reads as false, and the same
        // holds for vibrate.
        enabled = c.getInt(5) == 1;
        hour = c.getInt(1);
        minutes = c.getInt(2);
        daysOfWeek = new DaysOfWeek(c.getInt(3));
        time = c.getLong(4);
        vibrate = c.getInt(6) == 1;
        label = c.getString(7);

        // When true, columns 8 and 9 are never read, so a cursor without the alert columns works,
        // and the alert fields become empty strings.
        if (alarmClock) {
            AlarmAlertActivity = "";
            AlarmAlertFullScreenActivity = "";
        } else {
            AlarmAlertActivity = c.getString(8);
            AlarmAlertFullScreenActivity = c.getString(9);
        }
    }

    public AlarmClockData(Cursor c) {
        this(c, false);
    }

    public String getLabelOrDefault(Context context) {
        if (TextUtils.isEmpty(label)) {
            return context.getString(R.string.default_label);
        }
        return label;
    }

    @Override
    public String toString() {
        return "label=" + label + "--id=" + id + "--enabled =" + enabled + "--hour =" + hour + "--minute="
                + minutes + "--time =" + time;
    }

    /**
     * 下面是实现序列化需要实现的接口
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel s, int flags) {
        s.writeInt(id);
        s.writeInt(enabled ? 1 : 0);
        s.writeInt(hour);
        s.writeInt(minutes);
        s.writeInt(daysOfWeek.getCoded());
        s.writeLong(time);
        s.writeInt(vibrate ? 1 : 0);
        s.writeString(label);
        s.writeString(AlarmAlertActivity);
        s.writeString(AlarmAlertFullScreenActivity);
    }

    public AlarmClockData(Parcel s) {
        id = s.readInt();
        enabled = s.readInt() == 1;
        hour = s.readInt();
        minutes = s.readInt();
        daysOfWeek = new DaysOfWeek(s.readInt());
        time = s.readLong();
        vibrate = s.readInt() == 1;
        label = s.readString();
        AlarmAlertActivity = s.readString();
        AlarmAlertFullScreenActivity = s.readString();
    }

    public static final Parcelable.Creator<AlarmClockData> CREATOR = new Parcelable.Creator<AlarmClockData>() {
        public AlarmClockData createFromParcel(Parcel parcel) {
            return new AlarmClockData(parcel);
        }

        public AlarmClockData[] newArray(int size) {
            return new AlarmClockData[size];
        }
    };
}
