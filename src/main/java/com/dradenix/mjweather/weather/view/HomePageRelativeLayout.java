/*
 * Header that collapses and expands by scrolling its own content between 0 and revertHeight. As a
 * nested-scrolling parent, it takes part of each pre-scroll step from the list while the list's
 * first row is at the top. scrolledUp and scrolledDown record which way the gesture moved. When
 * the gesture stops partway, onStopNestedScroll animates the scroll to the nearer end over 230 ms.
 * While that runs, all movement is consumed so the list stays still.
 */
package com.dradenix.mjweather.weather.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dradenix.mjweather.R;
import com.dradenix.nestscroll.NestedScrollingParent;
import com.dradenix.nestscroll.NestedScrollingParentHelper;

public class HomePageRelativeLayout extends RelativeLayout implements NestedScrollingParent, ValueAnimator.AnimatorUpdateListener {
    private ValueAnimator collapseAnimator, expandAnimator;

    /**
     * Reset in onStartNestedScroll and set in onNestedPreScroll; they decide which snap branch
     * runs in onStopNestedScroll.
     */
    private boolean scrolledUp;
    private boolean scrolledDown;
    private int lastAnimatedY = -1;
    private boolean stopPending;
    private boolean animating;
    /**
     * Full scroll range of the header, taken from a dimension resource.
     */
    private final int revertHeight = Math.round(getResources().getDimension(R.dimen.homepage_shorter_and_info_layout_height_revert));

    private ListView listView = null;
    private NestedScrollingParentHelper scrollHelper;


    public HomePageRelativeLayout(Context context) {
        this(context, null);
    }

    public HomePageRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both animators share one end listener. Their start and end values are replaced with
     * setIntValues before each start.
     */
    private void initAnimators() {
        AnimationEndListener listener = new AnimationEndListener();

        collapseAnimator = ValueAnimator.ofInt(revertHeight, 0);
        collapseAnimator.setTarget(this);
        collapseAnimator.setDuration(230);
        collapseAnimator.setInterpolator(new LinearInterpolator());
        collapseAnimator.addUpdateListener(this);
        collapseAnimator.addListener(listener);

        expandAnimator = ValueAnimator.ofInt(0, revertHeight);
        collapseAnimator.setTarget(this);
        expandAnimator.setDuration(230);
        expandAnimator.setInterpolator(new LinearInterpolator());
        expandAnimator.addUpdateListener(this);
        expandAnimator.addListener(listener);
    }

    public HomePageRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        scrollHelper = new NestedScrollingParentHelper(this);
        initAnimators();
    }

    @Override
    public int getNestedScrollAxes() {
        return scrollHelper.getNestedScrollAxes();
    }

    /**
     * Each frame moves the header's content to the animated scroll Y.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        scrollTo(0, value);

        if (!scrolledUp || listView == null || !collapseAnimator.isRunning())
            return;
        if (lastAnimatedY == -1)
            lastAnimatedY = value;
        lastAnimatedY = value;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // The list is taken lazily from the target's getTargetView, when the target offers one.
        if (listView == null) {
            if (target instanceof HomePageNestedScrollingChildHelper.ITopView) listView = (ListView) ((HomePageNestedScrollingChildHelper.ITopView) target).getTargetView();
        }

        if (listView == null)
            return;

        // While snapping, the whole step is consumed so the list does not move under the
        // animation.
        if (animating) {
            consumed[1] = dy;
            return;
        }

        // Acts only on mostly vertical movement while the list's first item is showing.
        if (Math.abs(dy) <= Math.abs(dx) || listView.getFirstVisiblePosition() != 0 || listView.getChildCount() == 0)
            return;

        int scrollY = getScrollY();

        if (dy < 0 && scrollY > 0 && listView.getChildAt(0).getTop() == 0) { // 向下滚动
            // Undoes the scroll, but never past 0. For example, scrollY 50 with dy -80 moves by
            // -50, and the list receives the remaining -30.
            int moveDistance = -(scrollY - Math.abs(dy) > 0 ? Math.abs(dy) : scrollY);
            scrollBy(0, moveDistance);
            consumed[1] = moveDistance;
            scrolledDown = true;
        } else if (dy > 0 && scrollY < revertHeight && listView.getChildAt(0).getTop() <= 0) { // 向上滚动
            int moveDistance = dy;
            // For example, with revertHeight 200, scrollY 180 and dy 50, the move is limited to
            // 20.
            if (scrollY + dy > revertHeight)
                moveDistance = revertHeight - scrollY;
            scrollBy(0, moveDistance);
            consumed[1] = moveDistance;
            scrolledUp = true;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        scrollHelper.onNestedScrollAccepted(child, target, axes);
    }

    /**
     * Accepts every nested scroll on any axis and clears the direction flags from the last
     * gesture.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        scrolledUp = false;
        scrolledDown = false;

        return true;
    }

    @Override
    public void onStopNestedScroll(View target) {
        scrollHelper.onStopNestedScroll(target);

        int scrollY = getScrollY();
        // 当前滚动位置已达到垂直方向最大值，不用执行归位动画
        if (scrollY >= revertHeight) {
            if (stopPending)
                stopPending = false;
            return;
        } else if (scrollY <= 0) {
            if (stopPending)
                stopPending = false;
            return;
        }

        // Both directions use the midpoint. With revertHeight 200, scrollY 120 animates to 200 and
        // scrollY 80 animates to 0.
        if (scrolledDown) {
            if (scrollY > revertHeight / 2) {
                expandAnimator.setIntValues(scrollY, revertHeight);
                animating = true;
                expandAnimator.start();
            } else {
                collapseAnimator.setIntValues(scrollY, 0);
                animating = true;
                collapseAnimator.start();
            }
        } else if (scrolledUp) {
            if (scrollY < revertHeight / 2) { // 向上滚动后停止时，小于向上滚动初始点，则执行动画
                collapseAnimator.setIntValues(scrollY, 0);
                animating = true;
                collapseAnimator.start();
            } else {
                expandAnimator.setIntValues(scrollY, revertHeight);
                animating = true;
                expandAnimator.start();
            }
        }
    }

    /**
     * Clearing animating lets onNestedPreScroll pass movement through again.
     */
    private class AnimationEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            animating = false;

            if (stopPending) {
                stopPending = false;
            }
            lastAnimatedY = -1;
        }
    }
}
