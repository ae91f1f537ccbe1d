package com.dradenix.base;

/**
 * Maps an alert icon id to its small icon; ids of 0 or below have no known icon.
 */
public class AlertDrawable {
    private int alertId;

    public AlertDrawable(int alertId) {
        this.alertId = alertId;
    }

    public int getAlertIconID() {
        return alertId > 0 ? R.drawable.alert_icon : R.drawable.alert_icon_na;
    }

    /**
     * Gray variant, for notification large icons before API 21.
     */
    public int getAlertGrayIconID() {
        return R.drawable.alert_icon_gray;
    }
}
