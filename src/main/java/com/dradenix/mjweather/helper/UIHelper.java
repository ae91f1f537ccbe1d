/*
 * Small UI helpers: a network check that toasts when offline, address strings built from cached
 * weather data or the located area, title bar setup with or without a location icon, a version
 * info dialog, and log sharing. packShareLog packs the log on an IO pool thread and hands the file
 * to doLogShare. doLogShare opens a share chooser, first with a file URI and, if starting that
 * throws, with a FileProvider URI. formatLocationAddressUseWeatherData resolves the city and
 * street, then leaves the language rule to formatAddressInfo.
 */
package com.dradenix.mjweather.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.mjweather.R;
import com.dradenix.requestcore.MJProperty;
import com.dradenix.statistics.upload.XlogUploader;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.preferences.units.ELanguage;
import com.dradenix.tool.preferences.units.SettingCenter;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.toast.PatchedToast;
import com.dradenix.weatherprovider.data.Detail;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * UI相关的小工具，快捷设置UI显示
 *
 */
public class UIHelper {


    /**
     * Produces one "key : value" line per item. The build fields are fixed strings; the rest are
     * read from the area manager, ProcessPrefer and MJProperty at call time.
     */
    private static String buildVersionInfo(Activity activity) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append("build type").append(" : ").append("prodrelease").append("\n");
        infoBuilder.append("branch name").append(" : ").append("release/8.0302.02").append("\n");
        infoBuilder.append("build time").append(" : ").append(simpleDateFormat.format(new Date(1775535271752L))).append("\n");
        infoBuilder.append("last commit").append(" : ").append("61a6259").append("\n");
        AreaInfo current = MJAreaManager.getCurrentArea(AppDelegate.getAppContext());
        // -1 is shown when no current area is set.
        infoBuilder.append("currentCityId").append(" : ").append(current != null ? current.cityId : -1).append("\n");
        infoBuilder.append("uid").append(" : ").append(new ProcessPrefer().getUserID()).append("\n");
        infoBuilder.append("snsid").append(" : ").append(new ProcessPrefer().getSnsId()).append("\n");
        infoBuilder.append("channel").append(" : ").append(MJProperty.getChannel()).append("\n");
        infoBuilder.append("version").append(" : ").append(MJProperty.getAppVersion()).append("\n");
        infoBuilder.append("identifier").append(" : ").append(MJProperty.getIdentifier()).append("\n");
        infoBuilder.append("current-avatarId").append(" : ").append(MJProperty.getCurrAvatarID()).append("\n");
        infoBuilder.append("push token").append(" : ").append(new ProcessPrefer().getClientId()).append("\n");
        return infoBuilder.toString();
    }

    /**
     * Returns the connectivity result and shows the network error toast only on false, so callers
     * just test the boolean.
     */
    public static boolean checkNetOnlineOrNotWithToast() {
        if (DeviceTool.isConnected()) {
            return true;
        } else {
            ToastTool.showToast(R.string.network_exception);
            return false;
        }
    }

    /**
     * This runs on the worker thread from packShareLog. FLAG_ACTIVITY_NEW_TASK is needed because
     * the context may not be an Activity.
     */
    public static void doLogShare(File logFile, Context context) {
        Uri uri = Uri.fromFile(logFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("application/zip");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(Intent.createChooser(intent, "分享日志"));
            MJLogger.i("packShareLog", "startActivity using Uri.fromFile");
        } catch (Exception e) {
            MJLogger.e("packShareLog", e);
            // The authority must match a FileProvider declared by the app whose paths cover the
            // log file, or getUriForFile throws.
            Uri newFileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".storage.fileprovider", logFile);
            Intent intentFileProvider = new Intent(Intent.ACTION_SEND);
            intentFileProvider.putExtra(Intent.EXTRA_STREAM, newFileUri);
            intentFileProvider.setDataAndType(newFileUri, "application/zip");
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI.
            intentFileProvider.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intentFileProvider, "分享日志"));
        }
    }

    /**
     * 语言选择为中文，显示为：城市 街道，   其它语言只显示城市
     *
     * @param cityName 城市名称
     * @param streetName 街道名称
     */
    public static String formatAddressInfo(String cityName, String streetName) {
        StringBuilder addressInfo = new StringBuilder();
        // Any language other than CN counts as true here, not only English.
        boolean isEnglishLanguage = SettingCenter.getInstance().getCurrentLanguage() != ELanguage.CN;
        // For example, ("A", "B") gives "A B" for CN and "A" otherwise, and ("A", "") gives "A".
        // ("", "B") gives an empty string, because a street is never shown without a city.
        if (!TextUtils.isEmpty(cityName) || !TextUtils.isEmpty(streetName)) {
            if (!TextUtils.isEmpty(cityName)) {
                if (TextUtils.isEmpty(streetName) || isEnglishLanguage) {
                    //非中文环境只显示城市 或者 没有街道 显示城市
                    addressInfo.append(cityName);
                } else {
                    addressInfo.append(cityName).append(" ").append(streetName);
                }
            }
        }
        return addressInfo.toString();
    }

    /**
     * 使用weather数据，格式化定位信息
     */
    public static String formatLocationAddressUseWeatherData(Context context) {
        String weatherCity = "";
        String weatherStreet = "";

        // Only the entry stored under id -99 is read. A null weather or detail leaves both parts
        // empty.
        Weather weather = WeatherProvider.getInstance().getWeather(-99);
        Detail detailInfo = weather == null ? null : weather.mDetail;
        if (detailInfo != null) {
            // Prefers the brief city name and falls back to the full name when it is empty.
            String city = TextUtils.isEmpty(weather.mDetail.cityBriefName) ? weather.mDetail.mCityName : weather.mDetail.cityBriefName;
            String street = weather.mDetail.mStreetName;

            weatherCity = city;
            // The street is dropped when it is empty or repeats the city, so "A"/"A" is not shown
            // twice.
            weatherStreet = (TextUtils.isEmpty(street) || TextUtils.equals(city, street)) ? "" : street;
        }

        // If the weather gave no city, the located area's name is used. A street found earlier is
        // still kept and passed on with it.
        if (TextUtils.isEmpty(weatherCity)) {
            AreaInfo gpsArea = MJAreaManager.getLocationArea(context);
            if (gpsArea != null && !TextUtils.isEmpty(gpsArea.cityName)) {
                weatherCity = gpsArea.cityName;
            } else {
                weatherCity = "";
            }
        }
        return formatAddressInfo(weatherCity, weatherStreet);
    }

    public static void packShareLog(final Context context) {
        if (context == null) {
            return;
        }
        // The toast comes first because packing may take a while on the pool thread.
        PatchedToast.makeText(context, "请稍候", Toast.LENGTH_LONG).show();
        MJPools.executeWithMJThreadPool(new Runnable() {
            @Override
            public void run() {
                File logFile = XlogUploader.doPackLog(context);
                // If packing returns null, nothing is shared and no further message appears.
                if (logFile != null) {
                    doLogShare(logFile, context);
                }
            }
        }, ThreadType.IO_THREAD, ThreadPriority.NORMAL);
    }

    public static void setTitleBarWithAddressLocationIcon(MJTitleBar titleBar, String cityName) {
        titleBar.setTitleText(cityName);
        titleBar.setTitleRightIcon(R.drawable.location_tag);
        // Middle ellipsizing keeps both the start and the end of a long city name visible.
        titleBar.setTitleEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    public static void setTitleBarWithoutAddressLocationIcon(MJTitleBar titleBar, String cityName) {
        titleBar.setTitleText(cityName);
        // Passes 0 where the other variant passes the location tag drawable id.
        titleBar.setTitleRightIcon(0);
        titleBar.setTitleEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    /**
     * 显示版本信息：构建类型、分支名、打包构建时间、最后的提交版本及设备、用户相关信息
     */
    public static void showVersionInfo(Activity activity) {
        if (activity == null) {
            return;
        }
        // The content is rebuilt on each call, so the city and account fields reflect the moment
        // the dialog opens.
        new MJDialogDefaultControl.Builder(activity)
                .content(buildVersionInfo(activity))
                .contentClickable(true)
                .title("版本信息")
                .show();
    }
}
