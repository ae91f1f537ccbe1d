/*
 * Wraps the default EventBus in a single shared instance through which modules post events and
 * register subscribers. Every post overload ends in EventBus.post, so delivery is decided by the
 * posted object's type. A subscriber receives posts only between register and unRegister.
 */
package com.dradenix.bus;

import android.text.TextUtils;

import com.dradenix.bus.event.BusEventData;

import org.greenrobot.eventbus.EventBus;

/**
 * 各Module通信总线，可以自己实现
 */
public class Bus {

    /**
     * Holder idiom: the Bus is built on the first getInstance call, and class initialization
     * ensures only one instance is created.
     */
    private static class InstanceHolder {
        private static Bus instance = new Bus();
    }

    private EventBus eventBus;

    private Bus() {
        eventBus = EventBus.getDefault();
    }

    public static Bus getInstance() {
        return InstanceHolder.instance;
    }

    public <T> void post(String busEventName, T data) {
        if (TextUtils.isEmpty(busEventName)) {
            throw new IllegalArgumentException("BusEvent Name must not be null.");
        }
        if (data == null) {
            throw new IllegalArgumentException("data must not be null.");
        }
        // The event name is only checked for emptiness and is not passed on; only data reaches
        // EventBus.
        eventBus.post(data);
    }

    public <T extends BusEventData> void postEvent(String busEventName, T data) {
        if (TextUtils.isEmpty(busEventName)) {
            throw new IllegalArgumentException("BusEvent Name must not be null.");
        }
        if (data == null) {
            throw new IllegalArgumentException("data must not be null.");
        }
        eventBus.post(data);
    }

    /**
     * Unlike the named overloads, this one performs no argument checks before posting.
     */
    public <T> void post(T data) {
        eventBus.post(data);
    }

    public void register(Object subscriber) {
		eventBus.register(subscriber);
    }

    public void unRegister(Object registerObj) {
        eventBus.unregister(registerObj);
    }
}
