/*
 * Supplies the view, built with the given inflater, that a guide displays.
 */
package com.dradenix.guide;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    /**
     * 获取view
     */
    View getView(LayoutInflater layoutInflater);
}
