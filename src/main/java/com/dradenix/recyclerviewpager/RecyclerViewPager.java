/*
 * Pairs a PagerSnapHelper with a scroll listener so that, each time scrolling goes idle, the page
 * over the horizontal midpoint becomes current. scrollToPosition and smoothScrollToPosition set
 * the page at once instead. Both paths go through changePage, which alone writes currentPosition
 * and calls the listeners. Prefetch is turned off for any LinearLayoutManager passed to
 * setLayoutManager.
 */
package com.dradenix.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that pages like a ViewPager: one page per screen, snapping to a page after a
 * fling, and telling listeners which page is current (OnPageChanged(old, new)). The current
 * position is updated before the listeners are told.
 */
public class RecyclerViewPager extends RecyclerView {

    private final List<OnPageChangedListener> pageChangedListeners = new ArrayList<>();
    /**
     * Starts at 0, so settling on page 0 before any other change fires no callback.
     */
    private int currentPosition = 0;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the idle state is used, because while dragging or settling the centred page
                // can still change.
                if (newState == SCROLL_STATE_IDLE) {
                    int position = findCenterPosition();
                    if (position != NO_POSITION) {
                        changePage(position);
                    }
                }
            }
        });
    }

    private int findCenterPosition() {
        LayoutManager lm = getLayoutManager();
        if (lm == null || getChildCount() == 0) {
            return NO_POSITION;
        }
        int center = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only x coordinates are tested. With width 1080 and children at 0–540 and 540–1080,
            // the second child wins, because the right-edge test is strict.
            if (child.getLeft() <= center && child.getRight() > center) {
                return getChildAdapterPosition(child);
            }
        }
        // When no child covers the midpoint, the first attached child is taken.
        return getChildAdapterPosition(getChildAt(0));
    }

    private void changePage(int newPosition) {
        // Keeps repeated idle events on the same page from firing duplicate callbacks.
        if (newPosition == currentPosition) {
            return;
        }
        int oldPosition = currentPosition;
        currentPosition = newPosition;
        // Iterating over a copy lets a listener add or remove listeners inside its callback.
        for (OnPageChangedListener listener : new ArrayList<>(pageChangedListeners)) {
            listener.OnPageChanged(oldPosition, newPosition);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        changePage(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
        // The page changes as the smooth scroll starts. When it settles, the idle check finds the
        // same page and the equality test fires nothing more.
        changePage(position);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * The pages come from a FragmentStatePagerAdapter.
     */
    @Override
    public FragmentStatePagerAdapter getAdapter() {
        return (FragmentStatePagerAdapter) super.getAdapter();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof LinearLayoutManager) {
            // Pages are built when they show, not ahead.
            ((LinearLayoutManager) layout).setItemPrefetchEnabled(false);
        }
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListeners.add(listener);
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListeners.remove(listener);
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }
}
