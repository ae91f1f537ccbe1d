/*
 * Downloads each image of an AdBlocking in the background and stores the drawables on that same
 * object, then reports through BrandResLoadListener. doInBackground loads the icon, close button
 * and close animation whenever their infos exist, and the blocking image only when onlyIcon is
 * false. The result reflects only the icon in icon-only mode, or only the blocking image
 * otherwise. onPostExecute turns that result and the icon's state into callbacks. Gif URLs are
 * loaded through LoadGifDrawable, and other URLs through Picasso.
 */
package com.dradenix.mjad.tab.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dradenix.mjad.base.view.gifview.LoadGifDrawable;
import com.dradenix.mjad.tab.BrandResLoadListener;
import com.dradenix.mjad.tab.data.AdBlocking;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.squareup.picasso.Picasso;

/**
 * 加载拦截页广告的素材：拦截大图、悬浮图标、关闭按钮及关闭动画，结果写回 AdBlocking 的 drawable 字段。
 * onlyIcon 为 true 时只需要悬浮图标（只显示图标的场景），图标好了回调 onIconPrepared；
 * 否则大图和图标都好了回调 onBlockingPrepared。大图失败时按 tab 类型回调失败（2 我的，4 灾害）。
 */
public class AdBlockingAndIconLoadTask extends MJAsyncTask<Void, Void, Boolean> {
    private static final String TAG = "AdBlockingAndIconLoadTask";

    private final Context context;
    private final AdBlocking adBlocking;
    private final boolean onlyIcon;
    private final BrandResLoadListener listener;

    public AdBlockingAndIconLoadTask(Context context, AdBlocking adBlocking, boolean onlyIcon, BrandResLoadListener listener) {
        super(ThreadPriority.NORMAL);
        this.context = context;
        this.adBlocking = adBlocking;
        this.onlyIcon = onlyIcon;
        this.listener = listener;
    }

    private Drawable load(String url, long id) {
        // With no context or an empty URL, nothing is attempted and the drawable stays null.
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // Only the URL's ending is checked, ignoring case: "a.GIF" loads as a gif, while
            // "a.gif?w=1" goes to Picasso.
            if (url.toLowerCase().endsWith(".gif")) {
                return new LoadGifDrawable().getGifDrawable(url, id);
            }
            // Picasso's get() blocks until the image loads, which is acceptable here because this
            // runs off the main thread.
            Bitmap bitmap = Picasso.with(context).load(url).get();
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            return null;
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (adBlocking == null) {
            return false;
        }
        if (adBlocking.iconInfo != null) {
            adBlocking.icon = load(adBlocking.iconInfo.iconUrl, adBlocking.iconInfo.iconId);
        }
        if (adBlocking.closeButton != null) {
            adBlocking.close = load(adBlocking.closeButton.imageUrl, adBlocking.closeButton.imageId);
        }
        if (adBlocking.animation != null) {
            adBlocking.closeAnimation = load(adBlocking.animation.imageUrl, adBlocking.animation.imageId);
        }
        // In icon-only mode the blocking image is never loaded, and the close images do not affect
        // the result.
        if (onlyIcon) {
            return adBlocking.icon != null;
        }
        if (adBlocking.blockingImageInfo != null) {
            adBlocking.blocking = load(adBlocking.blockingImageInfo.imageUrl, adBlocking.blockingImageInfo.imageId);
        }
        // In full mode only the blocking image decides the result, so a missing icon does not
        // cause a failure.
        return adBlocking.blocking != null;
    }

    @Override
    protected void onPostExecute(Boolean ready) {
        super.onPostExecute(ready);
        if (listener == null || adBlocking == null) {
            return;
        }
        // Sent whenever the icon loaded, even if the overall result is a failure.
        if (adBlocking.icon != null) {
            listener.onLoadDragBtnSuccess();
        }
        if (ready != null && ready) {
            // Icon-only success sends onIconPrepared. Full success sends onBlockingPrepared,
            // followed by onIconPrepared only if the icon also loaded.
            if (onlyIcon) {
                listener.onIconPrepared();
            } else {
                listener.onBlockingPrepared();
                if (adBlocking.icon != null) {
                    listener.onIconPrepared();
                }
            }
        } else if (adBlocking.tabType == 2) {
            listener.onResLoadMeBlockFailed();
        } else if (adBlocking.tabType == 4) {
            listener.onResLoadDisAsterBlockFailed();
        }
    }
}
