// Stand-in for the MSA open device id SDK (com.bun.miitmdid.core): only the members the app calls.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

/**
 * Answers "device not supported" (1008612), as the SDK does on a device without an id provider,
 * and never calls the listener.
 */
public class MdidSdk {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public int InitSdk(Context context, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
