package com.dradenix.mjweather.ipc.view.comment;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Root of the comment input overlay. It watches the visible window height: when the soft keyboard
 * pops up, the spacer view (setAutoHeightLayoutView) takes the keyboard's height so the input row
 * sits above it; when the keyboard closes the listener is told (OnSoftClose).
 */
public class AutoHeightLayout extends RelativeLayout {

    private View autoView;
    private OnAutoResizeListener resizeListener;
    private boolean listening = true;
    private boolean softShown = false;
    private int maxBottom = 0;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            checkSoftKeyboard();
        }
    };

    public AutoHeightLayout(Context context) {
        super(context);
    }

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoHeightLayoutView(View view) {
        this.autoView = view;
    }

    public void setOnAutoResizeListener(OnAutoResizeListener listener) {
        this.resizeListener = listener;
    }

    /**
     * While inactive, keyboard changes are not reported.
     */
    public void setListener(boolean active) {
        this.listening = active;
    }

    /**
     * Collapses the spacer and tells the listener.
     */
    public void hideAutoView() {
        if (autoView != null) {
            autoView.getLayoutParams().height = 0;
            autoView.requestLayout();
        }
        if (resizeListener != null) {
            resizeListener.OnHideAutoView();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    private void checkSoftKeyboard() {
        if (!listening || getVisibility() != VISIBLE) {
            return;
        }
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        maxBottom = Math.max(maxBottom, visible.bottom);
        int keyboardHeight = maxBottom - visible.bottom;
        // Less than a fifth of the screen is taken as a bar change, not a keyboard.
        boolean shown = keyboardHeight > maxBottom / 5;
        if (shown && !softShown) {
            softShown = true;
            if (autoView != null) {
                autoView.getLayoutParams().height = keyboardHeight;
                autoView.requestLayout();
            }
            if (resizeListener != null) {
                resizeListener.OnSoftPop();
            }
        } else if (!shown && softShown) {
            softShown = false;
            if (resizeListener != null) {
                resizeListener.OnSoftClose();
            }
        }
    }

    public interface OnAutoResizeListener {
        void OnSoftPop();

        void OnHideAutoView();

        void OnSoftClose();
    }
}
