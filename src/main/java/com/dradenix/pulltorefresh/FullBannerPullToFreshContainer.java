/*
 * Replaces the base container's pull handling with its own. It mirrors the switches and listener
 * given to the overridden setters, keeps its own refreshing, dragging and offset state, and moves
 * the last non-header child by translation. Interception starts a drag once the finger moves down
 * past the touch slop while the content is at its top. onTouchEvent then pulls at half the finger
 * distance, and letting go past headViewHeight holds the content there and calls
 * onContainerRefresh until onComplete() returns it to 0. Every offset change is also passed to the
 * OnScrollListener.
 */
package com.dradenix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Pull-to-refresh container under a full-width banner picture (the add-city page). The pull
 * distance is reported to an OnScrollListener so the page can stretch its banner with the pull;
 * the height of the pull that starts a refresh and the top of the refresh header are set by the
 * page, and the header text can be hidden (the stretched banner shows the pull instead).
 */
public class FullBannerPullToFreshContainer extends PullToFreshContainer {

    public interface OnScrollListener {
        /**
         * The content has been pulled down by scrollY pixels (0 when it is back in place).
         */
        void onScroll(int scrollY);
    }

    private final int touchSlop;
    private OnScrollListener scrollListener;
    private PullRefresher.OnContainerRefreshListener refreshListener;
    private int headViewHeight;
    private int refreshViewTop;
    private boolean showHeaderText = true;
    /**
     * These copy the base class's switches, which are private there; each overriding setter also
     * passes the value on to super so both stay in step.
     */
    private boolean canScroll = true;
    private boolean cancelPullToRefresh = false;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    /**
     * Current pull offset in pixels, as last passed to moveContent; both the release in
     * onTouchEvent and onComplete read it.
     */
    private float offset;

    public FullBannerPullToFreshContainer(Context context) {
        this(context, null);
    }

    public FullBannerPullToFreshContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullBannerPullToFreshContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Default refresh distance of 60dp, so at density 2 it is 120 pixels.
        headViewHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Pull distance (pixels) past which letting go starts a refresh.
     */
    public void setHeadViewHeight(int height) {
        // Zero or negative heights are ignored and the previous value is kept.
        if (height > 0) {
            this.headViewHeight = height;
        }
    }

    /**
     * Top (pixels from the container's top) of the refresh header, below the banner.
     */
    public void setRefreshViewTop(int top) {
        this.refreshViewTop = top;
        TextView header = getHeader();
        // The base class adds the header with FrameLayout params, which are margin params, so the
        // top margin moves it down below the banner.
        if (header != null && header.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin = top;
            header.requestLayout();
        }
    }

    public void setShowHeaderText(boolean show) {
        this.showHeaderText = show;
        TextView header = getHeader();
        // Only hiding happens here; turning the text back on takes effect at the next showHeader
        // call.
        if (header != null && !show) {
            header.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setOnRefreshListener(PullRefresher.OnContainerRefreshListener listener) {
        super.setOnRefreshListener(listener);
        this.refreshListener = listener;
    }

    @Override
    public void setCanScroll(boolean canScroll) {
        super.setCanScroll(canScroll);
        this.canScroll = canScroll;
    }

    @Override
    public void setCancelPullToRefresh(boolean cancel) {
        super.setCancelPullToRefresh(cancel);
        this.cancelPullToRefresh = cancel;
    }

    @Override
    public boolean isRefreshing() {
        // Also true while the base class's own state says refreshing.
        return refreshing || super.isRefreshing();
    }

    @Override
    public void doRefreshWithOutListener() {
        // The base doRefresh() calls this override, so a refresh started in code sets this class's
        // state and then reaches the listener stored by super.
        refreshing = true;
        showHeader("正在刷新...");
        moveContent(headViewHeight);
    }

    @Override
    public void onComplete() {
        // Only a refresh or a visible pull counts, so a tap that never moved the content sends no
        // onRefreshComplete; releasing at offset 40, below the threshold, still notifies because
        // offset is above 0.
        boolean wasActive = refreshing || offset > 0;
        refreshing = false;
        dragging = false;
        moveContent(0);
        TextView header = getHeader();
        if (header != null) {
            header.setVisibility(INVISIBLE);
        }
        if (wasActive && refreshListener != null) {
            refreshListener.onRefreshComplete();
        }
    }

    /** The header text view the base class adds first, before the children of the layout. */
    private TextView getHeader() {
        // Depends on the base constructor having added its header as child 0.
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        return first instanceof TextView ? (TextView) first : null;
    }

    private View getContent() {
        View header = getHeader();
        // Searching from the end returns the last child that is not the header.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != header) {
                return child;
            }
        }
        return null;
    }

    private void showHeader(String text) {
        TextView header = getHeader();
        if (header == null) {
            return;
        }
        if (showHeaderText) {
            header.setText(text);
            header.setVisibility(VISIBLE);
        } else {
            header.setVisibility(INVISIBLE);
        }
    }

    private void moveContent(float newOffset) {
        offset = newOffset;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(newOffset);
        }
        if (scrollListener != null) {
            // The cast truncates, so an offset of 75.5 is reported as 75.
            scrollListener.onScroll((int) newOffset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the events to the children while pulling is off or a refresh is
        // showing.
        if (!canScroll || cancelPullToRefresh || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getContent();
                boolean atTop = content == null || !content.canScrollVertically(-1);
                // Only a downward move past the slop counts; upward moves, and moves while the
                // content can still scroll up, stay with the child.
                if (atTop && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    // Returning true hands the rest of the gesture to onTouchEvent with dragging
                    // set.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events that were not claimed by interception are declined, so this view does not consume
        // the gesture.
        if (!dragging) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // Half the finger distance, so the pull feels heavy.
                float pulled = Math.max(0, (ev.getY() - downY) / 2);
                // With headViewHeight 120, a finger 150 pixels below downY pulls 75 and shows
                // 下拉刷新; at 240 pixels it pulls 120 and shows 松开刷新.
                showHeader(pulled >= headViewHeight ? "松开刷新" : "下拉刷新");
                moveContent(pulled);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                // The check uses the offset from the last move, not the position of the up event;
                // a cancel never refreshes, however far the pull went.
                if (offset >= headViewHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    showHeader("正在刷新...");
                    // The content stays held at the threshold distance until onComplete() brings
                    // it back to 0.
                    moveContent(headViewHeight);
                    if (refreshListener != null) {
                        refreshListener.onContainerRefresh();
                    }
                } else {
                    onComplete();
                }
                return true;
            }
            default:
                return true;
        }
    }
}
