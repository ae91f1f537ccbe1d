/*
 * Stand-in for the Baidu mobile ads Android SDK: only the members this app calls. The SDK is not
 * served by any public registry; this stand-in never delivers an ad.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view a native video ad plays in.
 */
public class XNativeView extends FrameLayout {
    private NativeResponse nativeItem;
    private INativeVideoListener listener;

    public XNativeView(Context context) {
        super(context);
    }

    public XNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeItem(NativeResponse nativeItem) {
        this.nativeItem = nativeItem;
    }

    public void setUseDownloadFrame(boolean use) {
    }

    public void setVideoMute(boolean mute) {
    }

    public void setNativeVideoListener(INativeVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Without an ad there is nothing to play; the listener hears an error.
     */
    public void render() {
        if (nativeItem == null && listener != null) {
            listener.onError();
        }
    }
}
