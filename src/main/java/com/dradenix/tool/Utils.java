package com.dradenix.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.dradenix.tool.log.MJLogger;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 一些基本方法
 *
 */
public class Utils {

    /**
     * 判断日期和当前时间是不是同一天
     * 
     * @return boolean
     */
    public static boolean isToday(Date date) {
        Calendar a = Calendar.getInstance();
        Calendar b = Calendar.getInstance();
        a.setTime(new Date());
        b.setTime(date);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b
                .get(Calendar.MONTH)
                && a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH);
    }

    // 防抖
    private static long lastClickTime;

    public static boolean canClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 <= timeD && timeD <= 500) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    /**
     * 防抖
     */
    public static boolean canClickLong() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 <= timeD && timeD <= 1000) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    public static void buttonEffect(final View target) {

        final Drawable background = target.getBackground();
        if (background == null) {
            return;
        }
        target.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                    background.setColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP);
                    target.invalidate();
                    MJLogger.i("===", "button ACTION_DOWN ");
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    background.clearColorFilter();
                    MJLogger.i("===", "button ACTION_CANCEL ");
                    target.invalidate();
                    break;
                }
                return false;
            }
        });

    }

    private static Context context = AppDelegate.getAppContext();

    public static final int getColor(int id) {

        return context.getResources().getColor(id);
    }

    public static final Drawable getDrawable(int id) {

        return context.getResources().getDrawable(id);
    }

    public static final String getString(int id) {

        return context.getResources().getString(id);
    }

    public static boolean isDay(TimeZone timeZone, long begin, long end) {
        try {
            final Calendar calendarZone = Calendar.getInstance(timeZone);
            calendarZone.setTimeZone(timeZone);

            final Calendar calendarBegin = Calendar.getInstance();
            calendarBegin.setTimeZone(timeZone);
            calendarBegin.setTimeInMillis(begin);

            final Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTimeZone(timeZone);
            calendarEnd.setTimeInMillis(end);

            calendarZone.set(Calendar.DAY_OF_YEAR, 0);
            calendarZone.set(Calendar.YEAR, 2016);

            calendarBegin.set(Calendar.DAY_OF_YEAR, 0);
            calendarBegin.set(Calendar.YEAR, 2016);

            calendarEnd.set(Calendar.DAY_OF_YEAR, 0);
            calendarEnd.set(Calendar.YEAR, 2016);

            return calendarZone.after(calendarBegin) && calendarZone.before(calendarEnd);
        } catch (Exception e) {
            MJLogger.e("Detail", e);
            return true;
        }
    }

    public static boolean activityIsAlive(View view) {
        if (view == null || view.getContext() == null) {
            return false;
        }
        if (view.getContext() instanceof Activity) {
            return activityIsAlive(view.getContext());
        }
        return true;
    }

    public static boolean activityIsAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            if (activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param str 要检查的字符串
     * @return true：string为空或为"null", false：不为空
     */
    public static boolean isEmptyWithCheckNull(String str) {
        if (TextUtils.isEmpty(str) || "null".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * 判断sd卡是否挂载
     */
    public static boolean isMountSdcard() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
