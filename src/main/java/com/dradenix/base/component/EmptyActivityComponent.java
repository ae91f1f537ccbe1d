/*
 * Wraps a Context so callers can get a ComponentName for the EmptyActivity class named in a
 * constant, with the package taken from that Context.
 */
package com.dradenix.base.component;

import android.content.ComponentName;
import android.content.Context;

public class EmptyActivityComponent {
    private static final String EMPTY_ACTIVITY_COMPONENT = "com.dradenix.mjliewview.activity.EmptyActivity";
    private Context context;

    public EmptyActivityComponent(Context context) {
        this.context = context;
    }

    public ComponentName getEmptyActivityComponent() {
        return new ComponentName(this.context, EMPTY_ACTIVITY_COMPONENT);
    }
}
