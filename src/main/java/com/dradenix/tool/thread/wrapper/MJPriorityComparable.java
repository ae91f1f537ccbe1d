/*
 * Contract for queueable tasks: a priority plus a creation number. Order holds the only comparison
 * used by both implementations.
 */
package com.dradenix.tool.thread.wrapper;

import com.dradenix.tool.thread.ThreadPriority;

/**
 * 描述：可在线程池优先队列中排序的任务：优先级高的先执行，同优先级按提交（创建）顺序执行
 */
public interface MJPriorityComparable extends Comparable<MJPriorityComparable> {

    ThreadPriority getMJPriority();

    /**
     * 创建顺序号，同优先级时小的先执行
     */
    long getMJSequence();

    /**
     * 排序规则的唯一实现，供各任务类的 compareTo 使用
     */
    final class Order {
        /**
         * One counter is shared by every MJRunnable and MJFutureTask, so sequences are unique and
         * increase across both kinds.
         */
        private static final java.util.concurrent.atomic.AtomicLong SEQUENCE = new java.util.concurrent.atomic.AtomicLong();

        private Order() {
        }

        public static long nextSequence() {
            // The first value handed out is 0.
            return SEQUENCE.getAndIncrement();
        }

        public static int compare(MJPriorityComparable self, MJPriorityComparable other) {
            if (self == other) {
                return 0;
            }
            if (other == null) {
                // A null other sorts after this task.
                return -1;
            }
            int selfLevel = level(self.getMJPriority());
            int otherLevel = level(other.getMJPriority());
            if (selfLevel != otherLevel) {
                // A lower ordinal runs first; for example, HIGH (1) against LOW (3) returns -1,
                // putting HIGH ahead.
                return selfLevel < otherLevel ? -1 : 1;
            }
            // At equal priority, the task with sequence 5 precedes the one with sequence 9.
            return Long.compare(self.getMJSequence(), other.getMJSequence());
        }

        /**
         * 没有优先级的任务按 NORMAL 排
         */
        private static int level(ThreadPriority priority) {
            // A null priority is ranked as NORMAL (ordinal 2).
            return (priority == null ? ThreadPriority.NORMAL : priority).ordinal();
        }
    }
}
