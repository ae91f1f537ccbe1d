/*
 * LinearLayout that lets a listener veto a touch gesture at its first press. On each ACTION_DOWN
 * the listener is asked first, and a true answer consumes the event before children or this layout
 * handle it.
 */
package com.dradenix.mjweather.ipc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ActionDownListenerLinearLayout extends LinearLayout {
    public OnActionDownListener mOnActionDownListener;

    public interface OnActionDownListener {
        /**
         * 是否拦截,按下操作时回调这里
         *
         * @return true 拦截,不继续分发操作; false 继续分发
         */
        boolean onActionDown();
    }

    public ActionDownListenerLinearLayout(Context context) {
        super(context);
    }

    public ActionDownListenerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionDownListenerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked. Move, up and other actions always go to normal dispatch,
        // as does every event when no listener is set.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && null != mOnActionDownListener ) {
             if (mOnActionDownListener.onActionDown()){
                 // Returning true reports the event as handled, so super never dispatches it.
                 return true;
             }
        }

         return super.dispatchTouchEvent(ev);
    }

    public void setOnActionDownListener(OnActionDownListener onActionDownListener) {
        mOnActionDownListener = onActionDownListener;
    }
}
