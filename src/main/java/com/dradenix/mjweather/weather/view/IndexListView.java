/*
 * Makes a ListView the nested-scrolling parent for a scrolling descendant, and passes the vertical
 * distances it takes to its parent HomePageFrameLayout through scrollListBy instead of scrolling
 * its own rows in these callbacks. On each nested pre-scroll the descendant may first move back on
 * its own. Otherwise computeConsumableScroll works out how much of dy the list's edge position
 * allows, and that amount is forwarded and reported as consumed. Flings go through the parent's
 * fling in the same way, with the state code set first and idle dispatched when the nested scroll
 * stops. The parent must be a HomePageFrameLayout and an adapter must be set before nested events
 * arrive.
 */
package com.dradenix.mjweather.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dradenix.mjweather.weather.WeatherSizeHelper;
import com.dradenix.nestscroll.NestedScrollingParent;
import com.dradenix.nestscroll.NestedScrollingParentHelper;

public class IndexListView extends ListView implements NestedScrollingParent {

    /**
     * Holds the axes accepted in onNestedScrollAccepted until onStopNestedScroll, and
     * getNestedScrollAxes reads them back.
     */
    private NestedScrollingParentHelper nestedScrollHelper;
    /**
     * Scaled system minimum fling speed; onNestedFling hands a fling on only when |velocityY| is
     * above it.
     */
    private int minFlingVelocity;
    /**
     * Updated only when the scroll state turns idle, and read through getLastScrollY.
     */
    private int lastScrollY;
    private HomePageFrameLayout frameLayout;

    public IndexListView(Context context) {
        super(context);
        initView();
    }

    public IndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IndexListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        nestedScrollHelper = new NestedScrollingParentHelper(this);
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        // Records getScrollY each time the list settles to idle; per-frame onScroll calls are
        // ignored.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    lastScrollY = getScrollY();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * The first call casts getParent() and caches it, so the parent must be a HomePageFrameLayout.
     * A null parent is stored as null and fails the check, so a later call tries again.
     */
    private HomePageFrameLayout getFrameLayout() {
        if (null != frameLayout) {
            return frameLayout;
        }
        frameLayout = (HomePageFrameLayout) getParent();
        return frameLayout;
    }

    /**
     * 判断是否滑动在最顶部
     */
    public boolean isAtTop() {
        // Needs the first adapter position on screen with its top at exactly 0; padding is not
        // subtracted here, unlike canViewScrollUp.
        boolean isAtTop = false;
        int childCount = this.getChildCount();
        if ((childCount > 0) && (this.getFirstVisiblePosition() == 0)) {
            View firstChild = this.getChildAt(0);
            if (null != firstChild) {
                int top = firstChild.getTop();
                isAtTop = top == 0;
            }
        }
        return isAtTop;
    }

    /**
     * 是否还能继续向上滚动
     */
    public boolean canScrollUp() {
        // Starts true and stays true with no children; it turns false only when the last adapter
        // item is visible and its top is at or above the list's top. Example: last child top 40
        // gives true, top 0 gives false.
        boolean isCanScrollUp = true;
        int childCount = this.getChildCount();
        if (childCount > 0) {
            int lastItemPos = this.getLastVisiblePosition();
            int count = getAdapter().getCount();
            if (lastItemPos == count - 1) {
                View lastChild = this.getChildAt(this.getChildCount() - 1);
                if (lastChild != null) {
                    int baseBottom = lastChild.getTop();
                    isCanScrollUp = baseBottom > 0;
                }
            }
        }
        return isCanScrollUp;
    }

    @Override
    public boolean canScrollList(int direction) {
        return super.canScrollList(direction);
    }


