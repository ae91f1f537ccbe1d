/*
 * Builds a two-state tab icon for one AdBlocking entry on a background thread. doInBackground
 * checks that both image URLs are present. It loads each image either as a GIF through
 * LoadGifDrawable or as a resized bitmap through loadDrawable. It then combines the two images
 * into a StateListDrawable keyed on the selected state, with a title color selector and the tab
 * title. The result is null when the entry is null, when either URL is missing, or when either
 * image fails to load.
 */
package com.dradenix.mjad.tab.network;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.dradenix.mjad.base.view.gifview.LoadGifDrawable;
import com.dradenix.mjad.tab.BlockTabIcon;
import com.dradenix.mjad.tab.data.AdBlocking;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.BitmapTool;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.squareup.picasso.Picasso;

public class AdBlockingTabIconLoadTask extends MJAsyncTask<Void, Void, BlockTabIcon> {
    /**
     * Supplies the URLs, sizes, colors and title; when it is null, doInBackground skips all
     * loading and returns null.
     */
    private final AdBlocking blocking;
    private Context context;

    public AdBlockingTabIconLoadTask(Context context, AdBlocking blocking) {
        super(ThreadPriority.NORMAL);
        this.context = context;
        this.blocking = blocking;
    }

    /**
     * Blocking Picasso fetch resized to width x height pixels, meant to run from doInBackground.
     * It returns null when AdUtil.activityIsAlive is false for the context, or when the load
     * throws, since the exception is only logged here.
     */
    private Drawable loadDrawable(String url, int width, int height) {
        if (!AdUtil.activityIsAlive(context)) {
            return null;
        }
        Bitmap bitmap;
        Drawable result = null;
        try {
            bitmap = Picasso.with(context).load(url).resize(width, height)
                    .get();
            if (MJLogger.isDevelopMode()) {
                AdUtil.mjAdLog("block_tab_load", blocking == null ? "" : blocking.toString());
                AdUtil.mjAdLog("block_tab_load", "Bitmap:" + (bitmap == null ? 0 : (BitmapTool.getByteSize(bitmap) / 1024)));
            }
            if (bitmap != null) {
                int density = bitmap.getDensity();
                MJLogger.d("cl_test", "AdBlockingTabIconLoadTask density: " + density);
                // Pinning the target density to the bitmap's own density keeps the drawable's
                // intrinsic size equal to the bitmap's pixel size, so the Picasso resize is not
                // scaled again by screen density.
                result = new BitmapDrawable(context.getResources(), bitmap);
                ((BitmapDrawable) result).setTargetDensity(density);
            }
        } catch (Exception e) {
            MJLogger.e("AdBlockingTabIconLoadTa", e);
        }
        return result;
    }

    @Override
    protected BlockTabIcon doInBackground(Void... params) {
        if (MJLogger.isDevelopMode()) {
            AdUtil.mjAdLog("block_tab_load", blocking == null ? "" : blocking.toString());
            AdUtil.mjAdLog("block_tab_load", "startTime:" + System.currentTimeMillis());
        }
        BlockTabIcon tabIcon = null;
        if (blocking != null) {
            // Both URLs are required, and a missing one for either state returns null before any
            // network work starts.
            if (blocking.unselectImageInfo == null || TextUtils.isEmpty(blocking.unselectImageInfo.imageUrl)) {
                return null;
            }
            if (blocking.selectImageInfo == null || TextUtils.isEmpty(blocking.selectImageInfo.imageUrl)) {
                return null;
            }
            Drawable unSelectDrawable;
            Drawable selectDrawable;
            // The extension check is case-insensitive, so ".GIF" also takes the GIF path; any
            // other URL is decoded as a static bitmap.
            if (blocking.unselectImageInfo.imageUrl.toLowerCase().endsWith(".gif")) {
                LoadGifDrawable gifDrawable = new LoadGifDrawable();
                unSelectDrawable = gifDrawable.getGifDrawable(blocking.unselectImageInfo.imageUrl, blocking.unselectImageInfo.imageId);
            } else {
                // The configured width and height are halved and treated as dp, so a width of 88
                // becomes 44 dp before DeviceTool.dp2px turns it into pixels.
                unSelectDrawable = loadDrawable(blocking.unselectImageInfo.imageUrl, DeviceTool.dp2px(blocking.unselectImageInfo.width / 2f), DeviceTool.dp2px(blocking.unselectImageInfo.height / 2f));
            }

            if (blocking.selectImageInfo.imageUrl.toLowerCase().endsWith(".gif")) {
                LoadGifDrawable gifDrawable = new LoadGifDrawable();
                selectDrawable = gifDrawable.getGifDrawable(blocking.selectImageInfo.imageUrl, blocking.selectImageInfo.imageId);
            } else {
                selectDrawable = loadDrawable(blocking.selectImageInfo.imageUrl, DeviceTool.dp2px(blocking.selectImageInfo.width / 2f), DeviceTool.dp2px(blocking.selectImageInfo.height / 2f));
            }
            if (MJLogger.isDevelopMode()) {
                AdUtil.mjAdLog("block_tab_load", blocking == null ? "" : blocking.toString());
                AdUtil.mjAdLog("block_tab_load", "endTime:" + System.currentTimeMillis());
            }
            // If either image failed, tabIcon stays null, so a caller never gets an icon with only
            // one of its two states.
            if (unSelectDrawable != null && selectDrawable != null) {
                StateListDrawable drawable = new StateListDrawable();
                // StateListDrawable uses the first entry whose states match, so the selected entry
                // has to be added before the not-selected one.
                drawable.addState(new int[]{android.R.attr.state_selected}, selectDrawable);
                // This entry matches whenever selected is not set, whether or not the tab is focused or pressed.
                drawable.addState(new int[]{-android.R.attr.state_selected}, unSelectDrawable);
                // The title color selector is built from the entry's unselected and selected color
                // strings, each parsed by AdUtil.parseColor first.
                ColorStateList colorStateList = AdUtil.parseSelectorColor(AdUtil.parseColor(blocking.tabUnselectColor), AdUtil.parseColor(blocking.tabSelectColor));
                String tabTitle = blocking.tabTitle;
                tabIcon = new BlockTabIcon(drawable, colorStateList, tabTitle);
            }
        }
        return tabIcon;
    }

}
