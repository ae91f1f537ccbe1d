/*
 * Loads a GIF on a normal-priority background thread through LoadGifDrawable, keyed by url and id;
 * callers get the drawable, or null, by overriding onPostExecute.
 */
package com.dradenix.mjad.base.view;

import com.dradenix.mjad.base.view.gifview.LoadGifDrawable;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 在后台线程下载并解码 gif 广告图，结果在 onPostExecute 中返回，失败时为 null
 */
public class LoadGifTask extends MJAsyncTask<Void, Void, GifDrawable> {
    private final String mUrl;
    private final long mId;

    /**
     * @param url 图片链接
     * @param id  图片id，同一链接换了图片时 id 不同，用来区分缓存
     */
    public LoadGifTask(String url, long id) {
        super(ThreadPriority.NORMAL);
        this.mUrl = url;
        this.mId = id;
    }

    @Override
    protected GifDrawable doInBackground(Void... voids) {
        // Runs off the main thread, so downloading and decoding never block the UI.
        return new LoadGifDrawable().getGifDrawable(mUrl, mId);
    }
}
