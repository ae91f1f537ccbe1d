/*
 * A thread pool rejection policy that first applies the parent discard-oldest behaviour, then may
 * post a long Toast on the main thread naming the pool and the rejected task; the Toast is skipped
 * when the stored version value modulo 100 equals 2.
 */
package com.dradenix.tool.thread.params;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * <p>优先丢弃最老任务的拒绝策略，版本号除以100的余数不为2时以Toast提示被丢弃的任务</p>
 */
public class MJDiscardOldestPolity extends ThreadPoolExecutor.DiscardOldestPolicy {

    private String name;

    public MJDiscardOldestPolity(String name) {
        this.name = name;
    }

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        super.rejectedExecution(runnable, executor);
        final ProcessPrefer prefer = new ProcessPrefer();
        // The default of 2 means an unset value skips the Toast; for example 302 % 100 == 2 also
        // skips it, while 301 shows it.
        int version = prefer.getInt(ProcessPrefer.KeyConstant.VERSION, 2);
        if (version % 100 != 2) {
            final String text = name + " DiscardOldest:" + runnable;
            // Rejection runs on the submitting thread, so the Toast is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppDelegate.getAppContext(), text, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
