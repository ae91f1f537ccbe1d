/*
 * IO pool. Built with parameters supplied by the caller and the name "io", it overrides
 * BaseExecutor's two package-private hooks to supply a labelled rejection handler and an
 * IOThreadFactory.
 */
package com.dradenix.tool.thread.executor;

import com.dradenix.tool.thread.factory.BaseThreadFactory;
import com.dradenix.tool.thread.factory.IOThreadFactory;
import com.dradenix.tool.thread.params.MJDiscardOldestPolity;
import com.dradenix.tool.thread.params.ThreadPoolParams;

import java.util.concurrent.RejectedExecutionHandler;

/**
 * 描述：IO线程池
 */
public class IOExecutor extends BaseExecutor {
    /**
     * ExecutorFactory keeps the single instance in IOExecutorHolder.
     */
    protected IOExecutor(ThreadPoolParams threadPoolParams) {
        super(threadPoolParams, "io");
    }

    @Override
    RejectedExecutionHandler createRejectedHandler() {
        // The label passed here identifies this pool to the rejection handler.
        return new MJDiscardOldestPolity("IOExecutor");
    }

    @Override
    BaseThreadFactory createThreadFactory() {
        // Threads of this pool are created by IOThreadFactory.
        return new IOThreadFactory();
    }
}
