/*
 * Declares the low-level device lookups: phone-service values read by reflection (some only after
 * a provider grants permission), package and intent queries, static key-value lookups, and network
 * interface enumeration. Only getPackageInfo declares a checked exception, so callers of every
 * other method get a return value even when the lookup fails.
 */
package com.mob.tools.device;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

/**
 * The implementation shown here, TelephonyDeviceInfo, catches failures in the other methods and
 * returns null, -1 or an empty string instead.
 */
public interface DeviceInfo {

    /** 经提供方许可后，反射读取电话服务的字符串值 */
    String getCheckedPhoneString();

    /** 获取所有的网络接口 */
    Enumeration<NetworkInterface> getNetworkInterfaces();

    /** 获取与Intent最佳匹配的Activity信息 */
    ResolveInfo resolveActivity(Intent intent, int flags);

    /** 经提供方许可后，反射读取电话服务的整数值 */
    int getCheckedPhoneInt();

    /** 查询与Intent匹配的服务信息 */
    List<ResolveInfo> queryServices(Intent intent, int flags);

    /** 反射读取电话服务的整数值 */
    int getPhoneInt();

    /** 经提供方许可后，按序号反射读取电话服务的字符串值 */
    String getCheckedPhoneStringAt(int index);

    /** 反射调用静态方法按键取值，失败时返回空串 */
    String lookupValue(String key);

    /** 反射调用静态方法按键和附加参数取值，失败时返回null */
    String lookupValueWithArg(String key, String arg);

    /** 查询与Intent匹配的Activity信息 */
    List<ResolveInfo> queryActivities(Intent intent, int flags);

    /** 获取指定包的包信息 */
    PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException;

    /** 获取网络接口的IP地址 */
    Enumeration<InetAddress> getInetAddresses(NetworkInterface nif);

}
