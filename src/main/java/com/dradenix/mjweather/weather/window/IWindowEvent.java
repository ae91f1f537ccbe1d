package com.dradenix.mjweather.weather.window;

/**
 * The event a window reports when it shows or is clicked: its type and value.
 */
public interface IWindowEvent {

    void setEventType(int type);

    void setEventValue(String value);
}
