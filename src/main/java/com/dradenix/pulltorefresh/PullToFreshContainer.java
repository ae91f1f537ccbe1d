package com.dradenix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-down-to-refresh container around one scrolling child (a list or a web view). Pulling down
 * while the child is at its top moves the child down and shows a header text; letting go past the
 * threshold starts a refresh, which ends with onComplete().
 */
public class PullToFreshContainer extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_REFRESHING = 2;

    private final TextView headerView;
    private final int touchSlop;
    private final int threshold;
    private PullRefresher.OnContainerRefreshListener refreshListener;
    private boolean canScroll = true;
    private boolean cancelPullToRefresh = false;
    private boolean feedDetail = false;
    private int state = STATE_IDLE;
    private float downY;
    private float lastY;
    private boolean dragging;
    private String refreshText = "正在刷新...";

    public PullToFreshContainer(Context context) {
        this(context, null);
    }

    public PullToFreshContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToFreshContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        headerView.setVisibility(INVISIBLE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, Gravity.TOP));
    }

    public void setOnRefreshListener(PullRefresher.OnContainerRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * False turns pulling off (the child scrolls as usual).
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCancelPullToRefresh(boolean cancel) {
        this.cancelPullToRefresh = cancel;
    }

    /**
     * On a detail page the container only hosts the page; it never refreshes.
     */
    public void setFeedDetail(boolean feedDetail) {
        this.feedDetail = feedDetail;
    }

    public void setTextColor(int color) {
        headerView.setTextColor(color);
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /**
     * Shows the refreshing header without calling the listener (the caller loads by itself).
     */
    public void doRefreshWithOutListener() {
        state = STATE_REFRESHING;
        headerView.setText(refreshText);
        headerView.setVisibility(VISIBLE);
        moveContent(threshold);
    }

    /**
     * Shows the refreshing header and calls the listener's onContainerRefresh, as a released pull
     * does.
     */
    public void doRefresh() {
        doRefreshWithOutListener();
        if (refreshListener != null) {
            refreshListener.onContainerRefresh();
        }
    }

    /**
     * Text shown in the header while refreshing.
     */
    public void setRefreshTextID(int resId) {
        refreshText = getResources().getString(resId);
    }

    /**
     * Ends a refresh: hides the header and tells the listener.
     */
    public void onComplete() {
        boolean wasActive = state != STATE_IDLE;
        state = STATE_IDLE;
        moveContent(0);
        headerView.setVisibility(INVISIBLE);
        if (wasActive && refreshListener != null) {
            refreshListener.onRefreshComplete();
        }
    }

    private boolean pullEnabled() {
        return canScroll && !cancelPullToRefresh && !feedDetail;
    }

    private View getContent() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    private void moveContent(float offset) {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    /**
     * A list is at its top when its first row shows with its top at the list's top; its own
     * scroll measure is not asked, as a zero-height first row (the feed's banner) makes it report
     * room to scroll up there.
     */
    private static boolean atTop(View content) {
        if (content instanceof RecyclerView && ((RecyclerView) content).getChildCount() > 0) {
            RecyclerView list = (RecyclerView) content;
            View first = list.getChildAt(0);
            return list.getChildAdapterPosition(first) == 0 && first.getTop() >= list.getPaddingTop();
        }
        return !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullEnabled() || state == STATE_REFRESHING) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getContent();
                boolean atTop = content == null || atTop(content);
                if (atTop && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // Half the finger distance, so the pull feels heavy.
                float offset = Math.max(0, (ev.getY() - downY) / 2);
                state = STATE_PULLING;
                headerView.setVisibility(VISIBLE);
                headerView.setText(offset >= threshold ? "松开刷新" : "下拉刷新");
                moveContent(offset);
                lastY = ev.getY();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                float offset = Math.max(0, (lastY - downY) / 2);
                if (offset >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    state = STATE_REFRESHING;
                    headerView.setText(refreshText);
                    moveContent(threshold);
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
