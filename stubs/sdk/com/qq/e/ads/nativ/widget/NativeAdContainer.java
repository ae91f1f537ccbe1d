/*
 * Stand-in for the GDT (Tencent ad network) Android SDK: only the members this app calls. The SDK
 * is not served by any public registry; this stand-in never delivers an ad.
 */
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container a native ad's views are bound in.
 */
public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
