/*
 * Floating ImageView that follows the finger while dragged and then bounces to the left or right
 * edge on release. While dragged it is clamped horizontally between minX and maxX, derived from
 * the screen width, and vertically between the status bar and screenHeight. onTouchEvent separates
 * drags from taps and lets the ImageView's own handling, and so the click, run only when no drag
 * is detected. The setDistance methods place it directly using the same bounds and the current
 * screenHeight, which setBottomDistance shrinks.
 */
package com.dradenix.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.widget.R;

/**
 * 可以拖动，自动左右停靠的悬浮按钮
 */
public class DragFloatButton extends ImageView {
    /**
     * 可以拖动的控件，每次拖完会回弹，x和y位置都会依赖屏幕宽高
     */
    private int lastRawX;//记录移动的最后的位置
    private int lastRawY;
    private int downRawX;//按下时的位置
    private int downRawY;
    private int centerX;//中线位置
    private int minX;//按钮能到的最小x
    private int maxX;//按钮能到的最大X
    private int yOffset = 0;//高度偏移量
    private int statusBarHeight;//状态栏高度
    private int screenHeight;//屏幕高度
    private boolean initialized;//是否初始化过了
    private boolean isDrag;//是否是拖动事件，拖动的话就不执行onClick

    public DragFloatButton(Context context) {
        super(context);
        initPosition();
    }

    public DragFloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPosition();
    }

    public DragFloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPosition();
    }

    /**
     * minX is negative so the button can sit partly off the left edge, and maxX overshoots the
     * right edge by the same amount. For example, a 1080 px screen and a 20 px dimen give minX
     * -20, maxX 1100 and centerX 550. These values are fixed at construction.
     */
    private void initPosition() {
        //这里初始化的时候是无法准确获取按钮宽度的
        minX = (int) -DeviceTool.getDeminVal(R.dimen.mj_ad_drag_float_left);
        maxX = (int) (DeviceTool.getScreenWidth() + DeviceTool.getDeminVal(R.dimen.mj_ad_drag_float_left));
        centerX = (int) (maxX / 2f);
        screenHeight = DeviceTool.getScreenHeight();
        statusBarHeight = DeviceTool.getStatusBarHeight();
        setX(minX);
        setY(screenHeight / 2f);
    }

    public boolean hasInit() {
        return initialized;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 记录触屏的初始坐标位置
                isDrag = false;
                getParent().requestDisallowInterceptTouchEvent(true);//不让父控件拦截事件
                lastRawX = rawX;
                lastRawY = rawY;
                downRawX = rawX;
                downRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动时悬浮控件跟随手指
                isDrag = true;
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                float x = getX() + dx;
                float y = getY() + dy;
                //检查x
                if (x < minX) {
                    x = minX;
                } else if (x > maxX - getWidth()) {
                    // Clamping against maxX minus the current width keeps the button's right edge
                    // at or inside maxX.
                    x = maxX - getWidth();
                }//检查y
                if (y < statusBarHeight) {
                    // Above the status bar the top is set to statusBarHeight minus yOffset, so
                    // setYOffset allows that much overlap; the bottom edge is held at
                    // screenHeight.
                    y = statusBarHeight - yOffset;
                } else if (y + getHeight() > screenHeight) {
                    y = screenHeight - getHeight();
                }
                setX(x);
                setY(y);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:// 根据释放点与中线的位置关系，按钮自动回弹到左边或右边的停靠点

                //这里做一个距离判断，小于一定的距离就认为是点击会触发点击事件，否则只是停靠行为
                boolean result = (Math.abs(rawX - downRawX) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || Math.abs(rawY - downRawY) >= ViewConfiguration.get(getContext()).getScaledTouchSlop())
                        & isDrag;
                MJLogger.d("sea", "sea float isDrag：" + isDrag);
                // A release counts as a drag only if a MOVE happened and the finger ended at least
                // one touch slop from the down point on either axis; smaller wiggles stay taps.
                isDrag = result;
                if (result) {
                    //移动中激活过PRESSED，要还原
                    this.setPressed(false);//如果是移动事件则不触发OnClick
                    // The side follows the finger's raw x against centerX, not the view's
                    // position; the animation moves by the remaining gap to minX or to maxX minus
                    // width.
                    if (rawX >= centerX) {
                        //靠右吸收动画
                        this.animate().setInterpolator(new BounceInterpolator())
                                .setDuration(300)
                                .xBy(maxX - getWidth() - getX())
                                .start();
                    } else {
                        //靠左吸收动画
                        this.animate().setInterpolator(new BounceInterpolator())
                                .setDuration(300)
                                .xBy(minX - getX())
                                .start();
                    }
                } else {
                    MJLogger.d("sea", "sea float isDrag2：" + isDrag);
                }
                break;
        }
        // While isDrag is true the superclass never sees the event, which suppresses the click
        // after a drag; on DOWN isDrag is false, so press handling starts normally.
        return isDrag || super.onTouchEvent(event);
    }

    /**
     * 减少按钮可用的屏幕高度
     */
    public void setBottomDistance(int bottomDistance) {
        // This is cumulative: each call lowers the usable height further, affecting later drag
        // clamping and setDistance placement.
        screenHeight -= bottomDistance;
    }


    /**
     * 设置按钮停靠的xy坐标
     */
    public void setDistanceXY(boolean isLeft) {
        // The literal 0 is an int, so this calls the int overload, which also subtracts the bottom
        // and icon size dimens.
        setDistanceXY(isLeft, 0);
    }

    /**
     * 设置按钮停靠的xy坐标
     */
    public void setDistanceXYNew(boolean isLeft, int bottom) {
        if (isLeft) {
            setX(minX);
        } else {
            // The right dock here subtracts the gold entry size instead of the icon size.
            setX(maxX - DeviceTool.getDeminVal(R.dimen.mj_float_gold_entry_size));
        }
        setY(screenHeight - DeviceTool.getDeminVal(R.dimen.mj_ad_drag_float_bottom)
                - DeviceTool.getDeminVal(R.dimen.mj_ad_blocking_icon_size) - bottom);

    }

    /**
     * 设置按钮停靠的xy坐标，bottom为距屏幕底部的距离
     */
    public void setDistanceXY(boolean isLeft, float bottom) {
        if (isLeft) {
            setX(minX);
        } else {
            setX(maxX - DeviceTool.getDeminVal(R.dimen.mj_ad_blocking_icon_size));
        }
        // Unlike the int overload, bottom is the only offset subtracted from screenHeight.
        setY(screenHeight - bottom);
    }

    public void setHasInit(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * 设置拖到顶部时的高度偏移量
     */
    public void setYOffset(int yOffset) {

        this.yOffset = yOffset;
    }

    /**
     * 设置按钮停靠的xy坐标
     */
    public void setDistanceXY(boolean isLeft, int bottom) {
        if (isLeft) {
            setX(minX);
        } else {
            setX(maxX - DeviceTool.getDeminVal(R.dimen.mj_ad_blocking_icon_size));
        }
        setY(screenHeight - DeviceTool.getDeminVal(R.dimen.mj_ad_drag_float_bottom)
                - DeviceTool.getDeminVal(R.dimen.mj_ad_blocking_icon_size) - bottom);
    }


}
