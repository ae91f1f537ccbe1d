package com.dradenix.mjweather.weather.window;

import android.view.View;
import android.view.ViewGroup;

/**
 * A speech-bubble window of the avatar (label, big window, ad window). AvatarWindowQueue plays the
 * windows in turn: AUTO windows take part in the automatic rotation, MANUAL ones only show on a tap.
 */
public interface IWindow {

    enum SHOW_TYPE {
        AUTO,
        MANUAL
    }

    /**
     * Adds the window's view to the avatar's container.
     */
    void attachView(ViewGroup viewGroup);

    void show();

    /**
     * @param manual shown by a tap of the user rather than by the rotation
     */
    void show(boolean manual, boolean first);

    void hide();

    void stop();

    View getView();

    SHOW_TYPE getShowType();

    /**
     * Whether the window takes part in the play list now (it has data to show).
     */
    boolean isInPlayList();

    /**
     * How long the window stays up, in milliseconds.
     */
    long getShowTime();
}
