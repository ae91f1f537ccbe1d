/*
 * Runs a background computation on one of the thread manager's pools and delivers progress and the
 * final result to the main thread. The constructor wraps doInBackground in a callable and a
 * prioritized future. execute moves the task from PENDING to RUNNING, calls onPreExecute on the
 * caller's thread and submits the future. Results and progress travel as messages to one shared
 * main-looper handler, which calls finish or onProgressUpdate. A task can be executed only once.
 */
package com.dradenix.tool.thread.task;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJThreadManager;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.wrapper.MJFutureTask;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>异步任务，在指定类型的线程池中执行，并在主线程回调结果和进度</p>
 */
public abstract class MJAsyncTask<Params, Progress, Result> {

    private final static MJThreadManager threadManager = MJThreadManager.getInstance();
    private volatile Status status = Status.PENDING;
    /**
     * Set by cancel and read by finish and publishProgress, separately from the future's own
     * cancelled state.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Becomes true once the worker starts, so done() posts a result only when the worker never ran
     * and a finished worker's result is not posted twice.
     */
    private final AtomicBoolean taskInvoked = new AtomicBoolean();
    private final MJFutureTask<Result> future;
    private final WorkerCallable<Params, Result> worker;
    /**
     * Created lazily under the class lock by getHandler and shared by every task.
     */
    private static InternalHandler sHandler;

    /**
     * A null priority falls back to NORMAL and is passed on to MJFutureTask.
     */
    public MJAsyncTask(ThreadPriority priority) {
        if (priority == null) {
            priority = ThreadPriority.NORMAL;
        }
        this.worker = new WorkerCallable<Params, Result>() {
            @Override
            public Result call() throws Exception {
                taskInvoked.set(true);
                // Sets the executing pool thread to background OS priority; the setting stays on
                // that thread after the task ends.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                Result result = doInBackground(params);
                // Flushes binder commands queued by this thread before the result is posted.
                Binder.flushPendingCommands();
                return postResult(result);
            }
        };
        this.future = new MJFutureTask<Result>(worker, priority) {
            @Override
            protected void done() {
                // Runs when the future completes, which also covers cancellation before the worker
                // started; an exception from doInBackground is rethrown as RuntimeException on the
                // pool thread.
                try {
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    MJLogger.e("MJAsyncTask", e);
                } catch (ExecutionException e) {
                    throw new RuntimeException("An error occurred while executing doInBackground()",
                            e.getCause());
                } catch (CancellationException e) {
                    // get() throws after cancel, so null is posted if the worker never ran, and
                    // finish then calls onCancelled(null).
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    protected void onCancelled() {
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    /**
     * Runs on the main thread; the cancel flag picks onCancelled over onPostExecute even when a
     * result was computed.
     */
    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }

    private static Handler getHandler() {
        synchronized (MJAsyncTask.class) {
            if (sHandler == null) {
                sHandler = new InternalHandler();
            }
            return sHandler;
        }
    }

    private Result postResult(Result result) {
        // Message what 1 marks a result, and the handler reads it from data[0].
        getHandler().obtainMessage(1, new AsyncTaskMessage<Result>(this, result))
                .sendToTarget();
        // Returns the result unchanged so call() also hands it to the future.
        return result;
    }

    private void postResultIfNotInvoked(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected final void publishProgress(Progress... values) {
        // Progress published after cancel is dropped; what 2 carries the whole varargs array.
        if (!isCancelled()) {
            getHandler().obtainMessage(2, new AsyncTaskMessage<Progress>(this, values)).sendToTarget();
        }
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so done() and the later finish already
        // see the task as cancelled.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * A null type falls back to NORMAL_THREAD; if the manager returns no executor, nothing runs
     * and the status stays PENDING.
     */
    public final MJAsyncTask<Params, Progress, Result> execute(ThreadType type, Params ... params) {
        if (type == null) {
            type = ThreadType.NORMAL_THREAD;
        }
        final Executor executor = threadManager.getExecutor(type);
        if (executor != null) {
            executeOnExecutor(executor, params);
        }
        return this;
    }

    private MJAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec,
                                                                    Params... params) {
        // A second execution throws IllegalStateException, whether the task is RUNNING or
        // FINISHED.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        // Status, onPreExecute and params are all set on the caller's thread before submission, so
        // the worker sees the params when it runs.
        status = Status.RUNNING;
        onPreExecute();
        worker.params = params;
        exec.execute(future);
        return this;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final Status getStatus() {
        return status;
    }

    public final Result get() throws InterruptedException, ExecutionException {
        // Blocks the caller until the future completes.
        return future.get();
    }

    public final Result get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }

    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that {@link MJAsyncTask#onPostExecute} has finished.
         */
        FINISHED,
    }

    /**
     * Holds the params passed to execute; executeOnExecutor fills them in before the future is
     * submitted.
     */
    private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    private static class InternalHandler extends Handler {
        public InternalHandler() {
            // Bound to the main looper, so finish and onProgressUpdate run on the main thread
            // whichever thread posts.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            AsyncTaskMessage result = (AsyncTaskMessage) msg.obj;
            switch (msg.what) {
                case 1:
                    // Result messages wrap a single value, so index 0 is the result.
                    result.task.finish(result.data[0]);
                    break;
                case 2:
                    // Progress messages hand the whole array back as varargs.
                    result.task.onProgressUpdate((Object[]) result.data);
                    break;
            }
        }
    }

    /**
     * Pairs a task with its payload so the one static handler can serve every task.
     */
    private static class AsyncTaskMessage<Data> {
        final MJAsyncTask task;
        final Data[] data;

        AsyncTaskMessage(MJAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }
}
