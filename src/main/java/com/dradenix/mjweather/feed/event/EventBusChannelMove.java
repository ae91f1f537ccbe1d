/*
 * Channel list change event. The chosen constructor fixes the type: MOVE with from and to
 * positions, DELETE with a position only, or ADD with a position and item. Fields a type does not
 * use keep their defaults, toPosition 0 and addItem null.
 */
package com.dradenix.mjweather.feed.event;

import com.dradenix.http.fdsapi.entity.FeedManagerSubscribeItem;

public class EventBusChannelMove {
    public static final int MOVE = 0;
    public static final int ADD = 1;
    public static final int DELETE = 2;

    public final int type;
    public final int position;
    public int toPosition;
    public FeedManagerSubscribeItem addItem;

    public EventBusChannelMove(int from, int to) {
        this.type = MOVE;
        this.position = from;
        this.toPosition = to;
    }

    public EventBusChannelMove(int position) {
        this.type = DELETE;
        this.position = position;
    }

    public EventBusChannelMove(int position, FeedManagerSubscribeItem addItem) {
        this.type = ADD;
        this.position = position;
        this.addItem = addItem;
    }
}
