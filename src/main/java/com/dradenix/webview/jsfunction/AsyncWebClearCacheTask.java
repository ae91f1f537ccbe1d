/*
 * Deletes two named WebView databases of the app, and three named directories under its cache dir,
 * on an AsyncTask background thread, recursing into each directory. Any exception is logged and
 * the task still ends with null.
 */
package com.dradenix.webview.jsfunction;

import android.content.Context;
import android.os.AsyncTask;

import com.dradenix.tool.log.MJLogger;

import java.io.File;

/**
 * Deletes the WebView cache files and databases of the app off the main thread (JS
 * JsMojiClearStorage:clearStorage).
 */
public class AsyncWebClearCacheTask extends AsyncTask<Void, Void, Void> {

    private final Context context;

    public AsyncWebClearCacheTask(Context context) {
        // Only the application context is kept, so the running task holds no activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
            File cacheDir = context.getCacheDir();
            deleteFile(new File(cacheDir, "webviewCache"));
            deleteFile(new File(cacheDir, "org.chromium.android_webview"));
            deleteFile(new File(cacheDir, "WebView"));
        } catch (Exception e) {
            MJLogger.e("AsyncWebClearCacheTask", e);
        }
        return null;
    }

    /**
     * Children are deleted before their directory because File.delete fails on a directory that is
     * not empty. listFiles gives null for a plain file, which is then deleted directly. Delete
     * results are not checked.
     */
    private static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
