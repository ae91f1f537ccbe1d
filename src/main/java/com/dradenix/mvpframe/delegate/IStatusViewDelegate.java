package com.dradenix.mvpframe.delegate;

import com.dradenix.mvpframe.IMJMvpView;

/**
 * Shows the status views (loading, empty, error) of a screen on behalf of its view, and follows
 * the screen's lifecycle.
 */
public interface IStatusViewDelegate extends IMJMvpView {

    void onStop();

    void onDestroy();
}
