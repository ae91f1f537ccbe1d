/*
 * Draws a filled pill-shaped background behind the TextView's text: a left half-disc, a middle
 * rectangle and a right half-disc, all sized from the view's height, in one shared paint. Touch
 * events switch that paint between the pressed and normal colours and call invalidate so onDraw
 * repaints. Both the OnTouchListener, which the view registers on itself, and onTouchEvent apply
 * the same colour change, in that order. setColor stores both colours and applies the normal one
 * at once.
 */
package com.dradenix.circlebound;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dradenix.tool.log.MJLogger;

/**
 * 圆弧按钮
 */
public class CircleBoundTextView extends TextView implements View.OnTouchListener {
    /***
     * 中间矩形区域
     */
    private RectF middleRect;
    /***
     * 圆角区域
     */
    private RectF leftCap, rightCap;
    /**
     * The one paint fills all three shapes, so changing its colour recolours the whole background
     * at the next draw.
     */
    private Paint paint;
    /**
     * Both colours match the initial paint colour until setColor is called.
     */
    private int normalColor = 0xFF0097E0;
    private int pressedColor = 0xFF0097E0;

    public CircleBoundTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Every constructor calls this. It registers the view as its own touch listener, which is why
     * onTouch runs before onTouchEvent.
     */
    private void initView() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFF0097E0);
        leftCap = new RectF();
        middleRect = new RectF();
        rightCap = new RectF();
        setOnTouchListener(this);
    }

    /***
     * 矩形、左端圆弧、右端圆弧
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // For a 200x60 view: leftCap is the square 0..60, middleRect spans x 30..170, and rightCap
        // is 140..200. The half-height uses integer division, so a height of 61 gives 30.
        leftCap.set(0, 0, getHeight(), getHeight());
        middleRect.set(getHeight() / 2, 0, getWidth() - getHeight() / 2, getHeight());
        rightCap.set(getWidth() - getHeight(), 0, getWidth(), getHeight());
        // Angles run clockwise from three o'clock, so starting at 90 (bottom) and sweeping 180
        // covers the left half. With useCenter true the arc is a filled half-disc.
        canvas.drawArc(leftCap, 90, 180, true, paint);
        canvas.drawRect(middleRect, paint);
        // Starting at 270 (top) and sweeping 180 covers the right half, closing the pill.
        canvas.drawArc(rightCap, 270, 180, true, paint);
        // The super call comes after the shapes so the text is painted on top of the background.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MJLogger.d("tl", "onTouch : " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MJLogger.d("tl", "ACTION_DOWN");
                this.paint.setColor(pressedColor);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                MJLogger.d("tl", "ACTION_UP");
                this.paint.setColor(normalColor);
                invalidate();
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so it still reaches onTouchEvent, which
        // applies the same colour again, and the TextView's own click handling.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MJLogger.d("tl", "onTouchEvent : " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MJLogger.d("tl", "ACTION_DOWN");
                this.paint.setColor(pressedColor);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                MJLogger.d("tl", "ACTION_UP");
                this.paint.setColor(normalColor);
                invalidate();
                break;
            default:
                break;
        }
        // Delegating to TextView keeps its normal click and press behaviour after the colour
        // change.
        return super.onTouchEvent(event);
    }

    /**
     * The pressed colour is only stored here. It is used at the next ACTION_DOWN.
     */
    public void setColor(int normalColor, int pressedColor) {
        this.normalColor = normalColor;
        this.paint.setColor(normalColor);
        this.pressedColor = pressedColor;
        invalidate();

    }

    public CircleBoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircleBoundTextView(Context context) {
        super(context);
        initView();
    }
}
