/*
 * Lets a list child be scrolled by drags and flings handled in this layout instead of by the list
 * itself. Each drag step is first offered to a nested-scrolling parent through the helper, and
 * what is left goes to the list through scrollListBy. Flings and fixed-distance scrolls run on a
 * Scroller. computeScroll turns each frame's position change into a list scroll until the scroller
 * ends or the list reaches an edge, then ends the nested scroll and reports idle. isDragging,
 * activePointerId and lastTouchY are shared by the intercept and touch handlers. An EdgeEffect
 * glows when the list is pulled past its top.
 */
package com.dradenix.mjweather.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EdgeEffect;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.dradenix.nestscroll.NestedScrollingChild;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Serves as the nested-scrolling child for its list. Through ITopView it gives the helper a header
 * layout to start its parent search from, and gives the list as the target.
 */
public class HomePageFrameLayout extends FrameLayout implements NestedScrollingChild,
        HomePageNestedScrollingChildHelper.ITopView {
    private static final String TAG = HomePageFrameLayout.class.getSimpleName();
    /**
     * -1 means no pointer is tracked, and the intercept MOVE branch then does nothing.
     */
    private int activePointerId = -1;
    /**
     * Looked up once on the first pre-KitKat scroll and cached for later calls.
     */
    private Method trackMotionScrollMethod;
    /**
     * Set by fling and setFinalY, and cleared when computeScroll sees the scroller end or a
     * touch-down aborts it. While it is true, ACTION_UP and ACTION_CANCEL leave the nested scroll
     * open.
     */
    private boolean isFlinging;
    private boolean isDragging;
    private int lastTouchX, lastTouchY;
    /**
     * Scroller position at the previous frame. fling and setFinalY both start the scroller at 0,
     * so this also starts at 0 and computeScroll can turn absolute positions into per-frame
     * deltas.
     */
    private int lastScrollY;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Reset to 0 on every ACTION_DOWN; the copy of each event given to the velocity tracker is
     * shifted by this amount.
     */
    private int pullOffset;
    /**
     * When false, onTouchEvent consumes every event and does nothing with it.
     */
    private boolean touchEnabled = true;
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private EdgeEffect edgeEffect;
    /**
     * Found lazily by findListView and cached; many methods return early while it stays null.
     */
    private IndexListView listView;
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Cached once found, so the search in getTopView runs only until it first succeeds.
     */
    private ViewGroup topView;

    /**
     * Drag distance is divided by this to get the EdgeEffect pull fraction.
     */
    private int pullDistance;
    private HomePageNestedScrollingChildHelper<HomePageFrameLayout> nestedScrollingHelper;
    /**
     * Reused for every move; index 1 receives the dy the nested parent consumed.
     */
    private final int[] consumedOffset = new int[2];
    /**
     * Last reported scroll state, used to drop repeated notifications of the same state.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Set from outside and cleared in computeScroll when a fling finishes.
     */
    private boolean isForAbsorb = false;
    private ScrollerFinalListener finalListener;

    public HomePageFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public HomePageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Ends a drag and frees the velocity tracker. Releasing the edge effect lets the glow fade
     * back.
     */
    private void releaseDrag() {
        isDragging = false;
        recycleVelocityTracker();

        if (edgeEffect != null)
            edgeEffect.onRelease();
    }

    /**
     * Caches the first ListView child, cast to IndexListView. When there is none it returns false
     * and callers skip their work.
     */
    private boolean findListView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                listView = (IndexListView) getChildAt(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Tests the point against child 0's bounds, with the vertical bounds shifted by this layout's
     * own scroll Y.
     */
    private boolean isPointInListView(int x, int y) {
        int count = getChildCount();
        if (count > 0) {
            int scrollY = getScrollY();
            View v = getChildAt(0);
            return y >= (v.getTop() - scrollY) && y < (v.getBottom() - scrollY) &&
                    x >= v.getLeft() && x < v.getRight();
        }
        return false;
    }

    /**
     * setWillNotDraw(false) is needed because a FrameLayout with no background skips onDraw, and
     * the edge glow is drawn there.
     */
    private void init(Context context) {
        scroller = new Scroller(context);

        nestedScrollingHelper = new HomePageNestedScrollingChildHelper<>(this);
        setNestedScrollingEnabled(true);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // Half the usable screen height. For example, 2000 screen minus 80 status bar minus 120
        // navigation bar gives 900, so a 90px pull is a 0.1 fraction.
        pullDistance = (DeviceTool.getScreenHeight() - DeviceTool.getStatusBarHeight() - DeviceTool.getNavigationBarHeight()) / 2;
        edgeEffect = new EdgeEffect(context);
        setWillNotDraw(false);
    }

    /**
     * Clears old samples at the start of a gesture. ensureVelocityTracker below keeps existing
     * samples.
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        else
            velocityTracker.clear();
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
    }

    /**
     * The sign is always opposite to the distance, so -2 * y / deceleration in setFinalY is never
     * negative.
     */
    private static float getDeceleration(int distance) {
        return distance > 0 ? -2000.0F : 2000.0F;
    }

    /**
     * Returns Integer.MAX_VALUE (no limit) unless the adapter's last item is visible. In that case
     * it returns the top of the last visible child, which is how far the content can still move
     * up. For example, a last row at top 120 limits a dy of 300 to 120.
     */
    private int getMaxDy() {
        // 到底时的位移量
        int dy = Integer.MAX_VALUE;
        // 已经滚动到底部
        if (listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1) {
            View view = listView.getChildAt(listView.getChildCount() - 1);
            if (view != null)
                dy = view.getTop();
        }
        return dy;
    }

    /**
     * For dy >= 0 (content moving up), it is true when the last item is visible and its top is at
     * or above 0. For dy < 0, it is true when the first item sits exactly at the top padding.
     * computeScroll uses it to stop a scroll at the list's edge.
     */
    private boolean isAtScrollBoundary(int dy) {
        if (listView == null)
            if (!findListView())
                return false;

        if (dy >= 0) {
            if (listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1) {
                View view = listView.getChildAt(listView.getChildCount() - 1);
                return view != null && view.getTop() <= 0;
            }
        } else {
            if (listView.getFirstVisiblePosition() == 0 && listView.getChildCount() > 0) {
                View view = listView.getChildAt(0);
                return view != null && view.getTop() - listView.getPaddingTop() == 0;
            }

        }
        return false;
    }

    /**
     * When the lifted finger is the tracked one, tracking switches to the other of pointer indices
     * 0 and 1. The tracker is cleared so the lifted finger's speed does not carry into a fling.
     */
    private void onPointerUp(MotionEvent ev) {
        final int actionIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        if (ev.getPointerId(actionIndex) == activePointerId) {
            final int newPointerIndex = actionIndex == 0 ? 1 : 0;
            lastTouchY = (int) ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null)
                velocityTracker.clear();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Scroll path for pre-KitKat devices: it calls AbsListView's trackMotionScroll by reflection
     * on the list. Lookup and call failures are logged, and that scroll step is skipped.
     */
    private void invokeTrackMotionScroll(int deltaY, int overScrollY) {
        if (listView == null)
            if (!findListView())
                return;

        try {
            if (trackMotionScrollMethod == null) {
                trackMotionScrollMethod = AbsListView.class.getDeclaredMethod("trackMotionScroll", int.class, int.class);
                if (trackMotionScrollMethod != null)
                    trackMotionScrollMethod.setAccessible(true);
            }
            if (trackMotionScrollMethod != null)
                trackMotionScrollMethod.invoke(listView, deltaY, overScrollY);
        } catch (NoSuchMethodException e) {
            MJLogger.e(TAG, e);
        } catch (IllegalAccessException e) {
            MJLogger.e(TAG, e);
        } catch (InvocationTargetException e) {
            MJLogger.e(TAG, e);
        }
    }

    /**
     * While the scroller runs, the frame's delta goes to the list. For example, currY 250 after
     * 180 scrolls the list by 70. Aborting at a boundary makes the next call reach the else
     * branch, which cleans up once. finished=true forces the IDLE notification even if the state
     * is already idle.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            startNestedScroll(View.SCROLL_AXIS_VERTICAL);

            int y = scroller.getCurrY();
            int dy = y - lastScrollY;
            scrollListBy(dy);
            lastScrollY = y;

            if (isAtScrollBoundary(dy))
                scroller.abortAnimation();

            invalidate();
        } else if (isFlinging) {
            isFlinging = false;
            isForAbsorb = false;
            stopNestedScroll();
            dispatchScrollStateChanged(AbsListView.OnScrollListener.SCROLL_STATE_IDLE, true);
        }
    }

    /**
     * Like the three below, this passes straight to the helper. The helper's dispatchNestedScroll
     * always returns false.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * Starts at y 0 with unbounded y limits, so the scroller never clamps; the list edge is caught
     * in computeScroll instead. A positive velocity scrolls the content forward. The listener gets
     * the final position right away, before any frame runs.
     */
    public void fling(int velocityY) {
        isFlinging = true;
        scroller.fling(0, 0, 0, velocityY, 0, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        lastScrollY = 0;

        if (finalListener != null)
            finalListener.notifyScrollerFinal(scroller.getFinalX(), scroller.getFinalY());

        invalidate();
    }

    public boolean getIsForAbsorb() {
        return isForAbsorb;
    }

    /**
     * Returns the list, or null when there is none.
     */
    @Override
    public View getTargetView() {
        if (listView == null)
            if (!findListView())
                return null;

        return listView;
    }

    /**
     * While the adapter's first item is visible, it searches that row's direct children for a
     * HomePageRelativeLayout. The row is cast to ViewGroup. A miss returns null and the search
     * runs again on the next call; a hit is cached.
     */
    @Override
    public ViewParent getTopView() {
        if (topView != null)
            return topView;

        if (listView == null)
            if (!findListView())
                return null;

        if (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0) != null) {
            ViewGroup viewGroup = (ViewGroup) listView.getChildAt(0);
            for (int index = 0; index < viewGroup.getChildCount(); index += 1) {
                if (viewGroup.getChildAt(index) instanceof HomePageRelativeLayout) {
                    topView = (ViewGroup) viewGroup.getChildAt(index);
                    break;
                }
            }
        }

        return topView;
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    void setScrollState(int state) {
        dispatchScrollStateChanged(state, false);
    }

    /**
     * Notifies only on a change of state or when finished is true. scrollState is updated only
     * when a listener is set.
     */
    void dispatchScrollStateChanged(int state, boolean finished) {
        if ((state != scrollState || finished) && scrollListener != null) {
            scrollState = state;
            if (listView == null)
                if (!findListView())
                    return;

            scrollListener.onScrollStateChanged(listView, state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The glow is sized to this whole layout. Redrawing continues while draw reports that the
        // glow is still animating.
        if (edgeEffect != null && !edgeEffect.isFinished()) {
            edgeEffect.setSize(getWidth(), getHeight());
            if (edgeEffect.draw(canvas))
                postInvalidateOnAnimation();
        }
    }

    /**
     * Takes over the gesture once a vertical move passes the touch slop and is larger than the
     * horizontal move. A down outside child 0 is never taken.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        // A drag already in progress keeps every move without further checks.
        if (action == MotionEvent.ACTION_MOVE && isDragging)
            return true;

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = this.activePointerId;

                if (activePointerId == -1)
                    break;

                final int pointerIndex = ev.findPointerIndex(activePointerId);

                if (pointerIndex == -1)
                    break;

                final int y = (int) ev.getY(pointerIndex);
                final int x = (int) ev.getX(pointerIndex);
                final int yDiff = Math.abs(y - lastTouchY);
                final int xDiff = Math.abs(x - lastTouchX);

                // For example, with a slop of 24, a 30px vertical and 10px horizontal move starts
                // a drag; 30px vertical and 40px horizontal does not.
                if (yDiff > touchSlop && Math.abs(xDiff) < Math.abs(yDiff)) {
                    isDragging = true;
                    lastTouchY = y;
                    ViewParent parent = getParent();
                    if (parent != null)
                        parent.requestDisallowInterceptTouchEvent(true);
                    // The tracker starts here because onTouchEvent only receives events after the
                    // intercept.
                    ensureVelocityTracker();
                    velocityTracker.addMovement(ev);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
                final int y = (int) ev.getY();
                if (!isPointInListView((int) ev.getX(), y)) {
                    isDragging = false;
                    recycleVelocityTracker();
                    break;
                }

                lastTouchY = y;
                lastTouchX = (int) ev.getX();
                activePointerId = ev.getPointerId(0);

                resetVelocityTracker();
                velocityTracker.addMovement(ev);

                // Touching while the scroller is still moving takes the gesture at once.
                // onTouchEvent then gets this down and stops the scroller.
                isDragging = !scroller.isFinished();
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                activePointerId = -1;
                recycleVelocityTracker();
                stopNestedScroll();
                break;
        }
        return isDragging;
    }

    /**
     * Always returns true so that the rest of the gesture keeps arriving here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!touchEnabled) {
            return true;
        }

        ensureVelocityTracker();
        // Makes a copy for the velocity tracker, offset by pullOffset; it is recycled at the end
        // of the method.
        MotionEvent vtev = MotionEvent.obtain(ev);
        final int actionMasked = ev.getActionMasked();

        if (actionMasked == MotionEvent.ACTION_DOWN) {
            pullOffset = 0;
        }

        vtev.offsetLocation(0, pullOffset);

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {

                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    isFlinging = false;
                }

                lastTouchY = (int) ev.getY();
                activePointerId = ev.getPointerId(0);

                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                final int actionIndex = ev.getActionIndex();
                lastTouchY = (int) ev.getY(actionIndex);
                activePointerId = ev.getPointerId(actionIndex);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1)
                    break;

                final int y = (int) ev.getY(pointerIndex);
                int dy = lastTouchY - y;

                // Subtracting the slop keeps the list from jumping by the slop distance when a
                // drag starts. For example, with a slop of 24, a 30px move scrolls the list by 6.
                if (!isDragging && Math.abs(dy) > touchSlop) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isDragging = true;

                    if (dy > 0)
                        dy -= touchSlop;
                    else
                        dy += touchSlop;
                }
                if (isDragging) {
                    lastTouchY = y;
                    //NestedScrollingChild
                    if (dispatchNestedPreScroll(0, dy, consumedOffset, null)) {
                        dy -= consumedOffset[1];
                    }
                    setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                    scrollListBy(dy);
                    if (edgeEffect != null && listView != null) {
                        // The glow shows only when the list is at its top and this step would move
                        // it further up. From API 21 the touch x position, as a fraction of the
                        // width, places the glow.
                        if (listView.isAtTop() && listView.getLastScrollY() + dy < 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                edgeEffect.onPull((float) dy / pullDistance, ev.getX(pointerIndex) / getWidth());
                            } else {
                                edgeEffect.onPull((float) dy / pullDistance);
                            }

                            if (!edgeEffect.isFinished()) {
                                postInvalidateOnAnimation();
                            }
                        }
                    }
                }

                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                // Syncs lastTouchY to the pointer that is now active, so the next move does not
                // jump.
                lastTouchY = (int) ev.getY(ev.findPointerIndex(activePointerId));
                break;

            case MotionEvent.ACTION_UP: {
                if (isDragging) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is in px per second, capped at the system maximum. The sign is
                    // flipped because a finger moving up gives a negative velocity but must scroll
                    // forward. For example, -3000 becomes fling(3000).
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);

                    if (Math.abs(initialVelocity) > minFlingVelocity) {
                        setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                        fling(-initialVelocity);
                    } else {
                        setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                    }
                    activePointerId = -1;
                    releaseDrag();
                }

                // A running fling keeps the nested scroll open; computeScroll ends it when the
                // fling stops.
                if (!isFlinging) {
                    stopNestedScroll();
                }

                break;
            }

            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                    if (getChildCount() > 0) {
                        activePointerId = -1;
                        releaseDrag();
                    }
                }

                if (!isFlinging) {
                    stopNestedScroll();
                }
                break;
        }

        if (velocityTracker != null)
            velocityTracker.addMovement(vtev);
        vtev.recycle();
        return true;
    }

    /**
     * A positive dy is limited to getMaxDy. KitKat and later use AbsListView.scrollListBy. Older
     * versions pass the negated delta to trackMotionScroll. For example, dy 300 with a limit of
     * 120 scrolls by 120.
     */
    public void scrollListBy(int dy) {
        if (listView == null)
            if (!findListView())
                return;

        if (dy > 0)
            dy = Math.min(dy, getMaxDy());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                listView.scrollListBy(dy);
            } catch (Exception e) {
                MJLogger.e(TAG, e);
            }
        } else {
            int scrollY = -dy;
            invokeTrackMotionScroll(scrollY, scrollY);
        }
    }

    public void setFinalY(int y) {
        setFinalY(y, 1F);
    }

    /**
     * The duration models a constant deceleration of 2000 px/s²: t = sqrt(2|y| / 2000) seconds,
     * divided by animatorFactor. For example, y 400 gives sqrt(0.4), about 632 ms, or 316 ms with
     * a factor of 2. Unlike fling, it does not notify the final listener.
     */
    public void setFinalY(int y, float animatorFactor) {
        float deceleration = getDeceleration(y);
        double time = Math.sqrt(y * -2.0 / deceleration) * 1000.0 / animatorFactor;
        isFlinging = true;
        scroller.startScroll(0, 0, 0, y, (int) time);
        lastScrollY = 0;
        invalidate();
    }

    public void setIsForAbsorb(boolean isForAbsorb) {
        this.isForAbsorb = isForAbsorb;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setScrollerFinalListener(ScrollerFinalListener finalListener) {
        this.finalListener = finalListener;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll();
    }

    public interface ScrollerFinalListener {
        void notifyScrollerFinal(int x, int y);
    }
}
