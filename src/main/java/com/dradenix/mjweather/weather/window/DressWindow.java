/*
 * A LabelWindow whose show event is reported once for each visible Label child, with the label's
 * index joined to the window's event value rather than a single event for the whole window.
 */
package com.dradenix.mjweather.weather.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.log.MJLogger;

public class DressWindow extends LabelWindow {
    private final static String TAG = DressWindow.class.getSimpleName();

    @Override
    protected void onEvent(int showType) {
        // Children that are GONE, or whose tag is not a Label (BigLabel views included), are
        // skipped. The id is -1 without window data. An exception is logged, and the remaining
        // children then go unreported.
        try {
            View view = null;
            int count = getChildCount();
            Label label;
            for (int i = 0; i < count; i += 1) {
                view = getChildAt(i);
                if (view.getVisibility() != View.GONE && view.getTag() != null
                        && view.getTag() instanceof Label) {
                    label = (Label) view.getTag();
                    EventManager.getInstance().notifEvent(EVENT_TAG.AVATAR_WINDOWS_SHOW, mValue + label.getIndex(),
                            EventParams.getProperty(mType, (mWindowData == null ? -1L : mWindowData.getId()),
                                    showType));
                }
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        }
    }

    public DressWindow(Context context) {
        super(context);
    }

    public DressWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DressWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
