/*
 * Callback through which a dialog reports the view that asked to close it.
 */
package com.dradenix.mjweather.gold.listener;

import android.view.View;

public interface DialogClickListener {
    void dialogClose(View v);
}
