/*
 * Thread factory that names threads prefix-number. It resets the daemon flag and priority that a
 * new thread inherits from its creator, and logs any uncaught exception under the thread's name.
 */
package com.dradenix.tool.thread.factory;

import com.dradenix.tool.log.MJLogger;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程工厂基类：线程名为 前缀-序号，未捕获的异常记入日志
 */
public class BaseThreadFactory implements ThreadFactory {

    /**
     * Subclasses overwrite this prefix to name their threads.
     */
    protected String mThreadNamePrefix = "MJThread";

    /**
     * The counter belongs to each factory instance and starts at 1, giving MJThread-1, MJThread-2
     * and so on.
     */
    private final AtomicInteger mThreadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, mThreadNamePrefix + "-" + mThreadNumber.getAndIncrement());
        // A new Thread inherits daemon status and priority from the creating thread, so both are
        // reset to fixed values here.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Only logs the exception; the dying thread is not restarted.
                MJLogger.e(t.getName(), e);
            }
        });
        return thread;
    }
}
