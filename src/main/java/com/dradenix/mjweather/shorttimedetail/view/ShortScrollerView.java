/*
 * Scroll container that snaps to the top or bottom once the user's scroll comes to rest, and
 * reports how far it is from the bottom as a fraction. It can also refuse to start new touch
 * scrolls. Lifting or cancelling a touch starts a checker that polls scrollY every 50 ms until two
 * readings match, then jumps to the nearer edge; a new press cancels the checker. Until the first
 * touch, every layout pass scrolls to the bottom, and a static height, when set, overrides the
 * measured height of every instance.
 */
package com.dradenix.mjweather.shorttimedetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.dradenix.mjweather.shorttimedetail.model.ShortTimePreferences;

public class ShortScrollerView extends ScrollView {

    private Runnable scrollChecker;
    /**
     * Scroll offset below which the view snaps to the top; it is set in onSizeChanged.
     */
    private int edgeThreshold;
    private int checkInterval = 50;
    private int lastScrollY;

    private ShortTimePreferences preferences;

    /**
     * Shared by all instances; -1 means the parent's height spec is used as given.
     */
    public static int sHeight = -1;

    private OnScrollChangeListener scrollListener;
    private boolean autoScrollEnabled = true;
    private boolean scrollingEnabled = true;

    /**
     * With a height of 1000 px the threshold is 272, so resting at 200 snaps up and resting at 300
     * snaps down.
     */
    private void scrollToNearestEdge() {
        if (getScrollY() < edgeThreshold) {
            fullScroll(FOCUS_UP);
        } else {
            fullScroll(FOCUS_DOWN);
        }
    }

    private void cancelScrollerTask() {
        removeCallbacks(scrollChecker);
    }

    private ShortTimePreferences getShortTimePreferences() {
        if (null == preferences) {
            preferences = new ShortTimePreferences(getContext());
        }
        return preferences;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch turns off the bottom snap in onLayout for the rest of this view's life.
        autoScrollEnabled = false;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean fullScroll(int direction) {
        return super.fullScroll(direction);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes a pending checker so it does not run after detach.
        cancelScrollerTask();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrolling is disabled, the view never takes touches from its children.
        if (scrollingEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (autoScrollEnabled) {
            fullScroll(FOCUS_DOWN);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        if (-1 != sHeight) {
            height = sHeight;
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The offset is divided by the scrollable range. With a 2000 px child in a 1000 px view, t
        // = 250 gives 0.25 and the listener receives 0.75, so 1 means top and 0 means bottom. A
        // child at index 0 is required.
        super.onScrollChanged(l, t, oldl, oldt);

        // 参考ScrollView的computeVerticalScrollRange计算方式
        float percent = t / (((float) getChildAt(0).getHeight()) - ((float) getHeight()));
        if (null != scrollListener) {
            scrollListener.onScrollChanged(1 - percent);
        }

    }
    @Override
    protected void onSizeChanged(int w, int h , int oldw , int oldh) {
        super.onSizeChanged(w,h , oldw ,oldh);
        edgeThreshold = (int)((double)h * 0.545 * 0.5);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            startScrollerTask();
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            cancelScrollerTask();
        }

        // Declining ACTION_DOWN while disabled means the rest of that gesture is not delivered
        // here; other actions always go to ScrollView.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (scrollingEnabled) {
                return super.onTouchEvent(ev);
            } else {
                return false;
            }
        } else {
            return super.onTouchEvent(ev);
        }

    }

    public void setOnScrollPercentChangeListener(OnScrollChangeListener listener) {
        scrollListener = listener;
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    public void startScrollerTask() {
        lastScrollY = getScrollY();
        postDelayed(scrollChecker, checkInterval);
    }

    public ShortScrollerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollChecker();
    }

    private void initScrollChecker() {
        scrollChecker = new Runnable() {
            @Override
            public void run() {
                // Equal readings 50 ms apart are taken to mean the scroll has stopped.
                final int newY = getScrollY();
                if (lastScrollY - newY == 0) {
                    scrollToNearestEdge();
                } else {
                    lastScrollY = getScrollY();
                    postDelayed(scrollChecker, checkInterval);
                }
            }
        };
    }

    public ShortScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollChecker();
    }

    public ShortScrollerView(Context context) {
        super(context);
        initScrollChecker();
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(float percent);
    }
}
