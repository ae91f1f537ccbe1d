/*
 * Selects which part of a widget an AWUpdateRunnable refreshes.
 */
package com.dradenix.appwidget.core;

public enum ELayer {
    CONFIG,
    FACE,
    BACKGROUND,
    ALL,
    TIME_TICK
}
