/*
 * Keeps a map from interface class to implementation for this process, and in other processes
 * reaches the main process's BaseAPIService through a bound Binder. getAsync looks in the map
 * first. In the main process a miss fails at once. In a child process one background thread binds,
 * sends a probe to learn whether the interface is registered there, and returns a dynamic proxy
 * that sends each call as APIClass, APIMethod and APIParameter. sRemote holds the shared binder
 * and sBindLatch the pending bind; CONNECTION fills the first and releases the second. A proxy
 * call with no binder, a failed result or a RemoteException returns the zero value of its return
 * type.
 */
package com.dradenix.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dradenix.api.ipc.APIClass;
import com.dradenix.api.ipc.APIMethod;
import com.dradenix.api.ipc.APIParameter;
import com.dradenix.api.ipc.APIResult;
import com.dradenix.api.log.APILogger;
import com.dradenix.api.service.BaseAPIService;
import com.dradenix.api.service.IAPInterface;
import com.dradenix.api.util.BundleHolder;
import com.dradenix.tool.AppDelegate;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 模块间接口的注册中心。
 * register：注册到本进程，并经 BaseAPIService 提供给其它进程调用；registerLocal：只在本进程使用。
 * getLocal 取本进程注册的实现；getAsync 本进程没有时，在子进程中连接主进程的 BaseAPIService，返回跨进程代理。
 */
public class APIManager {
    private static final String TAG = "APIManager";

    /** 连接主进程服务失败 */
    public static final int CODE_BIND_FAILED = 2;
    /** 参数无效 */
    public static final int CODE_PARAM_INVALID = 3;
    /** 找不到接口类 */
    public static final int CODE_CLASS_NOT_FOUND = 4;
    /** 接口未注册 */
    public static final int CODE_NOT_REGISTERED = 5;
    /** 方法调用失败 */
    public static final int CODE_METHOD_FAILED = 6;

    /**
     * The longest wait for onServiceConnected after bindService. After it, getRemote returns
     * sRemote as it stands, which is null if the connection has not arrived.
     */
    private static final long BIND_TIMEOUT_MS = 3000L;
    /** 探测用的方法名，实现类里不可能有，主进程已注册时返回 6，未注册时返回 5 */
    private static final String PROBE_METHOD = "<probe>";