    public int getLastScrollY() {
        return lastScrollY;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Accepts only vertical nested scrolls, and only while this view is enabled.
        return isEnabled() && (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        nestedScrollHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Returning here leaves consumed untouched, so a target that can still move back scrolls
        // itself before the list takes any distance.
        if (dy < 0) {
            if (canViewScrollUp(target)) {
                return;//子view可以向上大动
            }
        }
        if (dy > 0) {
            // Example: last item visible with top 120, dy 50 consumes 50; dy 200 consumes only
            // 120.
            int scrollUp = computeConsumableScroll(dy);
            if (scrollUp != 0) {
                // 1: dragging
                getFrameLayout().setScrollState(1);
            }
            // Called even when the amount is 0; only the dragging state is skipped in that case.
            getFrameLayout().scrollListBy(scrollUp);
            consumed[1] = scrollUp;
        } else if (dy < 0) {
            int scrollDown = computeConsumableScroll(dy);
            if (scrollDown != 0) {
                getFrameLayout().setScrollState(1);
            }
            getFrameLayout().scrollListBy(scrollDown);
            consumed[1] = scrollDown;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Leftover distance the child could not use is forwarded only while this list is not at
        // its top. consumed is not written back here.
        if (canViewScrollUp(this)) {
            int scrollUp = computeConsumableScroll(dyUnconsumed);
            getFrameLayout().scrollListBy(scrollUp);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reports the new height only when it really changed; width changes alone are not passed
        // on.
        if (h != oldh) {
            WeatherSizeHelper.setIndexListView(h);
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        nestedScrollHelper.onStopNestedScroll(target);
        // Marks the parent for absorbing before idle is dispatched, so the parent sees both at the
        // end of each nested scroll.
        getFrameLayout().setIsForAbsorb(true);
        // 0: idle
        getFrameLayout().dispatchScrollStateChanged(0, true);
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedScrollHelper.getNestedScrollAxes();
    }

    /**
     * For list views, true when there are children and either the first visible position is past 0
     * or the first child's top sits above the top padding. The child-count test guards
     * getChildAt(0). Other views fall back to canScrollVertically(-1).
     */
    private static boolean canViewScrollUp(View view) {
        if (view instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) view;
            return absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                    .getTop() < absListView.getPaddingTop());
        } else {
            return view.canScrollVertically(-1) ;
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        String message = "onNestedPreFling: " + velocityY;
        // Negative velocity with a target that can move back, when canScrollUp is false, returns
        // false so the target flings itself.
        if (velocityY < 0 && canViewScrollUp(target) && !canScrollUp()) {
            return false;
        }
        if (velocityY > 0 && canScrollUp()) {
            // 2: settling
            getFrameLayout().setScrollState(2);
            getFrameLayout().fling((int) velocityY);
            return true;
        }

        // A negative fling is taken by the parent only while the list is away from its top.
        if (velocityY < 0 && canViewScrollUp(this)) {
            getFrameLayout().setScrollState(2);
            getFrameLayout().fling((int) velocityY);
            return true;
        }
        return false;

    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        String message = "onNestedFling: " + velocityY;
        // A fling is passed on only if the child did not consume it, the list is not at its top,
        // and the speed beats minFlingVelocity.
        if (canViewScrollUp(this) && !consumed && Math.abs(velocityY) > minFlingVelocity) {
            getFrameLayout().setScrollState(2);
            getFrameLayout().fling((int) velocityY);
            return true;
        }
        return false;
    }

    /**
     * For dy > 0 a distance is taken only when the last adapter item is visible and its top is
     * positive, capped by that top. For dy <= 0 the first child's top minus padding caps it.
     * Example: top -30, padding 0, dy -50 gives -30.
     */
    private int computeConsumableScroll(int dy) {
        int consuned = 0;
        if (dy > 0) {
            int lastItemPos = this.getLastVisiblePosition();
            int count = getAdapter().getCount();
            if (lastItemPos == count - 1) {
                View lastChild = this.getChildAt(this.getChildCount() - 1);
                if (lastChild != null) {
                    int baseBottom = lastChild.getTop();
                    if (baseBottom > 0) {
                        consuned = Math.min(baseBottom, dy);
                    }
                }
            }
        } else {
            if (getAdapter().getCount() > 0) {
                int firstItemPos = this.getFirstVisiblePosition();
                if (firstItemPos != 0) {
                    // Away from the first position the whole dy is taken, with no cap.
                    return dy;
                }
                View firstChild = this.getChildAt(0);
                if (firstChild != null) {
                    int baseTop = firstChild.getTop() - this.getPaddingTop();
                    if (baseTop < 0) {
                        consuned = Math.max(dy, baseTop);
                    }
                }
            }
        }
        return consuned;
    }

}
