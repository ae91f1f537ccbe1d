// Stand-in for the crash SDK of the analytics vendor (com.umeng.umcrash): only the member the app
// calls; it collects nothing.
package com.umeng.umcrash;

public class UMCrash {

    public static void setAppVersion(String version, String subVersion, String buildId) {
    }
}