    /**
     * Both register methods write here, and a later registration of the same class replaces the
     * earlier one.
     */
    private static final ConcurrentHashMap<Class<?>, IAPI> sLocalAPIs = new ConcurrentHashMap<>();
    /**
     * One daemon thread serves all remote lookups, so concurrent getAsync calls bind and probe one
     * after another, and a slow bind delays the rest.
     */
    private static final ExecutorService sRemoteExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "APIManager-remote");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Written from the connection callbacks and read from the executor and from proxy callers,
     * hence volatile. It is cleared on disconnect or RemoteException so the next getRemote binds
     * again.
     */
    private static volatile IAPInterface sRemote;
    /**
     * A count of 1 means a bind is in progress. A count of 0 means it finished or failed, and the
     * next getRemote that finds no live binder starts a new bind.
     */
    private static volatile CountDownLatch sBindLatch;

    private APIManager() {
    }

    /**
     * 注册接口实现，其它进程也能通过 getAsync 调用
     */
    public static <T extends IAPI> void register(Class<T> apiClass, T impl) {
        if (!checkRegister(apiClass, impl)) {
            return;
        }
        sLocalAPIs.put(apiClass, impl);
        // This BundleHolder entry is the only thing that separates register from registerLocal.
        BundleHolder.put(apiClass, impl);
        APILogger.i(TAG, "register " + apiClass.getName());
    }

    /**
     * 注册只在本进程使用的接口实现
     */
    public static <T extends IAPI> void registerLocal(Class<T> apiClass, T impl) {
        if (!checkRegister(apiClass, impl)) {
            return;
        }
        sLocalAPIs.put(apiClass, impl);
        APILogger.i(TAG, "registerLocal " + apiClass.getName());
    }

    private static boolean checkRegister(Class<?> apiClass, Object impl) {
        if (apiClass == null || impl == null) {
            APILogger.w(TAG, "register params not valid: " + apiClass + ", " + impl);
            return false;
        }
        // isInstance rejects an implementation of the wrong type, which generics alone cannot stop
        // when raw types are used.
        if (!apiClass.isInstance(impl)) {
            APILogger.w(TAG, impl.getClass().getName() + " is not an implementation of " + apiClass.getName());
            return false;
        }
        return true;
    }

    /**
     * 本进程注册的实现（register 或 registerLocal），没有时返回 null
     */
    public static <T extends IAPI> T getLocal(Class<T> apiClass) {
        if (apiClass == null) {
            return null;
        }
        IAPI impl = sLocalAPIs.get(apiClass);
        // The cast cannot fail, because checkRegister only lets in instances of the key class.
        return impl == null ? null : apiClass.cast(impl);
    }

    /**
     * 本进程有实现时直接回调；主进程没有时回调失败 5；子进程在后台线程连接主进程，接口已注册时回调跨进程代理。
     */
    public static <T extends IAPI> void getAsync(final Class<T> apiClass, final APIListener<T> listener) {
        if (listener == null) {
            return;
        }
        // Only interfaces pass, because the remote path builds a java.lang.reflect.Proxy, and a
        // Proxy can only implement interfaces.
        if (apiClass == null || !apiClass.isInterface()) {
            listener.onFailed(CODE_PARAM_INVALID);
            return;
        }
        T local = getLocal(apiClass);
        if (local != null) {
            listener.onSuccess(local);
            return;
        }
        // In the main process the local map is the only source, so a miss here is final.
        if (AppDelegate.isMainProcess()) {
            APILogger.w(TAG, apiClass.getName() + " not registered");
            listener.onFailed(CODE_NOT_REGISTERED);
            return;
        }
        // Binding blocks on a latch, so it runs off the caller's thread. The listener is then
        // called on this executor thread, not on the thread that called getAsync.
        sRemoteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                IAPInterface remote = getRemote();
                if (remote == null) {
                    listener.onFailed(CODE_BIND_FAILED);
                    return;
                }
                int code;
                try {
                    // No interface declares the probe name, so the remote side answers only with a
                    // code. Any code other than 3, 4 or 5 counts as registered, including 6 and
                    // success.
                    APIResult result = remote.call(new APIClass(apiClass), new APIMethod(PROBE_METHOD, new Class<?>[0]),
                            new APIParameter(new Object[0]));
                    // A null result is counted as 6, so it leads to success below.
                    code = result == null ? CODE_METHOD_FAILED : result.getCode();
                } catch (RemoteException | RuntimeException e) {
                    APILogger.e(TAG, "probe " + apiClass.getName(), e);
                    // Clearing sRemote makes the next getRemote bind again instead of reusing a
                    // binder that just failed.
                    sRemote = null;
                    listener.onFailed(CODE_BIND_FAILED);
                    return;
                }
                // Example: a probe answering 6, or returning null, passes this check, and the
                // listener gets a proxy.
                if (code == CODE_CLASS_NOT_FOUND || code == CODE_NOT_REGISTERED || code == CODE_PARAM_INVALID) {
                    listener.onFailed(code);
                    return;
                }
                listener.onSuccess(createRemoteProxy(apiClass));
            }
        });
    }

    private static <T> T createRemoteProxy(final Class<T> apiClass) {
        final APIClass apic = new APIClass(apiClass);
        // The proxy holds no binder. Each call fetches one through getRemote, so after a
        // disconnect the next call binds again.
        Object proxy = Proxy.newProxyInstance(apiClass.getClassLoader(), new Class<?>[]{apiClass}, new InvocationHandler() {
            @Override
            public Object invoke(Object p, Method method, Object[] args) throws Throwable {
                // Object methods are answered locally and never sent across: equals compares
                // identity, hashCode is the identity hash, and toString names the interface.
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return p == args[0];
                        case "hashCode":
                            return System.identityHashCode(p);
                        default:
                            return "RemoteAPI{" + apiClass.getName() + "}";
                    }
                }
                // getRemote can block for up to BIND_TIMEOUT_MS, so a proxy call on the main
                // thread can stall it that long.
                IAPInterface remote = getRemote();
                if (remote != null) {
                    try {
                        APIResult result = remote.call(apic, new APIMethod(method), new APIParameter(args));
                        if (result != null && result.isSuccess()) {
                            return result.getValue();
                        }
                        APILogger.w(TAG, "remote call " + method.getName() + " failed: "
                                + (result == null ? null : result.getCode()));
                    } catch (RemoteException e) {
                        APILogger.e(TAG, "remote call " + method.getName(), e);
                        sRemote = null;
                    }
                }
                // Reached when there is no binder, the result is null or unsuccessful, or a
                // RemoteException was caught. Example: an int method then returns 0 and a boolean
                // method returns false.
                return defaultValue(method.getReturnType());
            }
        });
        return apiClass.cast(proxy);
    }

    private static Object defaultValue(Class<?> type) {
        // Object types and void get null. Each primitive gets its own zero, because returning null
        // from a proxy for a primitive return type throws NullPointerException when unboxed.
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        // Only double can remain at this point.
        return 0d;
    }

    /**
     * 连接主进程的 BaseAPIService，在后台线程调用，最多等待 BIND_TIMEOUT_MS
     */
    private static IAPInterface getRemote() {
        // Fast path: the cached binder is reused while its process is alive.
        IAPInterface remote = sRemote;
        if (remote != null && remote.asBinder().isBinderAlive()) {
            return remote;
        }
        CountDownLatch latch;
        synchronized (APIManager.class) {
            // A new bind starts only when none is pending. A caller that arrives during a bind
            // reuses the same latch and waits alongside the first.
            if (sBindLatch == null || sBindLatch.getCount() == 0) {
                sRemote = null;
                sBindLatch = new CountDownLatch(1);
                Context context = AppDelegate.getAppContext();
                boolean bound;
                try {
                    bound = context.bindService(new Intent(context, BaseAPIService.class), CONNECTION,
                            Context.BIND_AUTO_CREATE);
                } catch (RuntimeException e) {
                    APILogger.e(TAG, "bindService", e);
                    bound = false;
                }
                // If bindService refuses, the latch is released at once so it reads as finished,
                // and the next call tries again.
                if (!bound) {
                    sBindLatch.countDown();
                    return null;
                }
            }
            latch = sBindLatch;
        }
        try {
            // The result of await is not checked. After a timeout or an interrupt, sRemote is
            // returned as it is.
            latch.await(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
        return sRemote;
    }

    /**
     * sRemote is set before the latch is released, so a waiter that wakes up sees the binder.
     */
    private static final ServiceConnection CONNECTION = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            sRemote = IAPInterface.Stub.asInterface(service);
            CountDownLatch latch = sBindLatch;
            if (latch != null) {
                latch.countDown();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The latch is left alone. It is already at zero, so the next getRemote sees sRemote
            // as null and starts a new bind.
            sRemote = null;
        }
    };
}
