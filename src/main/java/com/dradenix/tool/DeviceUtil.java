package com.dradenix.tool;

/**
 * 屏幕尺寸，转交 {@link DeviceTool}
 */
public class DeviceUtil {

    public static int getScreenWidth() {
        return DeviceTool.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DeviceTool.getScreenHeight();
    }
}
