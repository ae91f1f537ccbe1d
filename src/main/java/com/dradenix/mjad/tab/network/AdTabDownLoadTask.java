/*
 * Downloads the icon images for a four-tab bar described by an AdTab and packs them, with title
 * colors and titles, into a TabAdControl. doInBackground handles the home, live, member and
 * my-page tabs in that order. For each tab it loads an unselected and a selected image and wraps
 * the pair in a StateListDrawable keyed on the selected state. It also appends one color selector
 * and one title per tab. onPostExecute then reports to the OnDownloadListener, which counts as
 * success only when all four icon pairs were built.
 */
package com.dradenix.mjad.tab.network;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.dradenix.mjad.tab.TabAdControl;
import com.dradenix.mjad.tab.data.AdTab;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdTabDownLoadTask extends MJAsyncTask<Void, Void, TabAdControl> {
    /**
     * When this is null, or isTabIconValid is false, nothing is downloaded and the result carries
     * empty lists, which onPostExecute reports as a failure.
     */
    private AdTab tab;
    private Context context;

    /**
     * When a listener is supplied, each onPostExecute calls exactly one of these two methods,
     * chosen by how many icon pairs were built.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(TabAdControl tabAdControl);

        void onDownloadFail();
    }

    private OnDownloadListener listener;

    public AdTabDownLoadTask(Context context, AdTab tab, OnDownloadListener listener) {
        super(ThreadPriority.NORMAL);
        this.tab = tab;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Synchronous Picasso load resized to width x height pixels. It returns null when
     * AdUtil.activityIsAlive is false for the context, or when the load throws; the exception is
     * logged and swallowed.
     */
    private Drawable loadDrawable(String url, int width, int height) {
        if (!AdUtil.activityIsAlive(context)) {
            return null;
        }
        Bitmap bitmap;
        Drawable result = null;
        try {
            bitmap = Picasso.with(context).load(url).resize(width, height).get();
            if (bitmap != null) {
                int density = bitmap.getDensity();
                MJLogger.d("cl_test", "density: " + density);
                // Setting the target density to the bitmap's own density keeps the drawable's
                // intrinsic size equal to the resized pixel size, rather than rescaling it for the
                // screen.
                result = new BitmapDrawable(context.getResources(), bitmap);
                ((BitmapDrawable) result).setTargetDensity(density);
            }
        } catch (Exception e) {
            MJLogger.e("AdTabDownLoadTask", e);
        }
        return result;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 44 dp at density
     * 3.0 gives 132.5, which becomes 132; at density 2.75 it gives 121.5, which becomes 121.
     */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    @Override
    protected TabAdControl doInBackground(Void... params) {
        List<StateListDrawable> drawables = new ArrayList<>();
        List<String> tabTitles = new ArrayList<>();
        List<ColorStateList> tabTitleColors = new ArrayList<>();
        if (tab != null && tab.isTabIconValid()) {
            // Each size is half the configured width or height, taken as dp, so a width of 88
            // becomes 44 dp and then 132 px at density 3.0.
            Drawable drawableHome = loadDrawable(tab.tabHome.imageUrl, dpToPx(context, tab.tabHome.width / 2f), dpToPx(context, tab.tabHome.height / 2f));
            Drawable drawableHomeSelect = loadDrawable(tab.tabHomeSelect.imageUrl, dpToPx(context, tab.tabHomeSelect.width / 2f), dpToPx(context, tab.tabHomeSelect.height / 2f));
            // A pair is added only if both images loaded. A failed tab therefore leaves drawables
            // shorter than the title and color lists, which always gain one entry per tab.
            if (drawableHome != null && drawableHomeSelect != null) {
                StateListDrawable stateListDrawableHome = new StateListDrawable();
                stateListDrawableHome.addState(new int[]{android.R.attr.state_selected}, drawableHomeSelect);
                stateListDrawableHome.addState(new int[]{-android.R.attr.state_selected}, drawableHome);
                drawables.add(stateListDrawableHome);
            }
            // The color and the title are appended even when the icon pair failed, and a null or
            // empty title is stored as an empty string, so the title list never holds null.
            ColorStateList tabTitleColorHome = AdUtil.parseSelectorColor(AdUtil.parseColor(tab.tabHomeUnselectColorValue), AdUtil.parseColor(tab.tabHomeSelectColorValue));
            tabTitleColors.add(tabTitleColorHome);
            tabTitles.add(TextUtils.isEmpty(tab.tabHomeTitle) ? "" : tab.tabHomeTitle);

            Drawable drawableLive = loadDrawable(tab.tabLive.imageUrl, dpToPx(context, tab.tabLive.width / 2f), dpToPx(context, tab.tabLive.height / 2f));
            Drawable drawableLiveSelect = loadDrawable(tab.tabLiveSelect.imageUrl, dpToPx(context, tab.tabLiveSelect.width / 2f), dpToPx(context, tab.tabLiveSelect.height / 2f));
            if (drawableLive != null && drawableLiveSelect != null) {
                StateListDrawable stateListDrawableLive = new StateListDrawable();
                stateListDrawableLive.addState(new int[]{android.R.attr.state_selected}, drawableLiveSelect);
                stateListDrawableLive.addState(new int[]{-android.R.attr.state_selected}, drawableLive);
                drawables.add(stateListDrawableLive);
            }
            ColorStateList tabTitleColorLive = AdUtil.parseSelectorColor(AdUtil.parseColor(tab.tabLiveUnselectColorValue), AdUtil.parseColor(tab.tabLiveSelectColorValue));
            tabTitleColors.add(tabTitleColorLive);
            tabTitles.add(TextUtils.isEmpty(tab.tabLiveTitle) ? "" : tab.tabLiveTitle);

            Drawable drawableMember = loadDrawable(tab.tabMember.imageUrl, dpToPx(context, tab.tabMember.width / 2f), dpToPx(context, tab.tabMember.height / 2f));
            Drawable drawableMemberSelect = loadDrawable(tab.tabMemberSelect.imageUrl, dpToPx(context, tab.tabMemberSelect.width / 2f), dpToPx(context, tab.tabMemberSelect.height / 2f));
            if (drawableMember != null && drawableMemberSelect != null) {
                StateListDrawable stateListDrawableMember = new StateListDrawable();
                stateListDrawableMember.addState(new int[]{android.R.attr.state_selected}, drawableMemberSelect);
                stateListDrawableMember.addState(new int[]{-android.R.attr.state_selected}, drawableMember);
                drawables.add(stateListDrawableMember);
            }
            // The member tab takes its colors and title from the Vip fields of AdTab.
            ColorStateList tabTitleColorMember = AdUtil.parseSelectorColor(AdUtil.parseColor(tab.tabVipUnselectColorValue), AdUtil.parseColor(tab.tabVipSelectColorValue));
            tabTitleColors.add(tabTitleColorMember);
            tabTitles.add(TextUtils.isEmpty(tab.tabVipTitle) ? "" : tab.tabVipTitle);

            // The my-page tab loads its selected image first; the order has no effect, since both
            // must be non-null before the pair is added.
            Drawable drawableMyPageSelect = loadDrawable(tab.tabMySelect.imageUrl, dpToPx(context, tab.tabMySelect.width / 2f), dpToPx(context, tab.tabMySelect.height / 2f));
            Drawable drawableMyPage = loadDrawable(tab.tabMy.imageUrl, dpToPx(context, tab.tabMy.width / 2f), dpToPx(context, tab.tabMy.height / 2f));
            if (drawableMyPage != null && drawableMyPageSelect != null) {
                StateListDrawable stateListDrawableMyPage = new StateListDrawable();
                stateListDrawableMyPage.addState(new int[]{android.R.attr.state_selected}, drawableMyPageSelect);
                stateListDrawableMyPage.addState(new int[]{-android.R.attr.state_selected}, drawableMyPage);
                drawables.add(stateListDrawableMyPage);
            }
            // The my-page tab takes its colors and title from the Me fields of AdTab.
            ColorStateList tabTitleColorMyPage = AdUtil.parseSelectorColor(AdUtil.parseColor(tab.tabMeUnselectColorValue), AdUtil.parseColor(tab.tabMeSelectColorValue));
            tabTitleColors.add(tabTitleColorMyPage);
            tabTitles.add(TextUtils.isEmpty(tab.tabMeTitle) ? "" : tab.tabMeTitle);
        }
        // A TabAdControl is built even when nothing loaded, so doInBackground never returns null,
        // and any failure shows up only as a short drawables list.
        TabAdControl tabAdControl = new TabAdControl(context);
        tabAdControl.setAdInfo(tab);
        tabAdControl.drawables = drawables;
        tabAdControl.tabTitleColors = tabTitleColors;
        tabAdControl.tabTitles = tabTitles;
        return tabAdControl;
    }

    @Override
    protected void onPostExecute(TabAdControl result) {
        super.onPostExecute(result);
        if (listener != null) {
            // All four icon pairs must load to count as success, so icons stay aligned with titles
            // and colors. For example, 3 of 4 loaded calls onDownloadFail.
            if (result != null && result.drawables != null && result.drawables.size() >= 4) {
                listener.onDownloadSuccess(result);
            } else {
                listener.onDownloadFail();
            }
        }
    }
}
