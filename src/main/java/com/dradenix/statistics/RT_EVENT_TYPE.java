/*
 * Real-time event types, each carrying its numeric code in mValue; SHOW maps to 1.
 */
package com.dradenix.statistics;

public enum  RT_EVENT_TYPE {
    SHOW(1);
    public final int mValue;
    RT_EVENT_TYPE(int value) {
        mValue = value;
    }
}
