/*
 * Tracks one nested-scrolling parent for a child view and forwards scroll and fling events to it.
 * startNestedScroll walks up the view hierarchy until a parent accepts, then caches that parent.
 * The dispatch methods send events only while scrolling is enabled and that parent is set, and
 * stopNestedScroll notifies the parent and clears it. Each parent callback uses the platform
 * ViewParent method on API 21 and above, otherwise the NestedScrollingParent interface, and counts
 * as declined when neither applies. The scroll dispatches can also report how far the view moved
 * in its window while the parent handled the step.
 */
package com.dradenix.nestscroll;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;

/**
 * Base class for NestedScrollingChild implementations.
 */
public class NestedScrollingChildHelper {

    /**
     * The parent that accepted the current nested scroll, or null when none is active; it gates
     * all dispatch methods.
     */
    private ViewParent nestedScrollingParent;
    /**
     * Scratch array reused by dispatchNestedPreScroll when the caller passes no consumed array, so
     * no array is allocated per step.
     */
    private int[] scrollConsumedBuffer;
    private final View view;
    /**
     * Starts false, so startNestedScroll finds no parent until setNestedScrollingEnabled(true) is
     * called.
     */
    private boolean nestedScrollingEnabled;

    /**
     * Constructor.
     *
     * @param view View
     */
    public NestedScrollingChildHelper(View view) {
        this.view = view;
    }

    /**
     * Start nested scrolling. The given axes indicate legal directions to start scrolling in.
     *
     * @param axes Flags consisting of a combination of ViewCompat#SCROLL_AXIS_HORIZONTAL
     *             and/or ViewCompat#SCROLL_AXIS_VERTICAL.
     * @return true if a cooperative parent was found
     * @see {@link #stopNestedScroll()}
     */
    public boolean startNestedScroll(int axes) {
        // A cached parent short-circuits the search, so repeated calls during one gesture do not
        // query the hierarchy again.
        if (hasNestedScrollingParent()) {
            return true;
        }
        if (isNestedScrollingEnabled()) {
            ViewParent p = this.view.getParent();
            View child = this.view;
            while (p != null) {
                // child is the direct child of p on the path to this view, while target stays this
                // view; the first parent that accepts ends the walk.
                if (onStartNestedScroll(p, child, this.view, axes)) {
                    nestedScrollingParent = p;
                    onNestedScrollAccepted(p, child, this.view, axes);
                    return true;
                }
                // A parent that is not a View leaves child unchanged while the walk moves further
                // up.
                if (p instanceof View) {
                    child = (View) p;
                }
                p = p.getParent();
            }
        }
        return false;
    }

    /**
     * Stop a nested scroll in progress.
     *
     * @see #startNestedScroll(int)
     */
    public void stopNestedScroll() {
        if (nestedScrollingParent != null) {
            // The parent is notified before the reference is cleared.
            onStopNestedScroll(nestedScrollingParent, view);
            nestedScrollingParent = null;
        }
    }

    /**
     * @return Whether this view has a nested scrolling parent for the current touch gesture.
     * @see NestedScrollingChildHelper#startNestedScroll(int)
     * @see {@link NestedScrollingChildHelper#stopNestedScroll()}
     */
    public boolean hasNestedScrollingParent() {
        return nestedScrollingParent != null;
    }

    public boolean isNestedScrollingEnabled() {
        return nestedScrollingEnabled;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        boolean old = nestedScrollingEnabled;
        // When scrolling was enabled, any scroll in progress is first stopped through the view's
        // own stopNestedScroll; below API 21 a view that is not a NestedScrollingChild gets no
        // stop call.
        if (old) {
            if (Build.VERSION.SDK_INT >= 21) {
                view.stopNestedScroll();
            } else if (view instanceof NestedScrollingChild) {
                NestedScrollingChild ls = (NestedScrollingChild) view;
                ls.stopNestedScroll();
            }
        }
        nestedScrollingEnabled = enabled;
    }

