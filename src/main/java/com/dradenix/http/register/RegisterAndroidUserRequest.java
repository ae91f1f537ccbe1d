/*
 * Builds the Android registration request. The constructor puts a map of device identifiers and
 * hardware sizes into the parameters, and adds pid as a common parameter only when it is
 * non-empty. buildDeviceInfo reads each value from DeviceTool and Build at construction time.
 * method() sends the parameters as JSON through POST_JSON with DefaultEncryptParamImpl.
 */
package com.dradenix.http.register;

import android.os.Build;
import android.text.TextUtils;

import com.dradenix.http.weather.entity.RegisterResp;
import com.dradenix.requestcore.encrypt.DefaultEncryptParamImpl;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_JSON;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;

import java.util.HashMap;
import java.util.Map;

/**
 * Register android user
 */
public class RegisterAndroidUserRequest extends RegisterBaseRequest<RegisterResp> {

    public RegisterAndroidUserRequest(String pid) {
        super("json/regAndroid");
        addParamWithMap(buildDeviceInfo());
        if (!TextUtils.isEmpty(pid)) {
            addCommonKeyValue("pid", pid);
        }
    }

    private Map<String, Object> buildDeviceInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("imeis", DeviceTool.getTotalId(AppDelegate.getAppContext()));
        map.put("model", Build.MODEL);
        map.put("mac", DeviceTool.getRealMac());
        map.put("androidID", DeviceTool.getAndroidID());
        map.put("serialNum", DeviceTool.getSerial());
        map.put("cpuID", DeviceTool.getCPUSerial());
        map.put("cpuModel", DeviceTool.getCPUModel());
        map.put("basebandVer", DeviceTool.getBaseBound());
        map.put("sdCardID", DeviceTool.getSDCardID());
        long ramTotal = DeviceTool.getRAMTotalMemorySize();
        long romTotal = DeviceTool.getTotalRomSize();
        map.put("ramTotal", ramTotal);
        map.put("romTotal", romTotal);
        // Usage is derived as total minus available: e.g. a total of 4000 with 1500 available
        // sends 2500, in whatever unit DeviceTool returns.
        map.put("RamUsage", ramTotal - DeviceTool.getRAMAvailableMemorySize());
        map.put("RomUsage", romTotal - DeviceTool.getTotalRomAvailableSize());
        return map;
    }

    @Override
    protected MJMethod method() {
        return new POST_JSON(new DefaultEncryptParamImpl());
    }
}
