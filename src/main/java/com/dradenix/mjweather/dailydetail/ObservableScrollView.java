/*
 * ScrollView that turns touch events into scroll callbacks through a Handler. A finger move posts
 * an immediate onScroll. Lifting the finger schedules, 200ms later, a top/bottom check and a
 * polling loop that rereads scrollY every 50ms until two reads match, then reports onScrollEnd.
 * getView must run after the content is added, because it caches the first child and only then
 * installs the touch listener and the handler. A separate strict listener receives every
 * onScrollChanged, and an IllegalArgumentException from the base touch handling is logged and
 * swallowed.
 */
package com.dradenix.mjweather.dailydetail;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.dradenix.tool.log.MJLogger;

/**
 * 可监听滚动状态的ScrollView
 *
 */
@SuppressWarnings("unused")
public class ObservableScrollView extends ScrollView {
    private boolean atBottom;
    private boolean hasScrolled;
    private View childView;
    /**
     * Position of the last ACTION_DOWN, compared against each move in onInterceptTouchEvent.
     */
    private float downX;
    private float downY;
    /**
     * Null until getView finds a first child; the touch listener that uses it is installed at the
     * same time.
     */
    private Handler handler;
    private OnScrollListener scrollListener;
    public ObservableScrollView(Context context) {
        super(context);
    }

    final OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (childView != null && scrollListener != null) {
                        // 处理滚动时的逻辑
                        handler.sendMessage(handler.obtainMessage(2));
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (childView != null && scrollListener != null) {
                        // Both checks wait 200ms after release so the scroll position has begun to
                        // settle before the first read.
                        handler.sendMessageDelayed(handler.obtainMessage(1),
                                200);
                        // 处理滚动时的逻辑
                        handler.removeMessages(100);
                        handler.sendMessageDelayed(handler.obtainMessage(99),
                                200);
                    }
                    break;
            }
            // Returning false lets the ScrollView's own onTouchEvent still perform the scroll.
            return false;
        }
    };
    public ObservableScrollView(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context,
                                AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initHandler() {
        setOnTouchListener(touchListener);
        // Created without an explicit looper, so it is bound to the thread that calls getView.
        handler = new Handler() {

            private int lastY = 0;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    // 手指离开屏幕
                    case 1:
                        // At the bottom when the content height is no more than scrollY plus the
                        // view height. For example, with content 2000 and view 800, any scrollY of
                        // 1200 or more is the bottom.
                        if (childView.getMeasuredHeight() <= getScrollY()
                                + getHeight()) {
                            if (scrollListener != null) {
                                atBottom = true;
                                scrollListener.onBottom();
                            }
                        } else {
                            atBottom = false;
                            // onTop fires only when the offset is exactly 0.
                            if (getScrollY() == 0 && scrollListener != null) {
                                scrollListener.onTop();
                            }
                        }
                        break;

                    // 手指在屏幕上
                    case 2:
                        // The touch listener posts this message only while a listener is set,
                        // which this unguarded call relies on.
                        scrollListener.onScroll(getScrollY());
                        if (scrollListener != null) {
                            if (hasScrolled == false) {
                                hasScrolled = true;
                            }
                        }
                        break;

                    // scrollY不再变化时
                    case 99:
                        if (childView.getMeasuredHeight() <= getScrollY()
                                + getHeight()) {
                            if (scrollListener != null) {
                                atBottom = true;
                                scrollListener.onBottom();
                            }
                        } else {
                            atBottom = false;
                        }

                        // lastY persists across gestures. Scrolling counts as ended once two
                        // consecutive reads agree; they are 50ms apart, longer than a frame, since a
                        // fling moves scrollY only once per frame.
                        if (lastY == getScrollY()) {
                            if (scrollListener != null) {
                                scrollListener.onScrollEnd(getScrollY());
                                handler.sendMessageDelayed(handler.obtainMessage(100),
                                        1500);
                            }
                        } else {
                            // 当手离开屏幕时，再去启用handler去判断是否还在继续滚动
                            handler.sendMessageDelayed(handler.obtainMessage(99),
                                    50);
                            lastY = getScrollY();
                        }
                        break;
                }
            }

        };
    }

    /**
     * Without a first child nothing is installed and no scroll callbacks ever fire.
     */
    public void getView() {
        childView = getChildAt(0);
        if (childView != null) {
            initHandler();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {

            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // A move that is more horizontal than vertical since the down event is not
                // intercepted and stays with the children. For example, down at (100,100) and a
                // move to (160,120) gives 60 > 20.
                if (Math.abs(x - downX) > Math.abs(y - downY)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
        }
        // An IllegalArgumentException from the base class is logged, and the event is then
        // reported as not intercepted.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            MJLogger.e("ConstellationTextView", e);
        }
        return false;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        scrollListener = onScrollListener;
    }

    /**
     * onScroll fires during finger moves, onTop and onBottom after release, and onScrollEnd once
     * polling finds scrollY steady.
     */
    public interface OnScrollListener {
        void onScroll(int scrollY);

        /** 当滚动停止 */
        void onScrollEnd(int scrollY);

        void onTop();

        void onBottom();
    }
    private ScrollViewStrictListener strictListener = null;

    /***
     *
     * 严格监听滚动回调
     *
     */
    public interface ScrollViewStrictListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
    }


    /**
     * 设置 scroll view严格滚动监听回调
     *
     * @param strictListener 监听回调
     */
    public void setScrollStrictListener(ScrollViewStrictListener strictListener) {
        this.strictListener = strictListener;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (strictListener != null) {
            strictListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException is logged, and false then reports the event as not consumed.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            MJLogger.e("ConstellationTextView", e);
        }
        return false;
    }
}
