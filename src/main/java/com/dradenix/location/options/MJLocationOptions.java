/*
 * Plain settings holder read by AmapOptionsParser, where a zero or negative interval or timeout
 * means use the default.
 */
package com.dradenix.location.options;

public class MJLocationOptions {
    public boolean needAddress;
    public boolean locationOnce;
    public boolean forceWifiScan;
    public boolean allowMockLocation;
    public boolean killProcess;
    public long interval;
    public long locationTimeOut;
    public MJLocationMode mode;

    public enum MJLocationMode {
        Battery_Saving,
        Device_Sensors,
        High_Accuracy
    }
}
