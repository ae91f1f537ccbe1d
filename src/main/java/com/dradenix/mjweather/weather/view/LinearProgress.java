package com.dradenix.mjweather.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled rounded bar. Horizontal fills from the left edge; any other orientation fills from
 * topLocation down to the bottom.
 */
public class LinearProgress extends View{
	
	public static final int HORIZONTAL = 0;
	private int viewWidth;
	private int viewHeight;
	private int cornerRadius;
	private Paint paint;
	private RectF progressRect;
	private float progress = 0.7f;
	private float maxProgress = 1;
	private int orientation = HORIZONTAL;
	private int color = 0xFF00FF00;
	
	public LinearProgress(Context context){
		super(context);
		initPaint(context);
	}
	
	public LinearProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	public LinearProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context);
	}
	

	/**
	 * Rounds to the nearest pixel. Example: density 2.75 × 2 dp = 5.5, plus 0.5, gives 6.
	 */
	private int dpToPx(Context context, float dp){
		return (int)((context.getResources().getDisplayMetrics().density * dp ) + 0.5f);
	}
	
	private void initPaint(Context context) {
		cornerRadius = dpToPx(context, 2);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		progressRect = new RectF();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (orientation == HORIZONTAL) {
			// Example: progress 0.7, max 1, width 200 gives a right edge at 140.
			float rightLocation = ((progress / maxProgress) * viewWidth);
			progressRect.set(0, 0, rightLocation, viewHeight);
			canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint);
		} else {
			// Example: height 100 puts the top at 70, so only the lower 30 px are filled.
			float topLocation = ((progress / maxProgress) * viewHeight);
			progressRect.set(0, topLocation, viewWidth, viewHeight);
			canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Both values stay 0 until the first size change, so a draw before layout paints an empty
		// rect.
		viewWidth = w;
		viewHeight = h;
	}
	
    /**
     * Set the color of this progress bar. It is simple flat color, no gradient.
     * 
     * @param color the desired hex color, in the form of 0xAARRGGBB
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        // postInvalidate lets this be called from a non-UI thread.
        postInvalidate();
    }
	/**
     * Set the color and then the progress of this progress bar.
     *
     * @param color the desired hex color, in the form of 0xAARRGGBB
     * @param progress passed on to {@link #setProgress(float)}
     */
    public void setNewState(int color, float progress) {
        setColor(color);
        setProgress(progress);
    }

    public void setProgress(float progress1){
    	this.progress = 0.7f;
    }

}
