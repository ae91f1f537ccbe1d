/*
 * Static shortcuts that hand a Runnable to MJThreadManager with a null priority. Tasks that carry
 * a priority keep it, and plain runnables are queued as NORMAL.
 */
package com.dradenix.tool.thread;

/**
 * 描述：线程池任务入口，默认普通线程池；不给优先级时带优先级的任务按自身优先级，其它按 NORMAL
 */
public class MJPools {

    public static void executeWithMJThreadPool(Runnable runnable) {
        // The pool type defaults to NORMAL_THREAD when none is given.
        MJThreadManager.getInstance().execute(runnable, ThreadType.NORMAL_THREAD, null);
    }

    public static void executeWithMJThreadPool(Runnable runnable, ThreadType type) {
        MJThreadManager.getInstance().execute(runnable, type, null);
    }

    public static void executeWithMJThreadPool(Runnable runnable, ThreadType type, ThreadPriority priority) {
        MJThreadManager.getInstance().execute(runnable, type, priority);
    }
}
