/*
 * Event carrying the category id to jump back to.
 */
package com.dradenix.mjweather.feed.event;

public class EventBusChannelBack {
    public final int jump2CategoryId;
    public EventBusChannelBack(int id) {
        jump2CategoryId = id;
    }
}
