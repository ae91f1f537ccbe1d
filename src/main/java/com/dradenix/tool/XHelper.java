package com.dradenix.tool;

import android.os.Process;

import com.dradenix.tool.log.MJLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * XposedBridge、XposedHelpers类的通过反射调用
 */
public class XHelper {
    private static void collectHookedNames(Object helpers, String fieldName, List<String> names) {
        try {
            Field fieldCache = helpers.getClass().getDeclaredField(fieldName);
            fieldCache.setAccessible(true);
            Object o = fieldCache.get(helpers);
            if (o == null || !(o instanceof HashMap<?, ?>)) {
                return;
            }
            HashMap<?, ?> cache = (HashMap<?, ?>) o;
            Set<?> keys = cache.keySet();
            if (keys == null || keys.isEmpty()) {
                return;
            }
            for (Object key : keys) {
                if (!(key instanceof String)) {
                    continue;
                }
                String name = (String) key;
                if (name.length() > 0
                        && !name.toLowerCase().startsWith("android.support")
                        && !name.toLowerCase().startsWith("javax.")
                        && !name.toLowerCase().startsWith("android.webkit")
                        && !name.toLowerCase().startsWith("java.util")
                        && !name.toLowerCase().startsWith("android.widget")
                        && !name.toLowerCase().startsWith("sun.")) {
                    names.add(name);
                }
            }
        } catch (Throwable t) {
            MJLogger.e("XHelper", t);
        }
    }

    public static List<String> getHookedMethodSync() {
        ArrayList<String> names = new ArrayList<String>();
        try {
            Class<?> classXposedHelpers = ClassLoader.getSystemClassLoader().loadClass(
                    "de.robv.android.xposed.XposedHelpers");
            Object helpers = classXposedHelpers.newInstance();
            // 收集已经被hook的类和方法
            collectHookedNames(helpers, "fieldCache", names);
            collectHookedNames(helpers, "methodCache", names);
            collectHookedNames(helpers, "constructorCache", names);
        } catch (Throwable t) {

        }
        return names;
    }

    // 检查当前进程加载的so/jar中是否含有xposed
    public static boolean hasLoadXposedFrameworkSync() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/maps"));
            HashSet<String> paths = new HashSet<String>();
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    int n = line.lastIndexOf(" ");
                    paths.add(line.substring(n + 1));
                }
            }
            for (String path : paths) {
                if (path.toLowerCase().contains("xposed")) {
                    return true;
                }
            }
        } catch (Throwable t) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }
            }
        }
        return false;
    }

    public static void tryDisableXposed() {
        try {
            Class<?> classXposedBridge = ClassLoader.getSystemClassLoader().loadClass(
                    "de.robv.android.xposed.XposedBridge");
            final Field field = classXposedBridge.getDeclaredField("disableHooks");
            field.setAccessible(true);
            field.set(null, Boolean.TRUE);
        } catch (Throwable e) {

        }
    }
}
