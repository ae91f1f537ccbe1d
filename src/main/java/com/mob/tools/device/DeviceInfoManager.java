/*
 * Holds one process-wide manager that hands out device-information providers. getInstance records
 * the application context. The provider getters lazily build a DefaultDeviceInfo or a
 * DeviceInfoBase around that context. A provider installed through setCustomProvider takes
 * precedence over the default in getProvider. DefaultDeviceInfo answers every query it overrides
 * with null, -1 or false, or with a null callback result. Call getInstance with a non-null context
 * before asking for a provider: a provider built earlier keeps a null context.
 */
package com.mob.tools.device;

import android.content.Context;
import android.location.Location;

import com.mob.tools.utils.ReflectHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceInfoManager {
    /**
     * Created eagerly at class load, so every caller shares this one object, whatever context it
     * passes to getInstance.
     */
    private static com.mob.tools.device.DeviceInfoManager instance = new com.mob.tools.device.DeviceInfoManager();
    /**
     * Volatile so that a value written by one thread is seen by others; the provider fields below
     * are volatile for the same reason.
     */
    private volatile Context context;
    private volatile DeviceProvider defaultProvider;
    private volatile DeviceProvider fallbackProvider;
    private volatile DeviceProvider customProvider;

    /**
     * Only the first non-null context is kept; later contexts are ignored. For example,
     * getInstance(null) followed by getInstance(activity) stores the activity's application
     * context, and a third call with another context changes nothing.
     */
    public static com.mob.tools.device.DeviceInfoManager getInstance(Context context) {
        if(instance.context == null && context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Built once and then reused, so it keeps whatever context the manager held at that moment; a
     * context set later by getInstance does not reach an existing default provider.
     */
    public DeviceProvider getDefaultProvider() {
        if(defaultProvider == null) {
            defaultProvider = new com.mob.tools.device.DeviceInfoManager.DefaultDeviceInfo(context);
        }
        return defaultProvider;
    }

    /**
     * Same lazy build as the default provider, but a plain DeviceInfoBase. getProvider never
     * returns it, so it is reached only through this getter.
     */
    public DeviceProvider getFallbackProvider() {
        if(fallbackProvider == null) {
            fallbackProvider = new DeviceInfoBase(context);
        }
        return fallbackProvider;
    }

    /**
     * Passing null clears the override, and getProvider then returns the default provider again.
     */
    public void setCustomProvider(DeviceProvider provider) {
        this.customProvider = provider;
    }

    /**
     * A custom provider wins whenever one is set; otherwise the lazily built DefaultDeviceInfo is
     * returned.
     */
    public DeviceProvider getProvider() {
        if(customProvider == null) {
            return getDefaultProvider();
        }
        return customProvider;
    }

    /** 所有查询均返回空值或默认值的实现 */
    public static class DefaultDeviceInfo extends DeviceInfoBase {
        /**
         * The context goes straight to DeviceInfoBase. None of the overrides below read it, and
         * isAllowed is not overridden here, so permission answers come from DeviceInfoBase.
         */
        public DefaultDeviceInfo(Context context) {
            super(context);
        }

        @Override
        public void requestDeviceInfo(ReflectHelper.ResultCallback<HashMap<String, Object>, Void> callback) {
            // The callback runs synchronously on the caller's thread with a null map, so receivers
            // must handle null. A null callback throws NullPointerException here.
            callback.onResult(null);
        }

        @Override
        public String[] getSupportedAbis() {
            return null;
        }

        @Override
        public String getModel() {
            return null;
        }

        @Override
        public int getScreenWidth() {
            // -1 is the "unknown" value for every integer getter in this class. Check for it
            // before using the value as a size or a divisor.
            return -1;
        }

        @Override
        public int getScreenHeight() {
            return -1;
        }

        @Override
        public int getScreenDensity() {
            return -1;
        }

        @Override
        public int getBatteryLevel() {
            return -1;
        }

        @Override
        public int getBatteryStatus() {
            return -1;
        }

        @Override
        public int getCpuCount() {
            return -1;
        }

        @Override
        public int getNetworkType() {
            return -1;
        }

        @Override
        public int getDataNetworkType() {
            return -1;
        }

        @Override
        public ArrayList<HashMap<String, Object>> getNeighboringCells() {
            return null;
        }

        @Override
        public HashMap<String, Object> getWifiInfo() {
            return null;
        }

        @Override
        public ArrayList<HashMap<String, Object>> getWifiScanResults() {
            return null;
        }

        @Override
        public boolean isSimReady() {
            // Boolean queries all answer false, so "not ready", "not rooted" and "not installed"
            // cannot be told apart from "not known".
            return false;
        }

        @Override
        public HashMap<String, Object> getBatteryInfo() {
            return null;
        }

        @Override
        public ArrayList<ArrayList<String>> getMountPoints() {
            return null;
        }

        @Override
        public int getCellId() {
            return -1;
        }

        @Override
        public int getCellLac() {
            return -1;
        }

        @Override
        public HashMap<String, HashMap<String, Long>> getNetworkTraffic() {
            return null;
        }

        @Override
        public HashMap<String, Long> getDiskUsage() {
            return null;
        }

        @Override
        public int getSignalStrength() {
            return -1;
        }

        @Override
        public Location getLocation(int limit, int index, boolean inauto) {
            // All three arguments are ignored, and the result is null for any input.
            return null;
        }

        @Override
        public ArrayList<HashMap<String, String>> getInstalledApps(boolean getHomeName) {
            // getHomeName has no effect, and the result is null, not an empty list.
            return null;
        }

        @Override
        public boolean isRooted() {
            return false;
        }

        @Override
        public boolean isPackageInstalled(String pkn) {
            return false;
        }

        @Override
        public String getBrand() {
            return null;
        }

        @Override
        public String getManufacturer() {
            return null;
        }

        @Override
        public String getSerial() {
            return null;
        }

        @Override
        public boolean isLocationEnabled() {
            return false;
        }

        @Override
        public int getOsVersionCode() {
            return -1;
        }

        @Override
        public ArrayList<HashMap<String, String>> getRunningApps() {
            return null;
        }

        @Override
        public HashMap<String, Object> getCpuInfo() {
            return null;
        }

        @Override
        public HashMap<String, String> getBuildProperties() {
            return null;
        }

        @Override
        public String getBoardName() {
            return null;
        }

        @Override
        public HashMap<String, Object> getMemoryInfo() {
            return null;
        }

        @Override
        public HashMap<String, Object> getStorageInfo() {
            return null;
        }

        @Override
        public String getFingerprint() {
            return null;
        }

        @Override
        public ArrayList<HashMap<String, String>> getAccounts() {
            return null;
        }

        @Override
        public String getBootloader() {
            return null;
        }

        @Override
        public String getHardware() {
            return null;
        }

        @Override
        public String getKernelVersion() {
            return null;
        }

        @Override
        public HashMap<String, Object> getDisplayInfo() {
            return null;
        }

        @Override
        public ArrayList<HashMap<String, Object>> getSensors() {
            return null;
        }

        @Override
        public String getAppVersionName(String pkn) {
            return null;
        }

        @Override
        public boolean isEmulator() {
            return false;
        }

        @Override
        public String getAppName(String pkn) {
            return null;
        }

        @Override
        public boolean isDebuggable() {
            return false;
        }

        @Override
        public List<String> getRequestedPermissions(String pInfo) {
            // The argument is not read; the result is null, not an empty list.
            return null;
        }

        @Override
        public boolean isAdbEnabled() {
            return false;
        }

        @Override
        public boolean isDeveloperMode() {
            return false;
        }

        @Override
        public boolean isAppRunning(String pkn) {
            return false;
        }

        @Override
        public boolean isVpnConnected() {
            return false;
        }

        @Override
        public boolean isProxyEnabled() {
            return false;
        }

        @Override
        public boolean isCharging() {
            return false;
        }

        @Override
        public boolean isScreenOn() {
            return false;
        }

        @Override
        public boolean isForeground() {
            return false;
        }

        @Override
        public boolean isWifiEnabled() {
            return false;
        }

        @Override
        public String getDeviceName() {
            return null;
        }

        @Override
        public String getOsVersionName() {
            return null;
        }

        @Override
        public String getLanguage() {
            return null;
        }

        @Override
        public String getCountry() {
            return null;
        }

        @Override
        public String[] getDnsServers() {
            return null;
        }

        @Override
        public String getCarrier() {
            return null;
        }

        @Override
        public String getCarrierName() {
            return null;
        }

        @Override
        public String getMcc() {
            return null;
        }

        @Override
        public String getMnc() {
            return null;
        }

        @Override
        public String getImsi() {
            return null;
        }

        @Override
        public String getSimSerial() {
            // Null here and in the other String getters means "unavailable", so callers must check
            // for null before calling string methods on it.
            return null;
        }
    }
}
