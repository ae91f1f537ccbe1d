/*
 * Mutable holder of pool settings; every field stays 0 until assigned.
 */
package com.dradenix.tool.thread.params;

/**
 * 描述：线程池参数
 */
public class ThreadPoolParams {
    public int corePoolSize;
    public int maxPoolSize;
    /**
     * 空闲线程存活时间，单位秒
     */
    public int keepAliveTimeSec;
    /**
     * 优先队列的初始容量
     */
    public int poolQueueSize;
}
