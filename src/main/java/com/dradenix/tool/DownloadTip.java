/*
 * Opens an app by package name when the package manager has a launch intent for it. Otherwise it
 * sends the user to a store details page through a chooser, or shows a toast when no store can
 * handle that page. Every step reads the Context from AppDelegate, so initContext must run first.
 */
package com.dradenix.tool;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * 打开或下载指定包名的应用
 */
public class DownloadTip {

    public static final String MJ_PKG_NAME = "com.dradenix.mjweather";
    /**
     * 是否已安装
     */
    public static boolean isInstalled(String pkgName) {
        Intent install = AppDelegate.getAppContext().getPackageManager().getLaunchIntentForPackage(pkgName);
        return install != null;
    }

    /**
     * 打开已安装的应用
     */
    private static void openInstalledApp(String pkgName) {
        Intent installApp = AppDelegate.getAppContext().getPackageManager().getLaunchIntentForPackage(pkgName);
        if (installApp != null) {
            AppDelegate.getAppContext().startActivity(installApp);
        } else {
            ToastTool.showToast("打开失败");
        }
    }

    /**
     * 打开或下载
     */
    public static void openOrDownload(String pkgName) {
        if (isInstalled(pkgName)) {
            openInstalledApp(pkgName);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + pkgName));
            List<ResolveInfo> appList = AppDelegate.getAppContext().getPackageManager().queryIntentActivities(intent, 0);
            // Checks that some activity resolves the market URI before starting it, since starting
            // an intent with no handler throws ActivityNotFoundException.
            boolean isHasAppMarket = appList != null && !appList.isEmpty();
            if (isHasAppMarket) {
                intent = Intent.createChooser(intent, "");
                // NEW_TASK is needed because the chooser is started from the application Context,
                // not from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppDelegate.getAppContext().startActivity(intent);
            } else {
                ToastTool.showToast("无应用市场可供下载！");
            }
        }
    }
}
