/*
 * FutureTask that carries a priority and a creation sequence. compareTo delegates to
 * Order.compare, so in a priority queue higher priorities run first and, at equal priority,
 * earlier-created tasks run first.
 */
package com.dradenix.tool.thread.wrapper;

import com.dradenix.tool.thread.ThreadPriority;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 描述：带优先级的 FutureTask，线程池优先队列按 {@link MJPriorityComparable} 排序
 */
public class MJFutureTask<V> extends FutureTask<V> implements MJPriorityComparable {

    private final ThreadPriority mPriority;
    /**
     * The sequence is taken at construction, so ordering follows creation time, not submission
     * time.
     */
    private final long mSequence = Order.nextSequence();

    public MJFutureTask(Callable<V> callable, ThreadPriority priority) {
        super(callable);
        // A null priority is stored as NORMAL, so getMJPriority never returns null.
        mPriority = priority == null ? ThreadPriority.NORMAL : priority;
    }

    public MJFutureTask(Runnable runnable, V result, ThreadPriority priority) {
        super(runnable, result);
        mPriority = priority == null ? ThreadPriority.NORMAL : priority;
    }

    @Override
    public ThreadPriority getMJPriority() {
        return mPriority;
    }

    @Override
    public long getMJSequence() {
        return mSequence;
    }

    @Override
    public int compareTo(MJPriorityComparable other) {
        // Returns 0 only for the same object, because sequences differ between tasks.
        return Order.compare(this, other);
    }
}
