// Stand-in for the short-video content SDK (com.bytedance.sdk.dp), which no registry serves: the
// options of a draw widget, kept as set.
package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDrawParams {
    String mAdCodeId = "";
    int mAdOffset;
    boolean mHideClose;
    View.OnClickListener mCloseListener;
    IDPAdListener mAdListener;
    IDPDrawListener mListener;

    private DPWidgetDrawParams() {
    }

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams adCodeId(String adCodeId) {
        mAdCodeId = adCodeId;
        return this;
    }

    public DPWidgetDrawParams adOffset(int offset) {
        mAdOffset = offset;
        return this;
    }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        mHideClose = hide;
        mCloseListener = listener;
        return this;
    }

    public DPWidgetDrawParams adListener(IDPAdListener listener) {
        mAdListener = listener;
        return this;
    }

    public DPWidgetDrawParams listener(IDPDrawListener listener) {
        mListener = listener;
        return this;
    }
}
