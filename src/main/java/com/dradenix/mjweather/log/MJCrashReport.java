/*
 * Sends the app's MJLogger output and caught exceptions to the Bugly crash-reporting library, and
 * sets up Bugly's crash reporting. init registers the single instance as MJLogger's callback, then
 * builds a user strategy with version, channel and upload-process settings and starts crash
 * reporting. Each LogCallback method passes its arguments unchanged to BuglyLog or CrashReport.
 */
package com.dradenix.mjweather.log;

import android.content.Context;

import com.dradenix.tool.log.LogCallback;
import com.dradenix.tool.log.MJLogger;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class MJCrashReport implements LogCallback {

    /**
     * Created eagerly; the private constructor keeps it the only instance, and it is the one init
     * hands to MJLogger.
     */
    private static MJCrashReport instance = new MJCrashReport();

    private MJCrashReport() {
    }

    public static void init(Context context, boolean isDebug, String versionName, String channelId, boolean isUploadProcess) {
        MJLogger.setCallback(instance);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppVersion(versionName);
        strategy.setAppChannel(channelId);
        // 设置上传的进程
        strategy.setUploadProcess(isUploadProcess);
        // 添加接受到crash通知后的操作。
        final CrashReport.CrashHandleCallback crash = new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // Joins the error type, message and stack with newlines into one MJLogger entry
                // before the crash is handled.
                MJLogger.e("crash", errorType + "\n" + errorMessage + "\n" + errorStack);
                // The superclass result is returned as the map given back to Bugly.
                return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
            }
        };
        strategy.setCrashHandleCallback(crash);
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", isDebug, strategy);
    }

    public static void setUserIdentity(String userId) {
        // Attaches userId to reports through CrashReport.
        CrashReport.setUserId(userId);
    }

    @Override
    public void d(String tag, String info) {
        BuglyLog.d(tag, info);
    }

    @Override
    public void e(String tag, String info) {
        BuglyLog.e(tag, info);
    }

    @Override
    public void i(String tag, String info) {
        BuglyLog.i(tag, info);
    }

    @Override
    public void postCatchedException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }

    @Override
    public void v(String tag, String info) {
        BuglyLog.v(tag, info);
    }

    @Override
    public void w(String tag, String info) {
        BuglyLog.w(tag, info);
    }

    /**
     * Keeps the throwable with the log line instead of only its text.
     */
    @Override
    public void e(String tag, String info, Throwable throwable) {
        BuglyLog.e(tag, info, throwable);
    }
}
