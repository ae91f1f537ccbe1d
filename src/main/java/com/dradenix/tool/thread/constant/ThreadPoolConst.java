/*
 * Pool sizes, queue capacities and keep-alive times for the normal, IO, event and serial pools,
 * which ExecutorFactory reads when it builds each pool. The normal and IO sizes scale with the
 * processor count, while the event pool stays fixed at three threads.
 */
package com.dradenix.tool.thread.constant;

import java.util.concurrent.TimeUnit;

public class ThreadPoolConst {


    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * The base is never below 3. A 2-core device gets normal pools of 4 threads and IO pools of 7,
     * while an 8-core device gets 9 and 12.
     */
    private static final int basePoolSize = cpuCount < 3 ? 3 : cpuCount;

    public static final int NORMAL_CORE_POOL_SIZE = basePoolSize + 1;
    public static final int NORMAL_MAXIMUM_POOL_SIZE = basePoolSize + 1;
    public static final int IO_CORE_POOL_SIZE = basePoolSize + 4;
    public static final int IO_MAXIMUM_POOL_SIZE = basePoolSize + 4;
    public static final int EVENT_CORE_POOL_SIZE = 3;
    public static final int EVENT_MAXIMUM_POOL_SIZE = 3;

    public static final int NORMAL_POOL_QUEUE_SIZE = 16;
    public static final int IO_POOL_QUEUE_SIZE = 32;
    public static final int EVENT_POOL_QUEUE_SIZE = 64;

    /**
     * {@link #NORMAL_KEEP_ALIVE_TIME} and {@link #IO_KEEP_ALIVE_TIME} unit is second
     */
    public static final int NORMAL_KEEP_ALIVE_TIME = 1;
    public static final int IO_KEEP_ALIVE_TIME = 1;
    public static final int EVENT_KEEP_ALIVE_TIME = 1;

    public static final boolean DEBUG = false;

    public static final int SERIAL_EXECUTOR_TIMEOUT = 50;
    public static final TimeUnit SERIAL_EXECUTOR_TIMEOUT_UNIT = TimeUnit.SECONDS;


}
