package com.dradenix.mvpframe;

import android.content.Context;

/**
 * A view a presenter can reach its context through.
 */
public interface IMJView {
    /**
     * May be null, for example while a fragment is not attached.
     */
    Context getMJContext();
}
