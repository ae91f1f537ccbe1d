/*
 * Gives ad code one shared executor that posts each runnable to the main looper's queue, so
 * callbacks that arrive on worker threads can touch views. The singleton is created lazily by the
 * holder class, and every call to mainThread returns the same executor instance.
 */
package com.dradenix.mjad.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * 广告模块的线程池：三方 SDK 的回调可能在子线程，需要切回主线程时用 mainThread()
 */
public class AdExecutors {

    private final Executor mainThread = new MainThreadExecutor();

    private AdExecutors() {
    }

    public static AdExecutors getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 投递到主线程的消息队列执行（在主线程调用时也是排队执行，不是立即执行）
     */
    public Executor mainThread() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            mainThreadHandler.post(command);
        }
    }

    /**
     * The JVM initializes this holder only on the first getInstance call, and does so once even
     * under concurrent calls.
     */
    private static class InstanceHolder {
        private static final AdExecutors INSTANCE = new AdExecutors();
    }
}
