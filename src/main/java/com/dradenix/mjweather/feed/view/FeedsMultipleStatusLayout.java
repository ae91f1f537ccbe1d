/*
 * A status layout that, only while its no-network view is showing, turns vertical drags on itself
 * into nested-scroll and nested-fling events for an enclosing nested-scrolling parent. On down,
 * onTouchEvent starts a vertical nested scroll. Each move delta is offered to the parent through
 * dispatchNestedPreScroll. On up, a velocity is computed from the VelocityTracker and handed to
 * the parent as a fling. Every nested-scrolling call goes through the one
 * NestedScrollingChildHelper built in the constructor, and the noNetworkShown flag, toggled by the
 * two show methods, gates the whole touch path.
 */
package com.dradenix.mjweather.feed.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.nestscroll.NestedScrollingChild;
import com.dradenix.nestscroll.NestedScrollingChildHelper;

public class FeedsMultipleStatusLayout extends MJMultipleStatusLayout implements NestedScrollingChild {

    /**
     * Attribute array passed to obtainStyledAttributes in the three-argument constructor.
     */
    private static final int[] FILL_VIEWPORT_ATTRS = {android.R.attr.fillViewport};

    /**
     * Density-scaled fling thresholds in pixels per second, read once from ViewConfiguration by
     * initVelocityConfig; an up with a slower velocity produces no fling.
     */
    private int minFlingVelocity;
    /**
     * Upper bound handed to computeCurrentVelocity, so the reported velocity never exceeds this
     * value.
     */
    private int maxFlingVelocity;
    /**
     * Obtained lazily for each gesture and recycled and nulled on up, on cancel, or when a child
     * disallows interception.
     */
    private VelocityTracker velocityTracker;
    /**
     * Total y distance the parent has consumed during the current gesture; it is reset on down and
     * added to each copied event so the velocity is measured in coordinates that do not shift with
     * the parent.
     */
    private int nestedYOffset;
    /**
     * -1 means no pointer is being tracked.
     */
    private int activePointerId = -1;
    private int lastTouchY;
    /**
     * Reused on every move so no arrays are allocated per event; index 1 holds the y component.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    private final NestedScrollingChildHelper nestedScrollHelper;
    /**
     * When false, onTouchEvent returns false at once and no gesture state is touched.
     */
    private boolean noNetworkShown;

    public FeedsMultipleStatusLayout(Context context) {
        this(context, null);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return true;
    }

    /**
     * Ends a gesture by freeing the tracker and telling the parent the nested scroll is over; it
     * runs on both up and cancel.
     */
    private void resetTouchState() {
        recycleVelocityTracker();
        stopNestedScroll();
    }

    /**
     * The parent gets the pre-fling first, and only if it declines is dispatchNestedFling sent
     * with consumed=false, because this view never scrolls its own content.
     */
    private void flingWithVelocity(int initialVelocity) {
        float velocityX = 0;
        float velocityY = (float) initialVelocity;
        if (!dispatchNestedPreFling(velocityX, velocityY)) {
            dispatchNestedFling(velocityX, velocityY, false);
        }
    }

    private void initVelocityConfig() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    private void ensureVelocityTracker() {
        if (null == velocityTracker) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void onPointerUp(MotionEvent event) {
        // Pulls the index of the pointer that is leaving out of the packed action bits.
        final int pointerIndex = ((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        final int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            // The remaining finger takes over. lastTouchY moves to its position so the next move
            // delta does not jump, and the tracker is cleared because its history belongs to the
            // old pointer.
            lastTouchY = (int) event.getY(newPointerIndex);
            activePointerId = event.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    private void recycleVelocityTracker() {
        if (null != velocityTracker) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
                                        int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside the no-network state, touches fall through to other views and nothing is
        // tracked.
        if (!noNetworkShown) {
            return false;
        }
        ensureVelocityTracker();

        // The velocity offset is applied to a copy so the event being dispatched is left
        // unchanged; the copy is recycled at the end of the method.
        MotionEvent vtev = MotionEvent.obtain(event);
        final int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            nestedYOffset = 0;
        }
        // For example, if the parent consumed 30 px earlier in this gesture, nestedYOffset is 30
        // and the copy is shifted down by 30.
        vtev.offsetLocation(0, nestedYOffset);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Declining the down when there are no children means the rest of the gesture is
                // not delivered here.
                if (getChildCount() == 0) {
                    return false;
                }
                lastTouchY = (int) event.getY();
                activePointerId = event.getPointerId(0);

                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;
            }
            case MotionEvent.ACTION_UP: {
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Units of 1000 give pixels per second, clamped to maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);

                // Negated so that a finger moving up, for example with velocity -800 against a
                // threshold of 50, becomes a fling of +800 in scroll direction.
                if (Math.abs(initialVelocity) > minFlingVelocity) {
                    flingWithVelocity(-initialVelocity);
                }
                activePointerId = -1;
                resetTouchState();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = event.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    String log = "Invalid pointerId=" + activePointerId + " in onTouchEvent";
                    break;
                }

                final int y = (int) event.getY(activePointerIndex);
                // Positive when the finger moves up: lastTouchY 500 and y 480 give deltaY 20.
                int deltaY = lastTouchY - y;
                lastTouchY = y;
                // Whatever the parent reports as consumed in y is folded into the velocity copy,
                // the running offset and lastTouchY, so the next delta counts only the finger's
                // own movement.
                if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                    vtev.offsetLocation(0, scrollConsumed[1]);
                    nestedYOffset += scrollConsumed[1];
                    lastTouchY -= scrollConsumed[1];
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = -1;
                resetTouchState();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // After a possible pointer switch, lastTouchY is re-read from whichever pointer is
                // now active.
                onPointerUp(event);
                lastTouchY = (int) event.getY(event.findPointerIndex(activePointerId));
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The newest finger becomes the active pointer, so later moves follow it.
                final int index = event.getActionIndex();
                lastTouchY = (int) event.getY(index);
                activePointerId = event.getPointerId(index);
                break;
            }
        }

        // After up or cancel the tracker has already been recycled, so this check skips feeding
        // it.
        if (velocityTracker != null) {
            velocityTracker.addMovement(vtev);
        }
        vtev.recycle();

        // Every event is consumed while the no-network view shows, except a down with no children.
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A child is taking over the gesture, so the velocity history is dropped.
        if (disallowIntercept) {
            recycleVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public void showContentView() {
        super.showContentView();
        noNetworkShown = false;
    }

    @Override
    public void showNoNetworkView() {
        super.showNoNetworkView();
        noNetworkShown = true;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }

    public FeedsMultipleStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedsMultipleStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Fling thresholds are read before any touch can arrive. The helper is created before
        // setNestedScrollingEnabled, because that call delegates to it.
        super(context, attrs, defStyleAttr);
        initVelocityConfig();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, FILL_VIEWPORT_ATTRS, defStyleAttr, 0);
        typedArray.recycle();

        nestedScrollHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }
}
