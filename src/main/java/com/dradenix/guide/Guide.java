/*
 * Adds a component's view on top of an activity's content area, then removes it on the first touch
 * or on an explicit dismiss call, notifying each registered listener of both events. Dismissing
 * releases the components, listeners and view. After that, showInActivity and addCallback do
 * nothing.
 */
package com.dradenix.guide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.tool.AppDelegate;

import java.util.Vector;

public class Guide implements View.OnTouchListener {

    private boolean dismissed = false;
    /**
     * Set to null by release, after which addCallback silently drops new listeners.
     */
    private Vector<GuideBuilder.OnVisibilityChangedListener> callbacks = new Vector();
    private View view;
    private Component[] components;

    Guide() {

    }

    private void release() {
        components = null;
        callbacks.clear();
        callbacks = null;
        view = null;
    }

    public void addCallback(GuideBuilder.OnVisibilityChangedListener listener) {
        if (callbacks != null && listener != null)
            callbacks.add(listener);
    }

    void setComponents(Component[] components) {
        this.components = components;
    }

    /**
     * The type goes unchanged to each listener: onTouch passes 1 and GuideShowManager passes 2. A
     * view that was never built or is already detached makes this return early, so a repeat call
     * after release does nothing.
     */
    public void dismiss(int type) {
        if (this.view == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) this.view.getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(view);
        dismissed = true;
        if (null != callbacks && !callbacks.isEmpty()) {
            for (GuideBuilder.OnVisibilityChangedListener callback : callbacks) {
                if (callback == null)
                    continue;
                callback.onDismiss(type);
            }
        }
        release();
    }

    public boolean isDismissed() {
        return dismissed;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean onTouchHide = false;
        // A Boolean tag on the touched view decides whether the touch is reported as consumed;
        // without one it is not.
        if (v != null && v.getTag() != null && v.getTag() instanceof Boolean) {
            onTouchHide = (boolean) v.getTag();
        }
        // Any touch event, including the first down, dismisses the guide.
        dismiss(1);
        return onTouchHide;
    }

    public void showInActivity(Activity activity) {
        if (null != activity && !activity.isFinishing() && null != components) {
            ViewGroup viewParent = (ViewGroup) activity.findViewById(android.R.id.content);
            // The view is built only on the first call; later calls reuse it.
            if (null == view) {
                for (Component component : components) {
                    view = component.getView(LayoutInflater.from(AppDelegate.getAppContext()));
                }
            }
            // Adding a view that already has a parent would throw, so an attached view is left
            // alone and listeners are not told again.
            if (view.getParent() == null) {
                view.setOnTouchListener(this);
                viewParent.addView(view);
                dismissed = false;
                if (null != callbacks && !callbacks.isEmpty()) {
                    for (GuideBuilder.OnVisibilityChangedListener callback : callbacks) {
                        if (callback == null)
                            continue;
                        callback.onShown();
                    }
                }
            }
        }
    }
}
