package com.dradenix.mjweather.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.mjweather.R;
import com.dradenix.requestcore.MJProperty;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.AppDelegate;

import java.util.List;

public class SettingNoUpgradeEvent {

    private void showUpgradeNoticeDialog(Activity activity) {
        new MJDialogDefaultControl.Builder(activity).title(R.string.alert_info).content(R.string
                .is_now).positiveText(R.string.ok).onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
            @Override
            public void onClick(MJDialog dialog, ETypeAction which) {
                // OK logs "1" with property "1"; in the market variant, rate logs "1" with
                // property "2" and close logs "0".
                EventManager.getInstance().notifEvent(EVENT_TAG.UPDATE_NO_SET_ALERT_CLICK, "1", EventParams
                        .getProperty("1"));
            }
        }).show();
        // The show event is "0" for this plain variant and "1" for the market variant.
        EventManager.getInstance().notifEvent(EVENT_TAG.UPDATE_NO_SET_ALERT_SHOW, "0");
    }

    private void showMarketDialog(Activity activity, final Intent marketIntent) {
        new MJDialogDefaultControl.Builder(activity).title(R.string.alert_info).content(R.string
                .is_now).positiveText(R.string.give_score).negativeText(R.string.close).onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
            @Override
            public void onClick(MJDialog dialog1, ETypeAction which) {
                // The chooser gets an empty title; FLAG_ACTIVITY_NEW_TASK is required because it
                // is started from the application context rather than from an activity.
                Intent intent = Intent.createChooser(marketIntent, "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppDelegate.getAppContext().startActivity(intent);
                EventManager.getInstance().notifEvent(EVENT_TAG.UPDATE_NO_SET_ALERT_CLICK, "1", EventParams
                        .getProperty("2"));
            }
        }).onNegative(new MJDialogDefaultControl.SingleButtonCallback() {
            @Override
            public void onClick(MJDialog dialog, ETypeAction which) {
                EventManager.getInstance().notifEvent(EVENT_TAG.UPDATE_NO_SET_ALERT_CLICK, "0");
            }
        }).show();
        EventManager.getInstance().notifEvent(EVENT_TAG.UPDATE_NO_SET_ALERT_SHOW, "1");
    }

    /**
     * queryIntentActivities with flags 0 lists the activities matching the link; a null or empty
     * list means no market app, so the plain dialog is used.
     */
    public void noUpdateDialog(Activity activity) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://details?id=" + MJProperty.getPackageName()));
        // 查找市场应用
        List<ResolveInfo> resolves = AppDelegate.getAppContext().getPackageManager().queryIntentActivities
                (marketIntent, 0);
        boolean hasStore = false;
        if (resolves != null && !resolves.isEmpty()) {
            hasStore = true;
        }

        if (hasStore) {
            showMarketDialog(activity, marketIntent);
        } else {
            showUpgradeNoticeDialog(activity);
        }
    }

}
