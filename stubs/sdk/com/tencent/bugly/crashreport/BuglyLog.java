// Stand-in for the crash report SDK's log (com.tencent.bugly): only the members the app calls. The
// app's logger already writes every line itself, so these keep nothing.
package com.tencent.bugly.crashreport;

public class BuglyLog {

    public static void v(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void e(String tag, String msg, Throwable throwable) {
    }
}
