/*
 * Click handler that opens the link described by the window data through EventJumpTool, falling
 * back to doDefaultClick when there is no data or the link type is 0.
 */
package com.dradenix.mjweather.weather.window;

import android.view.View;

import com.dradenix.http.show.IWindowData;
import com.dradenix.webview.EventJumpTool;

public class WindowClickListener implements View.OnClickListener {

    protected IWindowData mWindowData;

    public WindowClickListener(IWindowData data) {
        this.mWindowData = data;
    }

    @Override
    public void onClick(View v) {
        if (mWindowData == null || mWindowData.getLinkType() == 0) {
            doDefaultClick(v);
        } else {
            // do different actions according to the data type
            EventJumpTool.processJump(
                    mWindowData.getLinkType(), mWindowData.getLinkSubType(),
                    mWindowData.getLinkParam());
        }
    }

    /**
     * Empty hook; subclasses override it to supply the fallback action.
     */
    public void doDefaultClick(View v) {
    }
}
