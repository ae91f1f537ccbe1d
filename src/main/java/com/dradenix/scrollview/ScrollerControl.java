/*
 * Draws a horizontal track as a rounded bar across the bottom third of the view, with a
 * full-height rounded cursor bar on top of it. setPosition supplies the cursor's offset and width
 * and triggers a redraw, and onDraw rebuilds both rectangles from the current size on each pass.
 * The three-argument constructor reads the colours, corner radius and fade duration from XML
 * attributes. The one-argument constructor uses fixed values instead: square corners and a
 * zero-length fade.
 */
package com.dradenix.scrollview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.dradenix.widget.R;

/**
 * 简单滑动控制器
 */
public class ScrollerControl extends View {
	private final Paint trackPaint;
	private final Paint cursorPaint;
	private final Animation fadeAnimation;
	private int pageCount = 1;
	private int cursorOffset;
	private int cursorWidth;
	private int cursorColor = Color.BLACK;
	private int highlightColor = Color.WHITE;
	private final int fadeDuration;
	private final float roundRectRadius; // 圆角矩形角的半径
	private final RectF trackRect = new RectF();
	private final RectF cursorRect = new RectF();

	/**
	 * Integer division of the current width. pageCount is never reassigned in this class, so it
	 * stays 1 and this returns the full width. With a page count of 3, a width of 1080 would give
	 * 360.
	 */
	public int getPageWidth() {
		return this.getWidth() / this.pageCount;
	}

	/**
	 * The track paint takes the cursorColor field (black) and the cursor paint takes
	 * highlightColor (white). A zero radius makes onDraw draw square corners.
	 */
	public ScrollerControl(Context context) {
		super(context);
		this.fadeDuration = 0;
		this.roundRectRadius = 0;
		this.trackPaint = new Paint();
		this.trackPaint.setColor(this.cursorColor);
		this.cursorPaint = new Paint();
		this.cursorPaint.setColor(this.highlightColor);
		this.fadeAnimation = new AlphaAnimation(1f, 0f);
		this.fadeAnimation.setDuration(0);
		this.fadeAnimation.setRepeatCount(0);
		this.fadeAnimation.setInterpolator(new LinearInterpolator());
		this.fadeAnimation.setFillEnabled(true);
		this.fadeAnimation.setFillAfter(true);
	}

	public ScrollerControl(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public ScrollerControl(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		// Both colours fall back to the same opaque 0xff33b5e5 when the attributes are absent, and
		// the fade falls back to 500. Without both colour attributes, the cursor cannot be told
		// apart from the track.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollerControl);

		final int cursorColor = a.getColor(R.styleable.ScrollerControl_barColor,
		        0xff33b5e5);
		final int highlightColor = a.getColor(
		        R.styleable.ScrollerControl_scrollerControlHighlightColor,
		        0xff33b5e5);
		this.fadeDuration = a.getInteger(R.styleable.ScrollerControl_fadeDuration,
		        500);
		this.roundRectRadius = a.getDimension(R.styleable.ScrollerControl_roundRectRadius,
				0);
		// The values have already been copied into locals and fields, so the TypedArray can be
		// returned to the pool before the paints are built.
		a.recycle();
		this.trackPaint = new Paint();
		this.trackPaint.setColor(cursorColor);
		this.cursorPaint = new Paint();
		this.cursorPaint.setColor(highlightColor);

		this.fadeAnimation = new AlphaAnimation(1f, 0f);
		this.fadeAnimation.setDuration(this.fadeDuration);
		this.fadeAnimation.setRepeatCount(0);
		this.fadeAnimation.setInterpolator(new LinearInterpolator());
		this.fadeAnimation.setFillEnabled(true);
		this.fadeAnimation.setFillAfter(true);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// The track covers the bottom third of the view using integer maths. For a height of 30,
		// the top is 30*2/3 = 20, so the bar runs from y = 20 to y = 30.
		this.trackRect.set(0, getHeight() * 2 / 3, getWidth(), getHeight());
		canvas.drawRoundRect(this.trackRect, this.roundRectRadius, this.roundRectRadius, this.trackPaint);
		// The cursor spans the full height from cursorOffset to cursorOffset + cursorWidth. It is
		// drawn after the track so it paints over it. For example, an offset of 100 and a width of
		// 50 give x = 100 to x = 150.
		this.cursorRect.set(this.cursorOffset, 0, (this.cursorOffset + this.cursorWidth),
		        getHeight());
		canvas.drawRoundRect(this.cursorRect, this.roundRectRadius, this.roundRectRadius, this.cursorPaint);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * The first argument colours the track and the second colours the cursor. There is no
	 * invalidate here, so the new colours only appear on the next redraw, for example after
	 * setPosition.
	 */
	public void setCursorColor(final int trackColor, final int cursorColor) {
		this.cursorColor = trackColor;
		this.highlightColor = cursorColor;
		this.trackPaint.setColor(trackColor);
		this.cursorPaint.setColor(cursorColor);
	}

	/**
	 * invalidate schedules onDraw, which rebuilds cursorRect from these two values.
	 */
	public void setPosition(final int cursorOffset, final int cursorWidth) {
		this.cursorOffset = cursorOffset;
		this.cursorWidth = cursorWidth;
		invalidate();
	}

}
