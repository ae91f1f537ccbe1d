/*
 * Runs ad download tasks while allowing at most one running task per key. adToDownload claims the
 * task's key in a shared set, then wraps the task in a new AdDownloadTask whose background step
 * calls runNow and whose post step calls postNow. The given task is therefore never executed
 * itself; only its logic runs, through the wrapper.
 */
package com.dradenix.mjad.download;

import com.dradenix.mjad.download.task.AdDownloadTask;
import com.dradenix.tool.thread.ThreadType;

import java.util.HashSet;
import java.util.Set;

/**
 * 广告素材的下载队列：同一素材正在下载时不重复下载
 */
public class AdMultiDownloadManager {
    /**
     * Keys currently downloading; every access is guarded by synchronizing on this set.
     */
    private final Set<String> mRunningKeys = new HashSet<>();

    private AdMultiDownloadManager() {
    }

    public static AdMultiDownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void adToDownload(final AdDownloadTask task) {
        if (task == null) {
            return;
        }
        final String key = task.getKey();
        synchronized (mRunningKeys) {
            // A second task with a key that is already running is dropped, and its onPostExecute
            // never fires.
            if (!mRunningKeys.add(key)) {
                return;
            }
        }
        // The wrapper copies the key so it reports the same identity as the wrapped task.
        new AdDownloadTask() {
            @Override
            public String getKey() {
                return key;
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    return task.runNow();
                } finally {
                    // The key is released in finally, even on an exception, and before postNow
                    // runs, so a repeat request can start while the previous result is still being
                    // delivered.
                    synchronized (mRunningKeys) {
                        mRunningKeys.remove(key);
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                task.postNow(result);
            }
        }.execute(ThreadType.IO_THREAD);
    }

    private static class SingletonHolder {
        private static final AdMultiDownloadManager INSTANCE = new AdMultiDownloadManager();
    }
}
