/*
 * Singleton that routes tasks to the pool ExecutorFactory returns for a ThreadType, with null
 * meaning NORMAL_THREAD. Every task reaches that pool as an MJPriorityComparable, so the pool's
 * queue can order it. A plain Runnable is wrapped in an MJFutureTask, and a task whose own
 * priority differs from the one requested is wrapped too.
 */
package com.dradenix.tool.thread;

import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.executor.BaseExecutor;
import com.dradenix.tool.thread.executor.ExecutorFactory;
import com.dradenix.tool.thread.wrapper.MJFutureTask;
import com.dradenix.tool.thread.wrapper.MJPriorityComparable;

import java.util.concurrent.Executor;

/**
 * 描述：线程池管理，按 {@link ThreadType} 选择线程池，任务按 {@link ThreadPriority} 排队
 */
public class MJThreadManager {

    private static final String TAG = "MJThreadManager";

    private MJThreadManager() {
    }

    public static MJThreadManager getInstance() {
        // The holder class is initialised on first access, which gives lazy, thread-safe creation
        // without locking.
        return Holder.INSTANCE;
    }

    /**
     * 返回类型对应的线程池；线程池已全部关闭时返回 null
     */
    public Executor getExecutor(ThreadType type) {
        return ExecutorFactory.getExecutor(type == null ? ThreadType.NORMAL_THREAD : type);
    }

    /**
     * 带优先级的任务（{@link com.dradenix.tool.thread.wrapper.MJRunnable}、{@link MJFutureTask}）按自身优先级排队，
     * 其它任务按 NORMAL 包装
     */
    public void execute(Runnable runnable, ThreadType type) {
        if (runnable == null) {
            return;
        }
        // Tasks that already carry a priority go in unchanged, so their own priority and creation
        // sequence decide their place in the queue.
        if (runnable instanceof MJPriorityComparable) {
            executeTask(runnable, type);
        } else {
            // FutureTask captures exceptions thrown by the runnable, so they do not reach the
            // thread's uncaught-exception handler.
            executeTask(new MJFutureTask<Void>(runnable, null, ThreadPriority.NORMAL), type);
        }
    }

    /**
     * 按给定优先级执行；priority 为 null 时带优先级的任务保留自身优先级
     */
    void execute(Runnable runnable, ThreadType type, ThreadPriority priority) {
        if (runnable == null) {
            return;
        }
        // A null priority defers to the two-argument overload, which keeps a task's own priority
        // or uses NORMAL.
        if (priority == null) {
            execute(runnable, type);
            return;
        }
        // A task is reused only when its priority equals the requested one. For example, an
        // MJRunnable at HIGH submitted with LOW is wrapped, and the wrapper's LOW and its new
        // sequence decide ordering.
        if (runnable instanceof MJPriorityComparable && ((MJPriorityComparable) runnable).getMJPriority() == priority) {
            executeTask(runnable, type);
        } else {
            executeTask(new MJFutureTask<Void>(runnable, null, priority), type);
        }
    }

    private void executeTask(Runnable task, ThreadType type) {
        BaseExecutor executor = ExecutorFactory.getExecutor(type == null ? ThreadType.NORMAL_THREAD : type);
        // A null executor means the pools are shut down; the task is dropped with a warning and no
        // exception is thrown.
        if (executor == null) {
            MJLogger.w(TAG, "thread pools are shut down, task dropped: " + task);
            return;
        }
        executor.execute(task);
    }

    private static class Holder {
        private static final MJThreadManager INSTANCE = new MJThreadManager();
    }
}
