/*
 * Translates the module's location options into an AMap client option. Each field is copied
 * across. Debug mode forces sensor-only positioning and mock locations, and a non-positive
 * interval or timeout is replaced by a default.
 */
package com.dradenix.location.options;

import com.amap.api.location.AMapLocationClientOption;
import com.dradenix.location.util.LocationUtil;
import com.dradenix.tool.log.MJLogger;

import static com.amap.api.location.AMapLocationClientOption.AMapLocationMode.Battery_Saving;
import static com.amap.api.location.AMapLocationClientOption.AMapLocationMode.Device_Sensors;
import static com.amap.api.location.AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;

public class AmapOptionsParser implements IOptionsParser<AMapLocationClientOption> {

    /**
     * Null options or a null mode give Battery_Saving.
     */
    private AMapLocationClientOption.AMapLocationMode convertLocationMode(MJLocationOptions options) {
        // Starting at Battery_Saving also covers any enum value that the switch does not list.
        AMapLocationClientOption.AMapLocationMode mode = Battery_Saving;
        if (options == null || options.mode == null) {
            return mode;
        }
        switch (options.mode) {
            case Battery_Saving:
                mode = Battery_Saving;
                break;
            case Device_Sensors:
                mode = Device_Sensors;
                break;
            case High_Accuracy:
                mode = Hight_Accuracy;
                break;
        }
        return mode;
    }

    @Override
    public AMapLocationClientOption parseOptions(MJLocationOptions options) {
        // Null options return the library's default option unchanged.
        AMapLocationClientOption option = new AMapLocationClientOption();
        if (options != null) {
            try {
                // Read once so that the mode and the mock setting agree within this call.
                boolean debugMode = LocationUtil.isDebugMode();
                if (!debugMode) {
                    option.setLocationMode(convertLocationMode(options));
                } else {
                    option.setLocationMode(Device_Sensors);
                }
                option.setNeedAddress(options.needAddress);
                option.setOnceLocation(options.locationOnce);
                option.setWifiActiveScan(options.forceWifiScan);
                if (!debugMode) {
                    option.setMockEnable(options.allowMockLocation);
                } else {
                    option.setMockEnable(true);
                }
                // A zero or negative interval falls back to 2 * 1000 = 2000 ms; for example, 0
                // becomes 2000.
                long interval = options.interval;
                if (interval <= 0) {
                    interval = 2 * 1000;
                }
                option.setInterval(interval);
                // A zero or negative timeout falls back to 15 * 1000 = 15000 ms and is applied as
                // the HTTP timeout.
                long locationTimeOut = options.locationTimeOut;
                if (locationTimeOut <= 0) {
                    locationTimeOut = 15 * 1000;
                }
                option.setHttpTimeOut(locationTimeOut);
                option.setKillProcess(options.killProcess);
            } catch (Exception e) {
                MJLogger.e("AmapOptionsParser", e);
            }
        }
        return option;
    }
}
