/*
 * Answers DeviceInfo queries through Android system services, PackageManager and java.net, mostly
 * through ReflectHelper calls. Each public method except getPackageInfo catches any Throwable,
 * logs it and returns null, -1 or an empty string. The three phone methods share a telephony
 * service object that is fetched on first use and cached in a field. The two checked variants also
 * test the API level and ask DeviceInfoManager's current provider through isAllowed, so their
 * results depend on which provider is installed. getPackageInfo caches its PackageManager, while
 * the three intent queries fetch a new one on each call.
 */
package com.mob.tools.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.mob.tools.MobLog;
import com.mob.tools.utils.ReflectHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public class TelephonyDeviceInfo implements DeviceInfo {
    /**
     * Must be non-null: the other methods would catch and log the resulting NullPointerException,
     * but getPackageInfo would throw it to the caller.
     */
    private Context context;
    /**
     * Held as Object because it is only used through reflection. If getSystemService returns null,
     * the field stays null and the lookup is tried again on the next call.
     */
    private Object telephonyManager;
    private PackageManager packageManager;

    public TelephonyDeviceInfo(Context context) {
        this.context = context;
    }

    @Override
    public String getCheckedPhoneString() {
        String result = null;
        try {
            // Reads only below API level 29 and only when the current provider's isAllowed accepts
            // the encoded argument; otherwise it returns null without touching the telephony
            // service.
            if (Build.VERSION.SDK_INT < 29 &&
                    DeviceInfoManager.getInstance(context).getProvider().isAllowed(
                            com.mob.commons.strings.StringDecoder.decode("035Qegel%i;eifdef)iAfmNfj<eiCmMefghgheffdelfmhehdfkgjeehhidglfghdeefifjfkfjhd"))) {
                if (telephonyManager == null) {
                    telephonyManager = getSystemService(Context.TELEPHONY_SERVICE);
                }
                // invokeMethod catches its own failures and returns null, so a failing reflective
                // call yields null without reaching the outer catch.
                result = invokeMethod(telephonyManager,
                        com.mob.commons.strings.StringDecoder.decode("011YggSjeAgjOjkQefehHjUfh0i"));
            }
        } catch(Throwable t) {
            MobLog.getInstance().w(t);
        }
        return result;
    }

    @Override
    public Enumeration<NetworkInterface> getNetworkInterfaces() {
        Enumeration<NetworkInterface> nis = null;
        try {
            nis = NetworkInterface.getNetworkInterfaces();
        } catch(Throwable t) {
            MobLog.getInstance().w(t);
        }
        return nis;
    }

    @Override
    public ResolveInfo resolveActivity(Intent intent, int flags) {
        ResolveInfo resolveInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Explicit parameter types select the (Intent, int) overload; flags is boxed to
            // Integer and matched against int.class.
            resolveInfo = (ResolveInfo) ReflectHelper.invokeInstanceMethod(packageManager,
                    "resolveActivity", new Object[]{intent, flags},
                    new Class[]{Intent.class, int.class});
        } catch(Throwable t) {
            MobLog.getInstance().w(t);
        }
        return resolveInfo;
    }

    @Override
    public int getCheckedPhoneInt() {
        int result = -1;
        try {
            // The API gate is the reverse of the string variants: it reads only at level 24 and
            // above, and otherwise returns -1.
            if (Build.VERSION.SDK_INT >= 24 &&
                    DeviceInfoManager.getInstance(context).getProvider().isAllowed(
                            com.mob.commons.strings.StringDecoder.decode("035'egel-iQeifdefPi_fmGfj-ei-mJefghgheffdelfmhehdfkgjeehhidglfghdeefifjfkfjhd"))) {
                if (telephonyManager == null) {
                    telephonyManager = getSystemService(Context.TELEPHONY_SERVICE);
                }
                // If the reflective call returns null, unboxing the Integer throws
                // NullPointerException; the outer catch logs it and the result stays -1.
                result = (Integer) ReflectHelper.invokeInstanceMethod(telephonyManager,
                        com.mob.commons.strings.StringDecoder.decode("018>gg0je@gjegLe>egfg*je-gefdeiekfjej@fj"));
            }
        } catch(Throwable t) {
            MobLog.getInstance().w(t);
        }
        return result;
    }

    @Override
    public List<ResolveInfo> queryServices(Intent intent, int flags) {
        List<ResolveInfo> resolveList = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            resolveList = (List<ResolveInfo>) ReflectHelper.invokeInstanceMethod(packageManager,
                    "queryIntentServices", new Object[]{intent, flags},
                    new Class[]{Intent.class, int.class});
        } catch(Throwable t) {
            MobLog.getInstance().w(t);
        }
        return resolveList;
    }

    @Override
    public int getPhoneInt() {
        // Unlike the checked variants, there is no API-level or isAllowed test: any caller reaches
        // the telephony service directly.
        int result = -1;
        try {
            if (telephonyManager == null) {
                telephonyManager = getSystemService(Context.TELEPHONY_SERVICE);
            }
            result = (Integer) ReflectHelper.invokeInstanceMethod(telephonyManager,
                    com.mob.commons.strings.StringDecoder.decode("0148ggHjeIfg,je?gefdeiekfjej3fj"));
        } catch(Throwable t) {
            MobLog.getInstance().w(t);
        }
        return result;
    }

    /**
     * Returns null and logs a warning if the context lookup throws, so callers must handle a null
     * service.
     */
    public Object getSystemService(String servieName) {
        Object obj = null;
        try {
            obj = context.getSystemService(servieName);
        } catch(Throwable t) {
            MobLog.getInstance().w(t);
        }
        return obj;
    }

    @Override
    public String getCheckedPhoneStringAt(int index) {
        String result = null;
        try {
            if (Build.VERSION.SDK_INT < 29 &&
                    DeviceInfoManager.getInstance(context).getProvider().isAllowed(
                            com.mob.commons.strings.StringDecoder.decode("035%egel!iWeifdefKiJfmGfjYei%m%efghgheffdelfmhehdfkgjeehhidglfghdeefifjfkfjhd"))) {
                if (telephonyManager == null) {
                    telephonyManager = getSystemService(Context.TELEPHONY_SERVICE);
                }
                // index is boxed, and int.class selects the primitive overload. No range check is
                // done here: an out-of-range index fails inside the target method, which
                // invokeMethodWithTypes logs, and the result is null.
                result = (String) invokeMethodWithTypes(telephonyManager,
                        com.mob.commons.strings.StringDecoder.decode("011.gg.jeUgjYjk efeh2j-fhLi"),
                        new Object[]{index}, new Class[]{int.class});
            }
        } catch(Throwable t) {
            MobLog.getInstance().w(t);
        }
        return result;
    }

    @Override
    public String lookupValue(String key) {
        // Defaults to an empty string, while lookupValueWithArg defaults to null, so a failed
        // lookup looks different depending on which method was called.
        String value = "";
        try {
            Object obj = ReflectHelper.invokeStaticMethod(ReflectHelper.importClass(
                    com.mob.commons.strings.StringDecoder.decode("027SegelViUeifdef0iDfmfdghfmfiejgh[ejm0hheifdSfj)ei=e%ef8jSgh")),
                    com.mob.commons.strings.StringDecoder.decode("003Ogg'je"), key);
            if (obj != null) {
                // String.valueOf turns non-String results into text; for example, an Integer 5
                // becomes "5".
                value = String.valueOf(obj);
            }
        } catch(Throwable t) {
            MobLog.getInstance().w(t);
        }
        return value;
    }

    @Override
    public String lookupValueWithArg(String key, String arg) {
        String value = null;
        try {
            Object obj = ReflectHelper.invokeStaticMethod(ReflectHelper.importClass(
                    com.mob.commons.strings.StringDecoder.decode("027RegelUi;eifdef>i.fmfdghfmfiejgh2ejm$hheifdHfj[ei0e5ef2j8gh")),
                    com.mob.commons.strings.StringDecoder.decode("003@ggGje"), key, arg);
            if (obj != null) {
                value = String.valueOf(obj);
            }
        } catch(Throwable t) {
            MobLog.getInstance().w(t);
        }
        return value;
    }

    @Override
    public List<ResolveInfo> queryActivities(Intent intent, int flags) {
        List<ResolveInfo> resolveList = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            resolveList = (List<ResolveInfo>) ReflectHelper.invokeInstanceMethod(packageManager,
                    "queryIntentActivities", new Object[]{intent, flags},
                    new Class[]{Intent.class, int.class});
        } catch(Throwable t) {
            MobLog.getInstance().w(t);
        }
        return resolveList;
    }

    @Override
    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        // Cached on first use. NameNotFoundException and any other exception reach the caller,
        // unlike the other methods.
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        return packageManager.getPackageInfo(packageName, flags);
    }

    @Override
    public Enumeration<InetAddress> getInetAddresses(NetworkInterface nif) {
        Enumeration<InetAddress> addresses = null;
        try {
            // A null nif makes the reflective call fail; the failure is caught and the result is
            // null.
            addresses = (Enumeration<InetAddress>) ReflectHelper.invokeInstanceMethod(nif, "getInetAddresses");
        } catch(Throwable t) {
            MobLog.getInstance().w(t);
        }
        return addresses;
    }

    /**
     * Logs at debug level, not warn, so failures here are quieter than those in the public
     * methods. T is unchecked: a wrong type surfaces as ClassCastException where the caller
     * assigns the result.
     */
    public <T> T invokeMethod(Object obj, String methodName, Object... values) {
        T result = null;
        try {
            result = ReflectHelper.invokeInstanceMethod(obj, methodName, values);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return result;
    }

    /**
     * The explicit types let primitive parameters such as int be matched, since the values array
     * holds only boxed objects.
     */
    public <T> T invokeMethodWithTypes(Object obj, String method, Object[] values, Class<?>[] types) {
        T result = null;
        try {
            result = ReflectHelper.invokeInstanceMethod(obj, method, values, types);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return result;
    }
}
