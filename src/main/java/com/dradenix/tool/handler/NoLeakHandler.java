/*
 * Main-thread Handler that holds its host weakly and passes it, possibly null, to the subclass
 * with each message.
 */
package com.dradenix.tool.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 只弱引用宿主的 Handler（主线程），宿主被回收后消息里拿到的宿主为 null，不会因延迟消息泄漏宿主
 */
public abstract class NoLeakHandler<T> extends Handler {

    private final WeakReference<T> mHost;

    public NoLeakHandler(T host) {
        super(Looper.getMainLooper());
        mHost = new WeakReference<>(host);
    }

    /**
     * Final so subclasses handle the host-aware overload and must check for a null host.
     */
    @Override
    public final void handleMessage(Message msg) {
        handleMessage(msg, mHost.get());
    }

    /**
     * @param host 宿主，已被回收时为 null
     */
    public abstract void handleMessage(Message msg, T host);
}
