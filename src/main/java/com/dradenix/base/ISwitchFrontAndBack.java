package com.dradenix.base;

/**
 * An activity that sets itself as MJActivity's mISwitchFrontAndBack is told when the whole app
 * goes to the background and comes back.
 */
public interface ISwitchFrontAndBack {

    void onBackToForeground();

    void onForeToBackground();
}
