/*
 * Coordinates touches between this list and the FeedDetailWebView in its first row, so an article
 * and the content below it scroll as one page. dispatchTouchEvent finds the web view lazily and
 * first sends clear horizontal swipes straight to it. It then picks a touchState from the web
 * view's scroll position and its place under the title view, and onInterceptTouchEvent reads that
 * state to give the gesture to the web view or the list. Events handed straight to the web view
 * follow a replayed copy of their DOWN, so the web view sees a whole gesture.
 */
package com.dradenix.mjweather.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenix.mjweather.feed.adapter.DetailAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.tool.log.MJLogger;

public class FeedDetailRecyclerView extends RecyclerView {
    /**
     * Position of the previous event, so the horizontal test compares consecutive events rather
     * than the whole gesture.
     */
    private float lastX;
    private float lastY;
    private float lastInterceptY;
    /**
     * Set in dispatchTouchEvent before an event reaches super, and read by onInterceptTouchEvent
     * during that same dispatch.
     */
    private int touchState;
    /**
     * Copy of the last DOWN, held here and recycled before it is replaced, so it can be sent to
     * the web view once a swipe proves horizontal.
     */
    private MotionEvent downEvent;
    private FeedDetailWebView webView;
    private View titleView;
    /**
     * When true, dispatchTouchEvent skips all custom routing and behaves as a plain RecyclerView.
     */
    private boolean normalMode = false;
    /**
     * Set through setScrollToTop and cleared once the web view has been scrolled back to its top.
     */
    private boolean scrollToTopPending;

    /**
     * 默认处理
     */
    private static final int INTERCEPT_NONE = 0;
    /**
     * 不拦截事件，交给webView处理
     */
    private static final int INTERCEPT_WEB = 1;
    /**
     * 由RecyclerView拦截事件
     */
    private static final int INTERCEPT_ONLY = 2;

    /**
     * 横向滑动处理结果：事件已交给webView
     */
    private static final int TOUCH_CONSUMED = 0;
    /**
     * 横向滑动处理结果：不分发事件
     */
    private static final int TOUCH_REJECTED = 1;
    /**
     * 横向滑动处理结果：按默认方式分发
     */
    private static final int TOUCH_DEFAULT = 2;
    /**
     * 横向滑动处理结果：未处理，继续纵向判断
     */
    private static final int TOUCH_UNHANDLED = 3;

    /**
     * 是否还需要把按下事件补发给webView
     */
    private boolean touchOnStart = true;
    /**
     * Vertical counterpart of downEvent; verticalDownPending stays true until this copy has been
     * replayed to the web view.
     */
    private MotionEvent pendingDownEvent;
    private boolean verticalDownPending = true;
    private boolean verticalDragging;
    private boolean horizontalDragging;

    /**
     * A move counts as horizontal when dx > dy * 2 + 20 px; for example, dx 50 with dy 10 passes
     * (50 > 40), but dx 35 with dy 10 does not.
     */
    private static final float X_Y_FACTOR = 2.0f;
    private static final float X_Y_LIMIT = 20.0f;

