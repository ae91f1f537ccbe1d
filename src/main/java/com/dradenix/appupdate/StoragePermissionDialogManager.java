/*
 * Decides when to show the storage permission dialog by combining a daily show limit with a
 * required number of weather tab clicks between shows. The per-day count and its day stamp persist
 * in ProcessPrefer. The click list and the two limits live only in memory until
 * setStorageDialogParams supplies server values. Callers ask shouldShowStoragePermissionDialog,
 * call recordStorageDialogShow when the dialog actually appears, and call recordWeatherTabClick on
 * each tab click.
 */
package com.dradenix.appupdate;

import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.util.ArrayList;
import java.util.Calendar;

public class StoragePermissionDialogManager {
    private int maxDialogTimes = 0; //每天最多显示几次，负数一直显示，0不显示
    private int tabClickInterval = 0; //tab点击了几次之后再次显示，不大于0每次都显示
    private int showCountToday = 0;
    private long lastShowTime = 0;
    private static String TAG = "StoragePermissionDialogManager";
    private boolean forceShow = false;//首次强制显示弹窗

    private ArrayList weatherTabClicks = new ArrayList();

    /**
     * Compares calendar year, month and day in the device's default time zone, so 23:59 and 00:01
     * the next day count as different days.
     */
    private boolean isSameDay(long time) {
        Calendar nowCal = Calendar.getInstance();
        Calendar lastShowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(System.currentTimeMillis());
        lastShowCal.setTimeInMillis(time);
        return nowCal.get(Calendar.YEAR) == lastShowCal.get(Calendar.YEAR)
                && nowCal.get(Calendar.MONTH) == lastShowCal.get(Calendar.MONTH)
                && nowCal.get(Calendar.DAY_OF_MONTH) == lastShowCal.get(Calendar.DAY_OF_MONTH);
    }
    private StoragePermissionDialogManager() {
        ProcessPrefer processPrefer = new ProcessPrefer();

        lastShowTime = processPrefer.getStorageDialogTimeStamp();
        forceShow = (lastShowTime == 0); //assume first time
        // On a new day the stored count is reset and the stamp moved to now, so showCountToday
        // stays 0 in memory.
        if (isSameDay(lastShowTime)){
            showCountToday = processPrefer.getStorageDialogShowNumber();
        }else {
            processPrefer.setStorageDialogShowNumber(0);
            lastShowTime = System.currentTimeMillis();
            processPrefer.setStorageDialogTimeStamp(lastShowTime);
        }
    }
    private static final class InstanceHolder {
        private static final StoragePermissionDialogManager INSTANCE = new StoragePermissionDialogManager();
    }

    public static StoragePermissionDialogManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void recordStorageDialogShow() {
        ProcessPrefer processPrefer = new ProcessPrefer();
        if (isSameDay(lastShowTime)){
            showCountToday++;
            processPrefer.setStorageDialogShowNumber(showCountToday);
        }else {
            showCountToday = 1;
            processPrefer.setStorageDialogShowNumber(1);
            lastShowTime = System.currentTimeMillis();
            processPrefer.setStorageDialogTimeStamp(lastShowTime);
        }
    }
    public void recordWeatherTabClick() {
        weatherTabClicks.add("");
    }

    public void setStorageDialogParams(String times, String interval) {
        // If times parses but interval does not, the new maximum is kept with the old interval.
        try {
            maxDialogTimes = Integer.parseInt(times);
            tabClickInterval = Integer.parseInt(interval);
        }catch (NumberFormatException e) {
            MJLogger.e(TAG, e);
        }

    }
    private boolean hasEnoughTabClicks() {
        if (tabClickInterval <= 0) {
            return true;
        }
        // Needs strictly more clicks than the interval. Example: with interval 3, the fourth click
        // gives true and clears the list, so the next show needs four new clicks.
        if (weatherTabClicks.size() > tabClickInterval) {
            weatherTabClicks.clear();
            return true;
        }else {
            return false;
        }
    }
    private boolean withinDailyLimit() {
        if (maxDialogTimes < 0) {
            return true;
        }
        if (maxDialogTimes == 0) {
            return false;
        }
        if (showCountToday >= maxDialogTimes) {
            return false;
        }else {
            return true;
        }
    }
    public boolean shouldShowStoragePermissionDialog () {

        if(forceShow){
            forceShow = false;
            return true;
        }
        if (!isSameDay(lastShowTime)) {
            showCountToday = 0;
        }
        // Because of &&, the click list is checked and cleared only when the daily limit allows a
        // show. The forced first show above touches neither the click list nor the stored count.
        return withinDailyLimit() && hasEnoughTabClicks();
    }
}
