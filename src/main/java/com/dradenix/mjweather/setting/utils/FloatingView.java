/*
 * Shows a 70dp view, inflated from a layout, as an application window over the given activity; the
 * user can drag it within the screen, and two clicks within 500 ms offer to clear the app's user
 * data. The constructor only inflates the view and reads the screen and status bar sizes.
 * startFloating creates the layout params and adds the window; onTouch and the position getters
 * use those params, so they need startFloating first. stopFloating removes the window and allows
 * another start.
 */
package com.dradenix.mjweather.setting.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.mjweather.R;
import com.dradenix.tool.DeviceTool;

/**
 * Draggable floating view; a double click offers to clear the app's data.
 */
public class FloatingView implements View.OnTouchListener, View.OnClickListener {
    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    private View floatingView;

    private float rawX;

    private float rawY;

    private float touchOffsetX;

    private float touchOffsetY;

    /**
     * True between startFloating and stopFloating; guards against adding or removing the view
     * twice.
     */
    private boolean floating;

    private int screenHeight;

    private int screenWidth;

    /**
     * Subtracted from the raw touch y in onTouch.
     */
    private float statusBarHeight;

    public FloatingView(Activity activity) {
        initView(activity);
    }

    private void clampLayoutPosition() {
        // Keeps the view fully on screen. For a 1080 px wide screen and a 210 px view, x is held
        // in 0..870.
        layoutParams.x = clamp(0, screenWidth - layoutParams.width, layoutParams.x);
        layoutParams.y = clamp(0, screenHeight - layoutParams.height, layoutParams.y);
    }

    private void initView(Activity activity) {
        floating = false;
        screenWidth = DeviceTool.getScreenWidth();
        screenHeight = DeviceTool.getScreenHeight();
        statusBarHeight = DeviceTool.getStatusBarHeight();
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null parent because the view gets its own window in startFloating.
        floatingView = inflater.inflate(R.layout.layout_floating_view, null, false);
        floatingView.setOnClickListener(this);
        floatingView.setOnTouchListener(this);
    }

    public int getCurrentFloatX() {
        return layoutParams.x;
    }

    public int getCurrentFloatY() {
        return layoutParams.y;
    }

    /**
     * Time of the previous click; starting at 0 means the first click can never pass the 500 ms
     * test.
     */
    private long lastClickTime = 0;

    private MJDialog confirmDialog;

    @Override
    public void onClick(View view) {
        // Two clicks at most 500 ms apart count as a double click; lastClickTime is updated on
        // every click, so each further quick click triggers again.
        if (System.currentTimeMillis() - lastClickTime <= 500) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // A dialog that is still showing is dismissed so only one confirmation is open at
                // a time.
                if (null != confirmDialog && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                confirmDialog = new MJDialogDefaultControl.Builder(view.getContext()).title(R.string.clear_data)
                        .content(R.string.clear_data_notice).cancelable(true)
                        .canceledOnTouchOutside(
                        false).negativeText(android.R.string.cancel).positiveText(R.string.clear_data_yes)
                        .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                            @Override
                            public void onClick(MJDialog dialog, ETypeAction which) {
                                // clearApplicationUserData exists from API 19 (KitKat) on, hence
                                // the version checks; it erases the app's data.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    ActivityManager activityManager = (ActivityManager) dialog.getContext()
                                            .getSystemService(Context.ACTIVITY_SERVICE);
                                    activityManager.clearApplicationUserData();
                                }
                            }
                        }).onNegative(new MJDialogDefaultControl.SingleButtonCallback() {
                            @Override
                            public void onClick(MJDialog dialog, ETypeAction which) {
                                dialog.dismiss();
                            }
                        }).build();
                confirmDialog.show();
            } else {
                Toast.makeText(view.getContext().getApplicationContext(), R.string.clear_data_not_support,
                        Toast.LENGTH_LONG).show();
            }
        }
        lastClickTime = System.currentTimeMillis();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Raw screen coordinates are used, with y shifted up by the status bar height.
        rawX = motionEvent.getRawX();
        rawY = motionEvent.getRawY() - statusBarHeight;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Where inside the view the finger landed, so the view keeps that point under the
                // finger while it moves.
                touchOffsetX = motionEvent.getX();
                touchOffsetY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: touched at (20, 30) in the view at raw (300, 500) with a 60 px status
                // bar gives x = 280 and y = 500 - 60 - 30 = 410, then clamped.
                layoutParams.x = (int) (rawX - touchOffsetX);
                layoutParams.y = (int) (rawY - touchOffsetY);
                clampLayoutPosition();
                windowManager.updateViewLayout(floatingView, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                layoutParams.x = (int) (rawX - touchOffsetX);
                layoutParams.y = (int) (rawY - touchOffsetY);
                clampLayoutPosition();
                windowManager.updateViewLayout(floatingView, layoutParams);
                // Offsets are reset for the next gesture.
                touchOffsetX = touchOffsetY = 0;
                break;
        }
        // Returning false leaves the event to the view, so click handling still runs.
        return false;
    }

    public void startFloating(int x, int y) {
        if (floating) {
            return;
        }
        floating = true;
        // Fresh params on each start; x and y are used as given and are not clamped until the
        // first drag.
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input stays with the activity; not touch-modal, so touches outside
        // the view go to the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.alpha = 1.0f;
        // Top-left gravity makes x and y offsets from the top-left corner.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = DeviceTool.dp2px(70);
        layoutParams.height = DeviceTool.dp2px(70);
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.addView(floatingView, layoutParams);
    }

    public void stopFloating() {
        if (floating) {
            // layoutParams is kept, so the getters still return the last position after stopping.
            windowManager.removeView(floatingView);
            floating = false;
        }
    }

    private int clamp(int min, int max, int current) {
        return current > max ? max : current < min ? min : current;
    }
}
