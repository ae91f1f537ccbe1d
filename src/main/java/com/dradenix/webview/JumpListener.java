/*
 * Click listener that runs the window data's link through EventJumpTool.processJump when a
 * non-zero link type is set, and otherwise calls doDefaultClick, a no-op that subclasses can
 * override.
 */
package com.dradenix.webview;

import android.view.View;

import com.dradenix.http.show.IWindowData;

public class JumpListener implements View.OnClickListener{
    protected IWindowData mWindowData;
    public JumpListener(IWindowData windowData){
        mWindowData = windowData;
    }

    @Override
    public void onClick(View v) {
        if(mWindowData!=null && mWindowData.getLinkType() != 0){
            EventJumpTool.processJump(mWindowData.getLinkType(),mWindowData.getLinkSubType(), mWindowData.getLinkParam());
        }else {
            doDefaultClick(v);
        }
    }

    public void doDefaultClick(View v){}
}
