/*
 * Order.compare ranks tasks by ordinal, so reordering these constants changes which tasks run
 * first.
 */
package com.dradenix.tool.thread;

/**
 * 描述：任务优先级，声明顺序即从高到低：排队时先执行靠前的优先级
 */
public enum ThreadPriority {
    REAL_TIME,
    HIGH,
    NORMAL,
    LOW,
    BACKGROUND
}
