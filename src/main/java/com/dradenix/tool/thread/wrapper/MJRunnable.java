/*
 * Abstract Runnable that fixes a priority and takes a creation sequence when constructed; it sorts
 * through the shared Order rule.
 */
package com.dradenix.tool.thread.wrapper;

import com.dradenix.tool.thread.ThreadPriority;

/**
 * 描述：带优先级的 Runnable
 */
public abstract class MJRunnable implements Runnable, MJPriorityComparable {

    private final ThreadPriority mPriority;
    /**
     * Like MJFutureTask, this takes its number from the shared counter at construction time.
     */
    private final long mSequence = Order.nextSequence();

    /**
     * priority 为 null 时按 NORMAL
     */
    public MJRunnable(ThreadPriority priority) {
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
        // At equal priority, ties are broken by the creation sequence.
        return Order.compare(this, other);
    }
}
