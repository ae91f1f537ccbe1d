package com.dradenix.base;

/**
 * Icon of an alert on the alert detail page, in the colour of its level.
 */
public class AlertDetailIconDrawable {
    private int alertId;
    private String alertType;

    public AlertDetailIconDrawable(int alertId, String alertType) {
        this.alertId = alertId;
        this.alertType = alertType;
    }

    public int getAlertIconID() {
        switch (AlertBGColor.getAlertLevel(alertType)) {
            case 1:
                return R.drawable.alert_detail_blue;
            case 2:
                return R.drawable.alert_detail_yellow;
            case 3:
                return R.drawable.alert_detail_orange;
            case 4:
                return R.drawable.alert_detail_red;
            default:
                return new AlertDrawable(alertId).getAlertIconID();
        }
    }

    /**
     * Icon by alert type id, when the level is not known.
     */
    public static int getAlertIconRes(int alertTypeId) {
        return new AlertDrawable(alertTypeId).getAlertIconID();
    }
}
