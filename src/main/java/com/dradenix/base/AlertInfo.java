/*
 * Resolves the display resources for one alert. The constructor sets the list icon and the detail
 * icon from the alert id, then sets the background, color and level from the alert type.
 */
package com.dradenix.base;

public class AlertInfo {
    public int mAlertBg = -1;
    public int mAlertColor = -1;
    public int mAlertIcon = -1;
    public int mAlertIconForDetail = -1;
    public int mAlertLevel = -1;

    public AlertInfo(int alertId, String alertType) {
        setAlertIconById(alertId);
        setAlertIconForDetailById(alertId, alertType);
        initAlertBg(alertType);
    }

    private void initAlertBg(String alertType) {
        // This acts as a two-slot out-parameter: getAlertBg may write the color into slot 0 and
        // the level into slot 1. Any slot it leaves unwritten keeps -1 in the field.
        int[] colorAndLevel = {-1, -1};
        this.mAlertBg = AlertBGColor.getAlertBg(alertType, colorAndLevel);
        this.mAlertColor = colorAndLevel[0];
        this.mAlertLevel = colorAndLevel[1];
    }

    public void setAlertIconById(int alert_id) {
        this.mAlertIcon = new AlertDrawable(alert_id).getAlertIconID();
    }

    public void setAlertIconForDetailById(int alert_id, String alertType) {
        this.mAlertIconForDetail = new AlertDetailIconDrawable(alert_id, alertType).getAlertIconID();
    }
}
