/*
 * The pool ExecutorFactory hands out for normal, CPU and real-time work. It creates its threads
 * with NormalThreadFactory and gives rejected tasks to MJDiscardOldestPolity.
 */
package com.dradenix.tool.thread.executor;

import com.dradenix.tool.thread.factory.BaseThreadFactory;
import com.dradenix.tool.thread.factory.NormalThreadFactory;
import com.dradenix.tool.thread.params.MJDiscardOldestPolity;
import com.dradenix.tool.thread.params.ThreadPoolParams;

import java.util.concurrent.RejectedExecutionHandler;

/**
 * 描述：普通优先级线程池
 */
public class NormalExecutor extends BaseExecutor {
    protected NormalExecutor(ThreadPoolParams threadPoolParams) {
        super(threadPoolParams, "normal");
    }

    @Override
    RejectedExecutionHandler createRejectedHandler() {
        return new MJDiscardOldestPolity("IOExecutor");
    }

    @Override
    BaseThreadFactory createThreadFactory() {
        return new NormalThreadFactory();
    }
}
