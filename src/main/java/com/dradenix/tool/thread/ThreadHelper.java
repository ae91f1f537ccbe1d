package com.dradenix.tool.thread;

/**
 * 描述：线程池任务入口（静态方法），转交 {@link MJThreadManager}
 */
public class ThreadHelper {

    public static void execute(Runnable runnable, ThreadType type, ThreadPriority priority) {
        MJThreadManager.getInstance().execute(runnable, type, priority);
    }
}
