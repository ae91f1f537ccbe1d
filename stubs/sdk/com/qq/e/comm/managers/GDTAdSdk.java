/*
 * Stand-in for the GDT (Tencent ad network) Android SDK: only the members this app calls. The SDK
 * is not served by any public registry; this stand-in never delivers an ad.
 */
package com.qq.e.comm.managers;

import android.content.Context;

/**
 * SDK start-up. start() succeeds once initWithoutStart had an app id.
 */
public class GDTAdSdk {
    private static String sAppId;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
        sAppId = appId;
    }

    public static void start(OnStartListener listener) {
        if (listener == null) {
            return;
        }
        if (sAppId == null || sAppId.isEmpty()) {
            listener.onStartFailed(new IllegalStateException("initWithoutStart not called"));
        } else {
            listener.onStartSuccess();
        }
    }
}
