package com.dradenix.statistics;

/**
 * A statistics event tag. The tag enums (EVENT_TAG, EVENT_TAG2, EVENT_TAG_AD, EVENT_TAG_INTERNAL)
 * implement it, so EventManager takes any of them.
 */
public interface IEVENT_TAG {

    /**
     * The constant's name; it is the event key sent to the server ("key" of the event line).
     */
    String name();

    /**
     * 事件的中文说明
     */
    String getDescribe();

    /**
     * The receivers an event of this tag is delivered to, in order.
     */
    EVENT_RECEIVER[] getNodes();
}
