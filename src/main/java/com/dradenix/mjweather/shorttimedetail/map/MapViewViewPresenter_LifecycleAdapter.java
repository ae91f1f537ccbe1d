/*
 * Forwards lifecycle events to MapViewViewPresenter. Only ON_CREATE is handled, by calling its
 * onCreate, and calls flagged onAny are ignored.
 */
package com.dradenix.mjweather.shorttimedetail.map;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MapViewViewPresenter_LifecycleAdapter implements
        GeneratedAdapter {

    final MapViewViewPresenter receiver;

    MapViewViewPresenter_LifecycleAdapter(MapViewViewPresenter receiver) {
        this.receiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // With a logger present, onCreate runs only if the logger approves this method name
            // with call type 1; with no logger, the call is always made.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                receiver.onCreate();
            }
            return;
        }
    }
}
