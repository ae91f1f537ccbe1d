package com.dradenix.nestscroll;

/**
 * A view that can start nested scrolls with a cooperating parent; the same contract as
 * androidx.core.view.NestedScrollingChild, which NestedScrollingChildHelper drives.
 */
public interface NestedScrollingChild extends androidx.core.view.NestedScrollingChild {
}
