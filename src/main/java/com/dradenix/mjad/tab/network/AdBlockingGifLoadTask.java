/*
 * Loads one gif through LoadGifDrawable in the background and always passes the result to the
 * listener, with null meaning the load failed.
 */
package com.dradenix.mjad.tab.network;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dradenix.mjad.base.view.gifview.LoadGifDrawable;
import com.dradenix.mjad.tab.GIfBlockingLoadListener;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;

/**
 * 下载并解码 gif 拦截素材，在主线程回调（失败时 drawable 为 null）
 */
public class AdBlockingGifLoadTask extends MJAsyncTask<Void, Void, Drawable> {
    private final Context context;
    private final String url;
    private final GIfBlockingLoadListener listener;

    public AdBlockingGifLoadTask(Context context, String url, GIfBlockingLoadListener listener) {
        super(ThreadPriority.NORMAL);
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected Drawable doInBackground(Void... params) {
        try {
            // The URL's hashCode is used as the id, so the same URL always gets the same id, and a
            // null URL gets 0.
            return new LoadGifDrawable().getGifDrawable(url, url == null ? 0 : url.hashCode());
        } catch (Exception e) {
            MJLogger.e("AdBlockingGifLoadTask", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        super.onPostExecute(drawable);
        // There is no separate failure callback, so the listener must handle a null drawable.
        if (listener != null) {
            listener.onSuccess(drawable);
        }
    }
}
