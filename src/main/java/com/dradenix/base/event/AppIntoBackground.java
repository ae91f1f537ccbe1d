package com.dradenix.base.event;

/**
 * Posted when the app goes to the background (true) or comes back to the foreground (false).
 */
public class AppIntoBackground {
    public final boolean isBackground;

    public AppIntoBackground(boolean isBackground) {
        this.isBackground = isBackground;
    }
}
