/*
 * Hands out one shared pool per ThreadType and stops them all on request. Each pool sits in its
 * own holder class, so it is built from ThreadPoolConst values the first time it is requested.
 * Several types map onto the same normal pool. After shutdownAll, getExecutor returns null for
 * every type instead of a stopped pool.
 */
package com.dradenix.tool.thread.executor;

import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.constant.ThreadPoolConst;
import com.dradenix.tool.thread.params.ThreadPoolParams;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 描述：线程池工厂
 */
public class ExecutorFactory {
    /**
     * Only shutdownAll changes this flag, setting it to false, so shutdown cannot be undone.
     */
    private static AtomicBoolean running = new AtomicBoolean(true);

    public static BaseExecutor getExecutor(ThreadType type) {
        if (!running.get()) {
            return null;
        }
        BaseExecutor executor = null;
        // A null type throws NullPointerException here. SERIAL_THREAD gets a pool of one thread, so
        // its tasks run one at a time, those of one priority in submit order. CPU and REAL_TIME
        // share the normal pool.
        switch (type) {
            case IO_THREAD:
                executor = IOExecutorHolder.getInstance();
                break;
            case NORMAL_THREAD:
                executor = NormalExecutorHolder.getInstance();
                break;
            case SERIAL_THREAD:
                executor = SerialExecutorHolder.getInstance();
                break;
            case CPU_THREAD:
                executor = NormalExecutorHolder.getInstance();
                break;
            case REAL_TIME_THREAD:
                executor = NormalExecutorHolder.getInstance();
                break;
            case EVENT:
                executor = EventExecutorHolder.getInstance();
                break;
        }
        // Reached only for a ThreadType the switch does not list, and such types fall back to the
        // IO pool.
        if (executor == null) {
            executor = IOExecutorHolder.getInstance();
        }
        return executor;
    }

    public static void shutdownAll() {
        try {
            // The flag is cleared first, so getExecutor stops handing out pools while they shut
            // down. Calling getInstance builds any pool that was never used, only to shut it down.
            // shutdown lets queued tasks finish. An exception from one pool skips the pools after
            // it and is only logged.
            running.set(false);
            EventExecutorHolder.getInstance().shutdown();
            IOExecutorHolder.getInstance().shutdown();
            NormalExecutorHolder.getInstance().shutdown();
            SerialExecutorHolder.getInstance().shutdown();
        } catch (Throwable throwable) {
            MJLogger.e("ExecutorFactory", throwable);
        }
    }


    private static class NormalExecutorHolder {
        /**
         * The instance is created when the JVM initializes this holder on the first getInstance
         * call. Class initialization runs once even if several threads make that first call at the
         * same time.
         */
        private static final NormalExecutor instance = new NormalExecutor(createParams());

        public static NormalExecutor getInstance() {
            return instance;
        }

        private static ThreadPoolParams createParams() {
            ThreadPoolParams params = new ThreadPoolParams();
            params.corePoolSize = ThreadPoolConst.NORMAL_CORE_POOL_SIZE;
            params.keepAliveTimeSec = ThreadPoolConst.NORMAL_KEEP_ALIVE_TIME;
            params.maxPoolSize = ThreadPoolConst.NORMAL_MAXIMUM_POOL_SIZE;
            params.poolQueueSize = ThreadPoolConst.NORMAL_POOL_QUEUE_SIZE;
            return params;
        }
    }


    private static class IOExecutorHolder {
        private static final IOExecutor instance = new IOExecutor(createParams());

        private static ThreadPoolParams createParams() {
            ThreadPoolParams params = new ThreadPoolParams();
            params.corePoolSize = ThreadPoolConst.IO_CORE_POOL_SIZE;
            params.keepAliveTimeSec = ThreadPoolConst.IO_KEEP_ALIVE_TIME;
            params.maxPoolSize = ThreadPoolConst.IO_MAXIMUM_POOL_SIZE;
            params.poolQueueSize = ThreadPoolConst.IO_POOL_QUEUE_SIZE;
            return params;
        }

        public static IOExecutor getInstance() {
            return instance;

        }

    }

    private static class SerialExecutorHolder {
        /**
         * The serial pool is an IOExecutor capped at one thread. Its queued tasks therefore run
         * one at a time, in priority order.
         */
        private static final IOExecutor instance = new IOExecutor(createParams());

        private static ThreadPoolParams createParams() {
            ThreadPoolParams params = new ThreadPoolParams();
            params.corePoolSize = 1;
            // SERIAL_EXECUTOR_TIMEOUT is counted in seconds here. SERIAL_EXECUTOR_TIMEOUT_UNIT is
            // not read.
            params.keepAliveTimeSec = ThreadPoolConst.SERIAL_EXECUTOR_TIMEOUT;
            params.maxPoolSize = 1;
            params.poolQueueSize = ThreadPoolConst.IO_POOL_QUEUE_SIZE;
            return params;
        }

        public static IOExecutor getInstance() {
            return instance;
        }
    }

    private static class EventExecutorHolder {
        /**
         * Fixed at three threads with a queue of initial capacity 64, whatever the processor
         * count.
         */
        private static final EventExecutor instance = new EventExecutor(createParams());

        private static ThreadPoolParams createParams() {
            ThreadPoolParams params = new ThreadPoolParams();
            params.corePoolSize = ThreadPoolConst.EVENT_CORE_POOL_SIZE;
            params.keepAliveTimeSec = ThreadPoolConst.EVENT_KEEP_ALIVE_TIME;
            params.maxPoolSize = ThreadPoolConst.EVENT_MAXIMUM_POOL_SIZE;
            params.poolQueueSize = ThreadPoolConst.EVENT_POOL_QUEUE_SIZE;
            return params;
        }

        public static EventExecutor getInstance() {
            return instance;
        }
    }

}
