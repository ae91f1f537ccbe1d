/*
 * Process-wide registry that maps an interface class to a bundle of that class and its
 * implementation. It is backed by a static ConcurrentHashMap, so registration and lookup can
 * happen on different threads.
 */
package com.dradenix.api.util;

import com.dradenix.api.IAPI;
import com.dradenix.api.entity.APIBundle;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 本进程中注册的接口实现，按接口类保存；BaseAPIService 从这里取实现供其它进程调用。
 */
public class BundleHolder {
    private static final ConcurrentHashMap<Class<?>, APIBundle> BUNDLES = new ConcurrentHashMap<>();

    private BundleHolder() {
    }

    public static void put(Class<? extends IAPI> apiClass, IAPI impl) {
        if (apiClass == null || impl == null) {
            return;
        }
        // A second registration for the same class replaces the first. Null arguments were already
        // dropped silently above.
        BUNDLES.put(apiClass, new APIBundle(apiClass, impl));
    }

    public static APIBundle get(Class<?> apiClass) {
        if (apiClass == null) {
            return null;
        }
        return BUNDLES.get(apiClass);
    }

    public static void remove(Class<?> apiClass) {
        if (apiClass != null) {
            BUNDLES.remove(apiClass);
        }
    }
}
