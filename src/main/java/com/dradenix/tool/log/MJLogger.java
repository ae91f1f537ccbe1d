/*
 * Routes each log call to Log (logcat plus log file) and to an optional LogCallback. v and d reach
 * Log only in develop mode, decided by isDevelopMode and cached; i, w and e always do, and the
 * callback gets every level. postCatchedException goes to the callback when set, otherwise to e.
 */
package com.dradenix.tool.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dradenix.tool.AppDelegate;

/**
 * 全局日志入口：输出到控制台和日志文件（{@link Log}），并转交注册的 {@link LogCallback}。
 * 开发模式（可调试的包，或系统属性 mj.develop=true）下才输出 v/d 级别日志。
 */
public class MJLogger {

    private static final String PROPERTY_DEVELOP = "mj.develop";

    /**
     * Each method reads it once into a local, so a concurrent setCallback(null) cannot null it
     * between check and call.
     */
    private static volatile LogCallback sCallback;

    /**
     * null means not yet decided.
     */
    private static volatile Boolean sDevelopMode;

    public static void setCallback(LogCallback callback) {
        sCallback = callback;
    }

    /**
     * 是否开发模式：系统属性 mj.develop 优先，否则看应用是否可调试；上下文未初始化时按非开发模式处理且不缓存
     */
    public static boolean isDevelopMode() {
        Boolean develop = sDevelopMode;
        if (develop != null) {
            return develop;
        }
        String property = System.getProperty(PROPERTY_DEVELOP);
        if (property != null) {
            // parseBoolean treats anything but "true", ignoring case, as false.
            develop = Boolean.parseBoolean(property);
        } else {
            try {
                Context context = AppDelegate.getAppContext();
                ApplicationInfo info = context.getApplicationInfo();
                develop = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Exception e) {
                // Not cached, so a call after the context is ready decides again.
                return false;
            }
        }
        // Cached from here on; later changes to the property are ignored.
        sDevelopMode = develop;
        return develop;
    }

    public static void v(String tag, String msg) {
        if (isDevelopMode()) {
            Log.v(tag, msg);
        }
        LogCallback callback = sCallback;
        if (callback != null) {
            callback.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDevelopMode()) {
            Log.d(tag, msg);
        }
        LogCallback callback = sCallback;
        if (callback != null) {
            callback.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        LogCallback callback = sCallback;
        if (callback != null) {
            callback.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        LogCallback callback = sCallback;
        if (callback != null) {
            callback.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        LogCallback callback = sCallback;
        if (callback != null) {
            callback.e(tag, msg);
        }
    }

    public static void e(String tag, Throwable throwable) {
        e(tag, "", throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        // For a null throwable getStackTraceString returns an empty string.
        String stack = android.util.Log.getStackTraceString(throwable);
        if (throwable != null && stack.isEmpty()) {
            // getStackTraceString 对 UnknownHostException 返回空串
            stack = throwable.toString();
        }
        // An empty or null message logs the stack alone, otherwise message, newline, stack; e(tag,
        // throwable) takes the first path since it passes an empty message.
        Log.e(tag, msg == null || msg.isEmpty() ? stack : msg + "\n" + stack);
        LogCallback callback = sCallback;
        if (callback != null) {
            callback.e(tag, msg, throwable);
        }
    }

    /**
     * 上报捕获的异常：有回调时交给崩溃上报，否则只记录日志
     */
    public static void postCatchedException(Throwable throwable) {
        LogCallback callback = sCallback;
        if (callback != null) {
            callback.postCatchedException(throwable);
        } else {
            // Without a callback the exception is only written locally through e.
            e("MJLogger", "catched exception", throwable);
        }
    }

    /**
     * 把日志缓冲写入文件（后台线程）
     */
    public static void flushLog() {
        // Doesn't wait for the write; Log.appenderFlush(true) blocks until the file holds the
        // buffered lines.
        Log.appenderFlush(false);
    }
}
