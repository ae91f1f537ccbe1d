package com.dradenix.tool.thread;

/**
 * 描述：线程池类型，由 {@link com.dradenix.tool.thread.executor.ExecutorFactory} 映射到具体线程池
 */
public enum ThreadType {
    /**
     * IO 操作（文件、数据库、网络）
     */
    IO_THREAD,
    /**
     * 普通任务
     */
    NORMAL_THREAD,
    /**
     * 串行任务
     */
    SERIAL_THREAD,
    /**
     * 计算密集任务
     */
    CPU_THREAD,
    /**
     * 需要尽快执行的任务
     */
    REAL_TIME_THREAD,
    /**
     * 统计事件
     */
    EVENT
}
