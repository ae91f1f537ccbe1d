package com.dradenix.nestscroll;

/**
 * A view group that takes part in the nested scrolls of its children; the same contract as
 * androidx.core.view.NestedScrollingParent (see NestedScrollingParentHelper).
 */
public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
