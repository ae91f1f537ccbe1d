package com.dradenix.viewcontrol;

import android.view.View;

/**
 * A piece of a screen that builds its own view and fills it with one data item.
 */
public interface IViewControl<T> {

    View createView();

    View getView();

    void fillData(T data);

    void onDestroy();
}
