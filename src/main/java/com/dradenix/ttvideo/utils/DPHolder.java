/*
 * Lazily created singleton around DPSdk. init starts the SDK from "SDK_Setting.json" and marks it
 * ready when the listener reports success. buildDrawWidget asks the SDK factory for a draw widget.
 */
package com.dradenix.ttvideo.utils;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.dradenix.tool.log.MJLogger;

/**
 * 小视频内容SDK的初始化与组件创建
 */
public final class DPHolder {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile DPHolder instance;
    /**
     * Written from the SDK's init listener and read by later init calls, which is why it is
     * volatile.
     */
    private volatile boolean inited;

    public interface IInitCallback {
        void onSuccess();
    }

    private DPHolder() {
    }

    public static DPHolder getInstance() {
        if (instance == null) {
            synchronized (DPHolder.class) {
                if (instance == null) {
                    instance = new DPHolder();
                }
            }
        }
        return instance;
    }

    /**
     * 已初始化成功时直接回调；失败只打日志，不回调
     */
    public void init(Context context, final IInitCallback callback) {
        // After a successful init, later calls report success at once without touching the SDK.
        if (inited) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // Until success is reported, each call builds its own config and listener and runs
        // DPSdk.init again.
        DPSdkConfig config = new DPSdkConfig.Builder()
                .debug(MJLogger.isDevelopMode())
                .initListener(new DPSdkConfig.InitListener() {
                    @Override
                    public void onInitComplete(boolean success) {
                        MJLogger.i("DPHolder", "videoTag DPSdk init: " + success);
                        // On failure, inited stays false and the callback is skipped, so a later
                        // init call tries again.
                        if (success) {
                            inited = true;
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }
                }).build();
        DPSdk.init(context.getApplicationContext(), "SDK_Setting.json", config);
    }

    public IDPWidget buildDrawWidget(DPWidgetDrawParams params) {
        // Creates a new widget from the given params each time; inited is not checked here.
        return DPSdk.factory().createDraw(params);
    }
}
