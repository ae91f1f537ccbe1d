package com.dradenix.mjweather.weather.window;

import android.view.View;

/**
 * A label that LabelWindow pins beside the avatar at its position.
 */
public interface ILabel {

    View getView();

    LabelWindow.LABEL_POSITION getPosition();
}