    /**
     * Dispatch one step of a nested scroll in progress.
     *
     * @param offsetInWindow receives the change of this view's position in the window, may be null
     * @return true if the step was dispatched to a nested scrolling parent
     * @see {@link #startNestedScroll(int)}
     * @see {@link #stopNestedScroll()}
     */
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
                                        int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        if (isNestedScrollingEnabled() && nestedScrollingParent != null) {
            // A step with no movement on any axis is not sent to the parent, and the method then
            // returns false.
            if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0
                    || dyUnconsumed != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    // The window location is read before and after the parent handles the step, so
                    // offsetInWindow ends up holding the change; a view at y 200 that the parent
                    // moves to y 150 gives -50.
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }
                onNestedScroll(nestedScrollingParent, view, dxConsumed, dyConsumed,
                        dxUnconsumed, dyUnconsumed);
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                return true;
            } else if (offsetInWindow != null) {
                // No motion, no dispatch. Keep offsetInWindow up to date.
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    /**
     * Dispatch one step of a nested scroll to the parent before this view consumes any of it.
     *
     * @param dx             要滑动的水平距离
     * @param dy             要滑动的垂直距离
     * @param consumed       接收 parent view 消耗的距离，可为 null
     * @param offsetInWindow 接收本 view 在窗口中的位置变化，可为 null
     * @return parent view 是否消耗了部分距离
     */
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        if (isNestedScrollingEnabled() && nestedScrollingParent != null) {
            if (dx != 0 || dy != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }
                if (consumed == null) {
                    if (scrollConsumedBuffer == null) {
                        scrollConsumedBuffer = new int[2];
                    }
                    consumed = scrollConsumedBuffer;
                }
                // The array is zeroed before the parent fills it, so the result reflects only this
                // step; dy 30 with the parent taking 10 leaves consumed[1] at 10 and returns true.
                consumed[0] = 0;
                consumed[1] = 0;
                onNestedPreScroll(nestedScrollingParent, view, dx, dy, consumed);
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                return consumed[0] != 0 || consumed[1] != 0;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    /**
     * Returns the parent's answer unchanged, or false when scrolling is disabled or no parent is
     * cached.
     */
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (isNestedScrollingEnabled() && nestedScrollingParent != null) {
            return onNestedFling(nestedScrollingParent, view, velocityX, velocityY, consumed);
        }
        return false;
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (isNestedScrollingEnabled() && nestedScrollingParent != null) {
            return onNestedPreFling(nestedScrollingParent, view, velocityX, velocityY);
        }
        return false;
    }

    /**
     * Stops nested scrolling through the view itself rather than calling this helper's
     * stopNestedScroll directly.
     */
    public void onDetachedFromWindow() {
        stopNestedScroll(view);
    }

    /**
     * The child argument is ignored; nested scrolling is stopped on this helper's own view.
     */
    public void onStopNestedScroll(View child) {
        stopNestedScroll(view);
    }

    // Below are convenience dispatch methods

    protected boolean onStartNestedScroll(ViewParent parent, View child, View target, int axes) {
        // Below API 21 only parents implementing NestedScrollingParent take part; all others are
        // treated as declining.
        if (Build.VERSION.SDK_INT >= 21) {
            return parent.onStartNestedScroll(child, target, axes);
        } else if (parent instanceof NestedScrollingParent) {
            return ((NestedScrollingParent) parent).onStartNestedScroll(child, target, axes);
        }
        return false;
    }

    protected void onNestedScrollAccepted(ViewParent parent, View child, View target, int axes) {
        if (Build.VERSION.SDK_INT >= 21) {
            parent.onNestedScrollAccepted(child, target, axes);
        } else if (parent instanceof NestedScrollingParent) {
            ((NestedScrollingParent) parent).onNestedScrollAccepted(child, target, axes);
        }
    }

    protected void onStopNestedScroll(ViewParent parent, View child) {
        if (Build.VERSION.SDK_INT >= 21) {
            parent.onStopNestedScroll(child);
        } else if (parent instanceof NestedScrollingParent) {
            ((NestedScrollingParent) parent).onStopNestedScroll(child);
        }
    }

    protected void onNestedScroll(ViewParent parent, View child, int dxConsumed,
                                  int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (Build.VERSION.SDK_INT >= 21) {
            parent.onNestedScroll(child, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        } else if (parent instanceof NestedScrollingParent) {
            ((NestedScrollingParent) parent).onNestedScroll(child, dxConsumed, dyConsumed,
                    dxUnconsumed, dyUnconsumed);
        }
    }

    protected void onNestedPreScroll(ViewParent parent, View view, int dx, int dy, int[] consumed) {
        if (Build.VERSION.SDK_INT >= 21) {
            parent.onNestedPreScroll(view, dx, dy, consumed);
        } else if (parent instanceof NestedScrollingParent) {
             ((NestedScrollingParent) parent).onNestedPreScroll(view, dx, dy, consumed);
        }
    }

    protected boolean onNestedFling(ViewParent parent, View target,  float velocityX, float velocityY,
                                 boolean consumed) {
        if (Build.VERSION.SDK_INT >= 21) {
            return parent.onNestedFling(target, velocityX, velocityY, consumed);
        }else if (parent instanceof NestedScrollingParent) {
           return  ((NestedScrollingParent) parent).onNestedFling(target, velocityX, velocityY, consumed);
        }
        return false;
    }

    protected boolean onNestedPreFling(ViewParent parent, View target, float velocityX,
                                    float velocityY) {
        if (Build.VERSION.SDK_INT >= 21) {
            return parent.onNestedPreFling(target, velocityX, velocityY);
        }else if (parent instanceof NestedScrollingParent) {
            return ((NestedScrollingParent) parent).onNestedPreFling(target, velocityX, velocityY);
        }
        return false;
    }

    /**
     * Does nothing below API 21 when the view is not a NestedScrollingChild.
     */
    protected void stopNestedScroll(View view) {
        if (Build.VERSION.SDK_INT >= 21) {
            view.stopNestedScroll();
        } else if(view instanceof NestedScrollingChild) {
            ((NestedScrollingChild) view).stopNestedScroll();
        }
    }

}
