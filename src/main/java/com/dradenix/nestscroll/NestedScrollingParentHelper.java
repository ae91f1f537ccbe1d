package com.dradenix.nestscroll;

import android.view.View;
import android.view.ViewGroup;

/**
 * Base class for NestedScrollingParent implementations. Use this as a delegate to call from an
 * implementation of a view conforming to the {@link NestedScrollingParent} interface.
 */
public class NestedScrollingParentHelper {

    /**
     * The axes from the last accepted nested scroll. The value is 0 when no scroll is running.
     */
    private int nestedScrollAxes;

    /**
     * Construct a new helper for a given ViewGroup.
     *
     * @param viewGroup the ViewGroup to construct a helper for
     */
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        // Nothing currently needed for the base implementation
    }

    /**
     * Reports acceptance of nested scrolling for a given axis in this frame.
     *
     * @param axes the axes that this ViewGroup reported it would handle
     */
    public void onNestedScrollAccepted(View target,View view, int axes) {
        nestedScrollAxes = axes;
    }

    public void onStopNestedScroll(View target) {
        // Reset so that getNestedScrollAxes reports no axes between gestures.
        nestedScrollAxes = 0;
    }

    public int getNestedScrollAxes() {
        return nestedScrollAxes;
    }
}
