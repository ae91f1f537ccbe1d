/*
 * Turns ViewPager scroll callbacks into a target page and an eased progress value between 0 and 1
 * toward it, and passes both to a ScrollCallBack. The anchor page and direction are fixed at the
 * start of each gesture. They are reset on idle, on a large pixel jump, or when a drag leaves a
 * settled position.
 */
package com.dradenix.weathersence;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.dradenix.tool.log.MJLogger;
import androidx.viewpager.widget.ViewPager;

public class ScrollStageCount {
    int lastPage;
    boolean dragging;
    float offset;
    boolean pendingReset = true;
    private ViewPager pager;
    private boolean dragged;
    private boolean forward;
    private int anchorPage;
    private boolean wasSettled;
    private boolean settled;
    private int scrollState;
    private int lastPixelOffset;

    public ScrollStageCount(ViewPager pager) {
        this.pager = pager;
    }

    public void onPageScrollStateChanged(int state, ScrollCallBack scrollCallBack) {
        // States 1, 0 and 2 match ViewPager's dragging, idle and settling constants.
        if (state == 1) {
            dragging = true;
            dragged = true;
            scrollState = 1;
        } else if (state == 0) {
            dragging = false;
            scrollState = 0;
        } else {
            scrollState = 2;
            dragging = false;
        }
        if (state == 0) {
            int page = pager.getCurrentItem();
            pendingReset = true;
            scrollCallBack.onResult(page);
        }
    }

    public void onPageScrolled(int position, float positionOffset, final int positionOffsetPixels, ScrollCallBack scrollCallBack) {
        // Nothing is reported before the first drag or while idle.
        if (!dragged || scrollState == 0) {
            return;
        }
        offset = positionOffset;
        // A change of page index sets offset to 1 before any direction flip.
        if (lastPage != position) {
            offset = 1f;
            lastPage = position;
        }

        // A jump of more than 500 pixels between callbacks during a drag re-anchors the gesture.
        if (scrollState == 1 && lastPixelOffset != 0 && Math.abs(lastPixelOffset - positionOffsetPixels) > 500) {
            pendingReset = true;
            MJSceneManager.getInstance().setPageSelect(anchorPage - position);
        }

        lastPixelOffset = positionOffsetPixels;
        // Settled means a drag resting exactly on the current page with zero pixel offset; moving
        // off that state forces a new anchor.
        settled = (scrollState == 1 && position == pager.getCurrentItem() && positionOffsetPixels == 0);
        if (wasSettled && !settled) {
            pendingReset = true;
        }
        if (pendingReset) {
            anchorPage = pager.getCurrentItem();
            // forward确认是朝预览还是后续页面。
            // 当刚刚处在第一页，向右滑动偏移量为0，则不算做前进偏移，向左算做前进偏移。
            forward = position >= anchorPage;
            if (anchorPage == 0 && dragging && positionOffset == 0) {
                forward = false;
            }
            pendingReset = false;
        }
        // Example: anchor 2, position 2 and positionOffset 0.3 give forward, so offset becomes
        // 0.7, is eased to about 0.79, and onResult(3, 0.79) is reported.
        if (forward) {
            offset = 1f - offset;
        }


        offset = new AccelerateDecelerateInterpolator().getInterpolation(offset);
        if (forward) {
            scrollCallBack.onResult(anchorPage + 1, offset);
        } else {
            scrollCallBack.onResult(anchorPage - 1, offset);
        }
        wasSettled = settled;
    }

    public void onPageSelected(int position) {
        MJLogger.d("pager_debug", "onPageSelected:" + position);
    }

    public interface ScrollCallBack {
        void onResult(int page, float offset);

        void onResult(int page);
    }
}
