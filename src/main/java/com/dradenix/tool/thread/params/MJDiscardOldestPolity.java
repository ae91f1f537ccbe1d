package com.dradenix.tool.thread.params;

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
        // The parent drops the oldest queued task and retries this one, so the toast names the
        // resubmitted runnable, not the dropped one.
        super.rejectedExecution(runnable, executor);
        final ProcessPrefer prefer = new ProcessPrefer();
        int version = prefer.getInt(ProcessPrefer.KeyConstant.VERSION, 2);
        // The default is 2, so an unset value stays silent. For example, 1502 stays silent and
        // 1501 shows the toast.
        if (version % 100 != 2) {
            Toast.makeText(AppDelegate.getAppContext(), name + " DiscardOldest:" + runnable, Toast.LENGTH_LONG).show();
        }
    }
}
