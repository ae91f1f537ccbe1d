package com.dradenix.base;

/**
 * Background, colour and level of an alert, read from the colour word in its name
 * ("暴雨蓝色预警" is level 1, yellow 2, orange 3, red 4).
 */
public class AlertBGColor {

    /**
     * @param colorAndLevel out-parameter: slot 0 gets the colour resource, slot 1 the level (0 when
     *                      the name holds no colour)
     * @return the background drawable resource
     */
    public static int getAlertBg(String alertType, int[] colorAndLevel) {
        int level = getAlertLevel(alertType);
        int bg;
        int color;
        switch (level) {
            case 1:
                bg = R.drawable.alert_bg_blue;
                color = R.color.alert_blue;
                break;
            case 2:
                bg = R.drawable.alert_bg_yellow;
                color = R.color.alert_yellow;
                break;
            case 3:
                bg = R.drawable.alert_bg_orange;
                color = R.color.alert_orange;
                break;
            case 4:
                bg = R.drawable.alert_bg_red;
                color = R.color.alert_red;
                break;
            default:
                bg = R.drawable.alert_bg_default;
                color = R.color.alert_default;
                break;
        }
        if (colorAndLevel != null) {
            if (colorAndLevel.length > 0) {
                colorAndLevel[0] = color;
            }
            if (colorAndLevel.length > 1) {
                colorAndLevel[1] = level;
            }
        }
        return bg;
    }

    static int getAlertLevel(String alertType) {
        if (alertType == null) {
            return 0;
        }
        if (alertType.contains("红色")) {
            return 4;
        }
        if (alertType.contains("橙色")) {
            return 3;
        }
        if (alertType.contains("黄色")) {
            return 2;
        }
        if (alertType.contains("蓝色")) {
            return 1;
        }
        return 0;
    }
}
