/*
 * A thread pool whose waiting tasks sit in a PriorityBlockingQueue, so they are taken in priority
 * order rather than arrival order. Subclasses supply the thread factory and rejection handler.
 * Before each task, the worker's Android thread priority is set from the task's ThreadPriority.
 * After each task, the worker's Looper thread-local is cleared.
 */
package com.dradenix.tool.thread.executor;

import android.os.Looper;
import android.os.Process;

import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.factory.BaseThreadFactory;
import com.dradenix.tool.thread.params.ThreadPoolParams;
import com.dradenix.tool.thread.wrapper.MJFutureTask;
import com.dradenix.tool.thread.wrapper.MJPriorityComparable;

import java.lang.reflect.Field;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 描述：基础的线程池
 */
public abstract class BaseExecutor extends ThreadPoolExecutor {
    public BaseExecutor(ThreadPoolParams threadPoolParams, String name) {
        // poolQueueSize is only the initial capacity, because PriorityBlockingQueue is unbounded.
        // Offers therefore never fail, no threads beyond corePoolSize are started, and the
        // rejection handler runs only for tasks arriving after shutdown.
        super(threadPoolParams.corePoolSize, threadPoolParams.maxPoolSize, threadPoolParams.keepAliveTimeSec,
                TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(threadPoolParams.poolQueueSize),
                new BaseThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
        // The factory and handler passed to super are placeholders, and these calls replace them.
        // They run inside the constructor, so subclass overrides cannot rely on the subclass's own
        // fields, which are not yet assigned.
        setThreadFactory(createThreadFactory());
        setRejectedExecutionHandler(createRejectedHandler());
    }

    abstract RejectedExecutionHandler createRejectedHandler();

    abstract BaseThreadFactory createThreadFactory();

    /**
     * 清除当前线程在 Looper 的 sThreadLocal 中保存的值
     */
    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        try {
            Class threadLocalClass = Looper.class;
            // Removes this worker's entry from Looper's static sThreadLocal, so a Looper prepared
            // by one task does not stay on the pooled thread for the next task. Any reflection
            // failure is swallowed.
            Field threadLocalsField = threadLocalClass.getDeclaredField("sThreadLocal");
            if (threadLocalsField != null) {
                threadLocalsField.setAccessible(true);
                Object map = threadLocalsField.get(null);
                if (null != map && map instanceof ThreadLocal) {
                    ((ThreadLocal) map).remove();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 为线程设置优先级
     */
    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if (r == null) {
            return;
        }
        // Tasks that are not MJPriorityComparable leave the priority unchanged, so they run at
        // whatever priority the previous task set on this thread.
        ThreadPriority mjPriority = null;
        if (r instanceof MJPriorityComparable) {
            MJPriorityComparable comparable = (MJPriorityComparable) r;
            mjPriority = comparable.getMJPriority();
        }
        if (mjPriority != null) {
            // These are Android nice values, where lower is more urgent: REAL_TIME 0, HIGH 1,
            // NORMAL 5, LOW 10 and BACKGROUND 11.
            switch (mjPriority) {
                case REAL_TIME:
                    Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_DEFAULT);
                    break;
                case HIGH:
                    Process.setThreadPriority(Process.myTid(), 1);
                    break;
                case NORMAL:
                    Process.setThreadPriority(Process.myTid(), 5);
                    break;
                case LOW:
                    Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_BACKGROUND);
                    break;
                case BACKGROUND:
                    Process.setThreadPriority(Process.myTid(), 11);
                    break;
                default:
                    Process.setThreadPriority(Process.myTid(), 5);
                    break;
            }
        }
    }


    @Override
    public Future<?> submit(Runnable task) {
        // An MJFutureTask is queued as it is and returned as its own Future. Any other task is
        // wrapped at NORMAL priority with a null result.
        Objects.requireNonNull(task);
        if (task instanceof MJFutureTask) {
            execute(task);
            return (Future<?>) task;
        } else {
            MJFutureTask<Void> mjFutureTask = new MJFutureTask<Void>(task, null, ThreadPriority.NORMAL);
            execute(mjFutureTask);
            return mjFutureTask;
        }
    }


}
