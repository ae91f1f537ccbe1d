/*
 * Pool for statistics events. Built with parameters supplied by the caller and the name "event",
 * it overrides BaseExecutor's two package-private hooks to supply a labelled rejection handler and
 * an EventThreadFactory.
 */
package com.dradenix.tool.thread.executor;

import com.dradenix.tool.thread.factory.BaseThreadFactory;
import com.dradenix.tool.thread.factory.EventThreadFactory;
import com.dradenix.tool.thread.params.MJDiscardOldestPolity;
import com.dradenix.tool.thread.params.ThreadPoolParams;

import java.util.concurrent.RejectedExecutionHandler;

/**
 * 描述：统计事件线程池
 */
public class EventExecutor extends BaseExecutor {
    /**
     * ExecutorFactory keeps the single instance in EventExecutorHolder.
     */
    protected EventExecutor(ThreadPoolParams threadPoolParams) {
        super(threadPoolParams, "event");
    }

    @Override
    RejectedExecutionHandler createRejectedHandler() {
        // The label passed here identifies this pool to the rejection handler.
        return new MJDiscardOldestPolity("EventExecutor");
    }

    @Override
    BaseThreadFactory createThreadFactory() {
        // Threads of this pool are created by EventThreadFactory.
        return new EventThreadFactory();
    }
}
