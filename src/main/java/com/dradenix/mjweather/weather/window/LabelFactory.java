/*
 * Creates the ILabel for a window: BIG_LABEL gives a BigLabel, and any other type, null included,
 * gives a Label; both get the context and position.
 */
package com.dradenix.mjweather.weather.window;

import android.content.Context;

/**
 * Makes the labels of the dress and star windows.
 */
public class LabelFactory {

    public enum LABEL_TYPE {
        LABEL,
        BIG_LABEL
    }

    private LabelFactory() {
    }

    public static ILabel getLabel(Context context, LABEL_TYPE type, LabelWindow.LABEL_POSITION position) {
        if (type == LABEL_TYPE.BIG_LABEL) {
            return new BigLabel(context, position);
        }
        return new Label(context, position);
    }
}