    public FeedDetailRecyclerView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        initScrollListener();
    }

    public FeedDetailRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        initScrollListener();
    }

    public FeedDetailRecyclerView(Context context) {
        super(context.getApplicationContext());
        initScrollListener();
    }

    /**
     * Runs from the constructors, before setIsNormal can be called, so normalMode is still false
     * and the listener is always added; a later setIsNormal(true) does not remove it.
     */
    private void initScrollListener() {
        if (!normalMode) {
            addOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // When the list starts being dragged, loading stops if the HTML has loaded and
                    // the web view jumps to its bottom, so the list scrolls on from the end of the
                    // article.
                    if (null != webView && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        if (webView.htmlHasLoaded) {
                            webView.stopLoading();
                        }
                        if (webView.getStatus() != FeedDetailWebView.STATUS_BOTTOM) {
                            webView.scrollToBottom();
                        }
                    }
                    // The pending scroll to top runs only after the list settles with its first
                    // row visible, and is then cleared so it runs once.
                    if (scrollToTopPending && null != webView && newState == RecyclerView.SCROLL_STATE_IDLE && isTop()) {
                        webView.scrollToTop();
                        scrollToTopPending = false;
                    }
                }
            });
        }
    }

    /**
     * 判断 header 是否滚动到顶部
     */
    public boolean isTop() {
        // True while any part of the first row is on screen; any layout manager other than
        // LinearLayoutManager makes this cast throw.
        LinearLayoutManager manager = ((LinearLayoutManager) getLayoutManager());
        return manager.findFirstVisibleItemPosition() == 0;
    }

    /**
     * 判断webView 是否未滚动到底部
     */
    private boolean isWebViewNotAtBottom() {
        // A web view that has not been found yet counts as not at bottom, which sends touches down
        // the default path.
        return null == webView || webView.getStatus() != FeedDetailWebView.STATUS_BOTTOM;
    }

    /**
     * 判断 webView 顶部是否未被标题栏遮挡
     */
    private boolean isWebViewBelowTitle() {
        boolean flag = true;
        // Compares the web view's top on screen with the title's measured height; for example,
        // with a 144 px title, a web top at 200 is below it and one at 100 is partly under it.
        // Without both views the answer is true.
        if (null != webView && null != titleView) {
            int[] main = new int[2];
            webView.getLocationOnScreen(main);
            int webviewTop = main[1];
            flag = webviewTop >= titleView.getMeasuredHeight();
        }
        return flag;
    }

    /**
     * Returns TOUCH_CONSUMED when it has passed the event to the web view, otherwise
     * TOUCH_UNHANDLED so the vertical rules run next.
     */
    private int handleHorizontalTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(ev);
                touchOnStart = true;
                horizontalDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                if (dx > dy * X_Y_FACTOR + X_Y_LIMIT) {
                    // The saved DOWN is replayed once, before the first forwarded MOVE, so the web
                    // view starts its own gesture at the original touch point.
                    if (touchOnStart && downEvent != null) {
                        webView.dispatchTouchEvent(downEvent);
                        touchOnStart = false;
                    }

                    webView.dispatchTouchEvent(ev);
                    horizontalDragging = true;
                    return TOUCH_CONSUMED;
                }
                break;
            case MotionEvent.ACTION_UP:
                // After a horizontal drag the UP goes only to the web view, closing the gesture it
                // was given; the list never sees that UP.
                if (horizontalDragging) {
                    horizontalDragging = false;
                    webView.dispatchTouchEvent(ev);
                    return TOUCH_CONSUMED;
                }
                break;
        }
        return TOUCH_UNHANDLED;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!normalMode) {
            if (null == webView) {
                // The web view is child 0 of the LinearLayout at position 0 while that row is laid
                // out; otherwise the adapter supplies it.
                View webParent = getLayoutManager().findViewByPosition(0);
                if (null != webParent) {
                    webView = (FeedDetailWebView) ((LinearLayout) webParent).getChildAt(0);
                } else {
                    webView = ((DetailAdapter) getAdapter()).getWebView();
                }
            }
            switch (handleHorizontalTouch(ev)) {
                case TOUCH_CONSUMED:
                    return true;
                case TOUCH_REJECTED:
                    return false;
                case TOUCH_DEFAULT:
                    return super.dispatchTouchEvent(ev);
                default:
                    break;
            }
            // 页面内容不足一屏时按默认方式处理
            if (null != webView && webView.getType() == FeedDetailWebView.TYPE_SHORT) {
                touchState = INTERCEPT_NONE;
                return super.dispatchTouchEvent(ev);
            }
            // While the web view can still scroll down, it keeps the events only when its top is
            // fully below the title; otherwise the list's default interception applies.
            if (isWebViewNotAtBottom()) {
                touchState = isWebViewBelowTitle() ? INTERCEPT_WEB : INTERCEPT_NONE;
                return super.dispatchTouchEvent(ev);
            } else {
                if (isWebViewBelowTitle()) {
                    // At the web view's bottom the list holds each DOWN and saves a copy, because
                    // the drag direction is not yet known.
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastInterceptY = ev.getY();
                            touchState = INTERCEPT_ONLY;
                            if (pendingDownEvent != null) {
                                pendingDownEvent.recycle();
                            }
                            pendingDownEvent = MotionEvent.obtain(ev);
                            verticalDownPending = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            // Closes the gesture given to the web view; this UP then also goes
                            // through the list's own dispatch below.
                            if (verticalDragging) {
                                verticalDragging = false;
                                webView.dispatchTouchEvent(ev);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float y = ev.getY();
                            // A finger moving up keeps scrolling the list past the article, while
                            // a finger moving down hands the gesture back to the web view so the
                            // article scrolls back up; for example, y 500 then 520 goes to the web
                            // view.
                            if (y < lastInterceptY) {
                                lastInterceptY = y;
                                touchState = INTERCEPT_ONLY;
                                break;
                            }
                            lastInterceptY = y;
                            touchState = INTERCEPT_WEB;
                            if (verticalDownPending && pendingDownEvent != null) {
                                webView.dispatchTouchEvent(pendingDownEvent);
                                verticalDownPending = false;
                            }
                            webView.dispatchTouchEvent(ev);
                            verticalDragging = true;
                            // Returning true keeps this MOVE from the list, so only the web view
                            // scrolls.
                            return true;
                    }
                } else {
                    // With the web view partly under the title, the list's default handling
                    // applies.
                    touchState = INTERCEPT_NONE;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // INTERCEPT_WEB leaves events with the children, the web view included, while
        // INTERCEPT_ONLY takes the whole gesture for the list.
        switch (touchState) {
            case INTERCEPT_WEB:
                return false;
            case INTERCEPT_ONLY:
                return true;
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public FeedDetailWebView getWebView() {
        return webView;
    }

    public void setIsNormal(boolean isNormal) {
        this.normalMode = isNormal;
    }

    public void setScrollToTop(boolean scrollToTop) {
        scrollToTopPending = scrollToTop;
    }

    /**
     * Does the same lookup as dispatchTouchEvent, but asks the adapter only when it is a
     * DetailAdapter, and does nothing once a web view is known.
     */
    public void initWebView() {
        MJLogger.d("FeedTask", "initWebView");
        if (webView != null) {
            return;
        }
        View webParent = getLayoutManager().findViewByPosition(0);
        if (null != webParent) {
            MJLogger.d("FeedTask", "initWebView 1");
            webView = (FeedDetailWebView) ((LinearLayout) webParent).getChildAt(0);
        } else {
            MJLogger.d("FeedTask", "initWebView 2");
            if (getAdapter() instanceof DetailAdapter) {
                webView = ((DetailAdapter) getAdapter()).getWebView();
            }
        }
    }
}
