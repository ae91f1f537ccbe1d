/*
 * Forwards lifecycle events to a SplashSDKDownloadControl: only ON_DESTROY reaches it, calling
 * destroy when no MethodCallsLogger is given or the logger approves; onAny calls and every other
 * event do nothing.
 */
package com.dradenix.mjad.splash.bid;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SplashSDKDownloadControl_LifecycleAdapter implements GeneratedAdapter {

    final SplashSDKDownloadControl mReceiver;

    SplashSDKDownloadControl_LifecycleAdapter(SplashSDKDownloadControl receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // approveCall with type 1 lets the logger refuse a repeat destroy for the same owner.
            if (!hasLogger || logger.approveCall("destroy", 1)) {
                mReceiver.destroy();
            }
            return;
        }
    }
}
