/*
 * Draws an animated AQI gauge made of a gradient ring, a fill that rises from the circle's bottom
 * to a level-dependent height, a shadow band revealed by a moving mask, the value and level text
 * in the centre, and an optional dashed line marking a city average. Callers set the value, level
 * and texts through setters; onSizeChanged derives all geometry and rebuilds the projection and
 * shaders. start, or postStartDelayed, replays a 0→1 ValueAnimator whose frames move the highlight
 * arc, the fill height and the glow gradient. On low-end devices no animator exists and the final
 * frame is applied at once.
 */
package com.dradenix.mjweather.aqi.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.dradenix.mjweather.R;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.Utils;

public class CircleShadowAnimateView extends View {
	private ValueAnimator animator;

	private RectF outerRect;
	private RectF clipRect;
	/**
	 * Set by updateHighlight, where the sweep equals 360 × the animated value: 0 at the start, 180
	 * at 0.5 and a full circle at 1.
	 */
	private float arcSweepAngle;

	private float arcStartAngle;

	private int descColor;

	private int valueColor;

	private Paint dotPaint;
	private Paint dashPaint;
	private int strokeWidth;
	private Path projectionPath;
	private int thinStrokeWidth;
	private float lineY;
	private String aqiDesc;
	private String aqiLevelDesc;
	private String aqiValueText;
	private String averageInfo;
	private TextPaint titlePaint;
	private TextPaint descPaint;
	private TextPaint valuePaint;
	/**
	 * ascent plus descent of the value font, normally negative; drawLabels uses it to place text
	 * rows relative to the vertical centre.
	 */
	private int bigTextOffset;
	private int smallTextOffset;

	private RadialGradient shadowGradient;
	private boolean lowEndDevice;
	private Paint fillPaint;
	private Paint ringPaint;
	/**
	 * Current fill height in pixels, from 0 to maxOffset; onDraw clips the filled circle to this
	 * many pixels above its bottom.
	 */
	private int animOffset;

	private Paint linePaint;
	/**
	 * Palette for the shadow and fill shaders; after layout or start it is set to targetColor.
	 */
	private CircleColor currentColor = CircleColor.WHITE;
	/**
	 * Palette picked by level in setAQIValue; it drives the glow ring and becomes currentColor.
	 */
	private CircleColor targetColor = CircleColor.GREEN;
	/**
	 * DST_IN with a transparent-to-opaque gradient: wherever it is drawn, it keeps only as much of
	 * the shadow layer as the mask's alpha allows.
	 */
	private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Top of the 20dp mask band; it moves from the bottom of the padded circle to its top as the
	 * highlight animates.
	 */
	private float gradientY;
	private Paint shadowPaint;
	/**
	 * Radial stop positions, expressed as fractions of centerY because the shadow gradient's
	 * radius is centerY.
	 */
	private float innerStopRatio;
	private float ringStopRatio;
	private int viewWidth;
	private int ringInset;
	private int viewHeight;
	private int centerX;
	private int centerY;
	/**
	 * 圆环半径
	 */
	private int radius;
	/**
	 * Full fill height: progressRatio × diameter.
	 */
	private int maxOffset;
	private float lineEndX;

	/**
	 * Fraction of the diameter the fill reaches; it depends on level, and level 6 fills the whole
	 * circle.
	 */
	private float progressRatio;
	private boolean showProgressLine;
	private int averageValue;
	private int aqiValue;
	private int lineLength; // 投影线长度
	private Paint glowPaint;
	private float textGap;
	private float outerStopRatio;
	private int textPadding;

	public CircleShadowAnimateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CircleShadowAnimateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public CircleShadowAnimateView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Palette per level: ring gradient colours and stops running top to bottom over the circle,
	 * fill gradient colours and stops, and the peak and edge colours of the radial shadow. Every
	 * entry except WHITE uses five ring stops at 0, 0.5, 2/3, 5/6 and 1. WHITE's fill and shadow
	 * colours are 0, which is fully transparent.
	 */
	private enum CircleColor {
		WHITE(new int[] { 0x32ffffff, 0x32ffffff }, new float[] { .0f, 1.0f }, new int[] { 0, 0 }, new float[] { 0.0f, 1.0f },
			0,
			0),
		GREEN(new int[] { 0x32ffffff, 0xcc0ac188, 0xcc1cc69e, 0xcc65cce8, 0xcc97ffae }, new float[] { .0f, 0.5f,
			0.6666667f,
			0.8333333f, 1.0f }, new int[] { 0x57c694, 0x8000c881 }, new float[] { .0f, 1.0f }, 0x80217862, 0x217862),
		YELLOW(new int[] { 0x32ffffff, 0xffdc7f15, 0xffe3a20e, 0xffe9ae2c, 0xffe9d650 }, new float[] { .0f, 0.5f,
			0.6666667f, 0.8333333f, 1.0f }, new int[] { 0xf0bd41, 0x80cba24f }, new float[] { .0f, 1.0f }, 0x47ab7903,
			0xab7903),
		ORANGE(new int[] { 0x32ffffff, 0xffd76e23, 0xffd66e0c, 0xfff08f23, 0xfff8c346 }, new float[] { .0f, 0.5f,
			0.6666667f, 0.8333333f, 1.0f }, new int[] { 0xf7b867, 0x80d0711d }, new float[] { .0f, 1.0f }, 0x80762500,
			0x762500),
		PINK(new int[] { 0x32ffffff, 0xffda4c33, 0xffd45755, 0xffd45858, 0xffeaa26a }, new float[] { .0f, 0.5f,
			0.6666667f, 0.8333333f, 1.0f }, new int[] { 0xae1952, 0x80b44933 }, new float[] { .0f, 1.0f }, 0x80b6245b,
			0xb6245b),
		PURPLE(new int[] { 0x32ffffff, 0xff795ba3, 0xffa14dc7, 0xff874ec2, 0xff8978d6 }, new float[] { .0f, 0.5f,
			0.6666667f, 0.8333333f, 1.0f }, new int[] { 0x6b348f, 0x80644ec5 }, new float[] { .0f, 1.0f }, 0x80ac33a9,
			0xac33a9),
		RED(new int[] { 0x32ffffff, 0xff7e0f4f, 0xffa41968, 0xffa12953, 0xffce4c4c }, new float[] { .0f, 0.5f,
			0.6666667f, 0.8333333f, 1.0f }, new int[] { 0x8f344a, 0x80bb3b3b }, new float[] { .0f, 1.0f }, 0x80ac33a9,
			0xac33a9);

		private int[] mCircleColors;

		private float[] mCircleColorControls;
		private int[] mFillColors;
		private float[] mFillColorControls;
		private int mShadowColor;
		private int mShadowColorTransparent;

		CircleColor(int[] colors, float[] controls, int[] fillColors, float[] fillControls, int shadowColor,
				int shadowColorTransparent) {
			mCircleColors = colors;
			mCircleColorControls = controls;

			mFillColors = fillColors;
			mFillColorControls = fillControls;
			mShadowColor = shadowColor;
			mShadowColorTransparent = shadowColorTransparent;
		}

		int[] getCircleColors() {
			return mCircleColors;
		}

		float[] getCircleColorControls() {
			return mCircleColorControls;
		}

		/**
		 * Peak colour of the shadow band, placed at ringStopRatio.
		 */
		int getInnerColor() {
			return mShadowColor;
		}

		int getShadowColorTransparent() {
			return mShadowColorTransparent;
		}

		int[] getFillColors() {
			return mFillColors;
		}

		float[] getFillColorControls() {
			return mFillColorControls;
		}
	}

	/**
	 * The ring takes circleColor, the glow takes glowColor, and shadow and fill are rebuilt from
	 * circleColor. Callers then set currentColor to targetColor and rebuild shadow and fill again.
	 * As a result the ring keeps the first palette while shadow and fill follow the level.
	 */
	private void applyColors(CircleColor circleColor, CircleColor glowColor) {
		applyRingGradient(circleColor, ringPaint);
		applyRingGradient(glowColor, glowPaint);

		currentColor = circleColor;

		updateShadowShader();
		updateFillShader();
	}

	/**
	 * Skipped until layout, since the gradient spans centerY ± radius, which only onSizeChanged
	 * computes.
	 */
	private void applyRingGradient(CircleColor color, Paint paint) {
		if (viewWidth > 0 && viewHeight > 0) {
			paint.setShader(new LinearGradient(0, centerY - radius, 0, centerY + radius, color.getCircleColors(), color
				.getCircleColorControls(), Shader.TileMode.CLAMP));
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if (viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		// 投影
		int layerCount = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
		// clipRect is a square of side viewHeight around the centre. With useCenter false and a
		// fill paint, the swept arc is filled as a chord segment coloured by the radial shadow.
		canvas.drawArc(clipRect, arcStartAngle, arcSweepAngle, false, shadowPaint);

		// 画上渐变
		canvas.save();
		// Clip and rectangle both cover the same 20dp band starting at gradientY. Inside the band
		// the shadow fades from transparent at its top to full at its bottom; outside the band the
		// shadow is left untouched.
		canvas.clipRect(centerX - radius - ringInset,
				gradientY,
				centerX + radius + ringInset,
				gradientY + dpToPx(getContext(), 20));
		canvas.drawRect(centerX - radius - ringInset, gradientY, centerX + radius + ringInset, gradientY +
				dpToPx(getContext(), 20), maskPaint);

		canvas.restore();
		// Composites the masked shadow layer back onto the canvas.
		canvas.restoreToCount(layerCount);
		int saveCount = canvas.save();

		// Only a strip animOffset pixels tall above the circle's bottom is filled, so the fill
		// rises as animOffset grows; at 0 nothing is filled.
		canvas.clipRect(centerX - radius,
				centerY + radius - animOffset,
				centerX + radius,
				centerY + radius);
		// 填充
		canvas.drawCircle(centerX, centerY, radius, fillPaint);

		canvas.restoreToCount(saveCount);

		// The glow ring uses the same stroke as the ring and is drawn over it, so its moving
		// gradient shows on top.
		canvas.drawCircle(centerX, centerY, radius, ringPaint);
		canvas.drawCircle(centerX, centerY, radius, glowPaint);

		drawLabels(canvas);
	}

	private void drawLabels(Canvas canvas) {
		// Text rows draw only when aqiDesc and aqiValueText are both set; aqiLevelDesc must also
		// be set then, because it is measured and drawn without a check.
		if (!TextUtils.isEmpty(aqiDesc) && !TextUtils.isEmpty(aqiValueText)) {
			int valueTextWidth = (int) valuePaint.measureText(aqiValueText);
			int descTextWidth = (int) descPaint.measureText(aqiLevelDesc);
			int targetX;
			// Values of up to two characters are centred alone, with the level text hanging to
			// their right. Longer values are centred together with the level text. For example,
			// with width 400 and value width 100, the value starts at x=150 and the level text at
			// 250 + strokeWidth.
			if (aqiValueText.length() <= 2) {
				targetX = ((getWidth() - valueTextWidth) >> 1) + valueTextWidth + strokeWidth;
				canvas.drawText(aqiValueText, (getWidth() - valueTextWidth) >> 1, ((getHeight() - bigTextOffset) >> 1)
						- smallTextOffset, valuePaint);
			} else {
				targetX = ((getWidth() - valueTextWidth - descTextWidth) >> 1) + valueTextWidth + strokeWidth;
				canvas.drawText(aqiValueText, (getWidth() - valueTextWidth - descTextWidth) >> 1, ((getHeight() -
						bigTextOffset) >> 1) - smallTextOffset, valuePaint);
			}

			descPaint.setColor(valueColor);
			canvas.drawText(aqiLevelDesc, targetX, ((getHeight() - bigTextOffset) >> 1) - smallTextOffset, descPaint);
			float levelX = (getWidth() - descPaint.measureText(aqiDesc)) / 2;
			// aqiDesc is placed above the centre by half the value height plus half the label
			// height, while the value row sits below the centre.
			float levelY = (getHeight() - Math.abs(bigTextOffset)) / 2 - Math.abs(smallTextOffset) / 2;

			descPaint.setColor(descColor);
			canvas.drawText(aqiDesc, levelX, levelY, descPaint);
		}
		// averageInfo comes from setAqiAverageInfo as label#average+area, so splitting on # yields
		// the two rows drawn beside the dot.
		if (!showProgressLine || TextUtils.isEmpty(averageInfo)) {
			return;
		}
		canvas.drawPath(projectionPath, dashPaint);
		// 画点
		canvas.drawCircle(lineEndX + strokeWidth, lineY, strokeWidth, dotPaint);
		String[] info = averageInfo.split("#");
		// textGap is negative, so the first row sits above the line and the second sits below it.
		canvas.drawText(info[0], lineEndX + strokeWidth + textPadding, lineY + textPadding + textGap, titlePaint);
		canvas.drawText(info[1], lineEndX + strokeWidth + textPadding, lineY + strokeWidth - textGap, titlePaint);

	}

	/**
	 * Rounds to the nearest pixel; for example, 5dp at density 1.5 gives 7.5 + 0.5, which
	 * truncates to 8.
	 */
	private int dpToPx(Context context, @SuppressWarnings("SameParameterValue") float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	private void init(Context context) {
		// On low-end devices the title text is smaller and no animator is built; onSizeChanged and
		// start then jump straight to the final frame.
		lowEndDevice = DeviceTool.isLowEndDevice();
		int ringWidth = dpToPx(context, 4);
		ringInset = dpToPx(context, 20);
		showProgressLine = false;
		thinStrokeWidth = dpToPx(context, 1);
		strokeWidth = dpToPx(context, 2);
		textPadding = dpToPx(context, 4);
		// 投影线长
		lineLength = dpToPx(context, 16);
		outerRect = new RectF();
		clipRect = new RectF();
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setDither(true);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(ringWidth);
		glowPaint = new Paint(ringPaint);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setDither(true);
		fillPaint.setStyle(Paint.Style.FILL);
		shadowPaint = new Paint(fillPaint);
		// Same style as fillPaint, at 30% alpha (255 × 3 / 10 = 76).
		shadowPaint.setAlpha(255 * 3 / 10);

		descColor = 0x80ffffff;
		valueColor = 0xffffffff;
		// 虚线
		dashPaint = new Paint();
		dashPaint.reset();
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setStrokeWidth(0.5f);
		dashPaint.setColor(0x64ffffff);
		dashPaint.setAntiAlias(true);
		// Dashes are strokeWidth long with gaps of thinStrokeWidth, at phase 1.
		DashPathEffect pathEffect = new DashPathEffect(new float[] { strokeWidth, thinStrokeWidth }, 1);
		dashPaint.setPathEffect(pathEffect);
		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setColor(0x80ffffff);
		dotPaint.setStrokeWidth(strokeWidth);

		titlePaint = new TextPaint();
		titlePaint.setColor(Utils.getColor(R.color.white_50p));
		titlePaint.setColor(Utils.getColor(R.color.white_50p));
		final int BIG_TEXT_SIZE = 13;
		final int SMALL_TEXT_SIZE = 11;
		titlePaint.setTextSize(dpToPx(context, !lowEndDevice ? BIG_TEXT_SIZE : SMALL_TEXT_SIZE));
		titlePaint.setAntiAlias(true);
		textGap = titlePaint.ascent() + titlePaint.descent();

		descPaint = new TextPaint();
		descPaint.setColor(descColor);
		// 文字尺寸
		final int LABEL_TEXT_SIZE = 16;

		descPaint.setTextSize(dpToPx(context, LABEL_TEXT_SIZE));
		descPaint.setAntiAlias(true);

		valuePaint = new TextPaint();
		valuePaint.setColor(valueColor);
		valuePaint.setTextSize(DeviceTool.dp2px(58));
		valuePaint.setAntiAlias(true);
		bigTextOffset = (int) (valuePaint.ascent() + valuePaint.descent());

		smallTextOffset = (int) (descPaint.ascent() + descPaint.descent());

		// animator stays null on low-end devices; every use of it is inside a !lowEndDevice
		// branch.
		if (!lowEndDevice) {
			animator = ValueAnimator.ofFloat(0.0f, 1.0f);
			// 1450 ms after a 200 ms delay. Each frame passes the same fraction to highlight, fill
			// and glow, then schedules a redraw.
			animator.setDuration(950 + 500);
			animator.setStartDelay(200);
			animator.setInterpolator(new AccelerateInterpolator());
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float value = (float) animation.getAnimatedValue();

					updateHighlight(value);
					updateAnimOffset(value);
					updateGlowShader(value);
					postInvalidateOnAnimation();
				}
			});
		}
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(strokeWidth);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

	}

	/**
	 * Value 0 gives start 90° and sweep 0; value 0.5 gives start 0° and sweep 180°; value 1 gives
	 * start -90° and sweep 360°. v = (1 − sin start)/2 runs from 0 to 1, so gradientY climbs from
	 * centerY+radius+ringInset up to centerY−radius−ringInset.
	 */
	private void updateHighlight(float value) {

		float startAngle = 90.0f - (value * 180.0f);
		arcStartAngle = startAngle;
		arcSweepAngle = 90.0f + (value * 180.0f) - startAngle;

		final double v = (-Math.sin(Math.toRadians(startAngle)) + 1.0) / 2.0;

		gradientY = (float) (centerY + radius + ringInset - v * 2 * (radius + ringInset));

		maskPaint.setShader(new LinearGradient((centerX - radius - ringInset), gradientY, (centerX - radius - ringInset),
				gradientY + dpToPx(getContext(), 20), new int[] { 0x00000000, 0xffffffff }, new float[] { 0.0f, 1.0f },
				Shader.TileMode.CLAMP));
	}

	/**
	 * The fill holds at 0 for the first half of the animation, then 0.5–1 maps to 0–1; for
	 * example, 0.75 becomes 0.5, which is half of maxOffset.
	 */
	private void updateAnimOffset(float value) {

		if (value < 0.5f)
			value = 0.0f;
		else
			value = value * 2.0f - 1.0f;

		animOffset = (int) (maxOffset * value);

		updateFillShader();
	}

	/**
	 * With radius centerY, the gradient is transparent up to innerStopRatio, peaks at
	 * ringStopRatio (5dp inside the ring) and fades out by outerStopRatio at the padded edge.
	 */
	private void updateShadowShader() {
		if (viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		final int transparentColor = currentColor.getShadowColorTransparent();
		shadowGradient = new RadialGradient(centerX, centerY, centerY,
			new int[] { transparentColor, transparentColor, currentColor.getInnerColor(), transparentColor,
				transparentColor }, new float[] { 0, innerStopRatio, ringStopRatio, outerStopRatio, 1.0f },
			Shader.TileMode.CLAMP);
		shadowPaint.setShader(shadowGradient);
	}

	/**
	 * The gradient spans only the visible fill strip, so the full fill palette is stretched over
	 * the current height.
	 */
	private void updateFillShader() {
		if (viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		LinearGradient fillShader = new LinearGradient(0, centerY + radius - animOffset, 0, centerY + radius,
			currentColor.getFillColors(), currentColor.getFillColorControls(),
			Shader.TileMode.CLAMP);
		fillPaint.setShader(fillShader);
	}

	/**
	 * Recomputes maxOffset, then, if the average line is shown, finds pos, the line's height above
	 * the circle's bottom. The gap to the average is scaled against 500 − aqiValue when above and
	 * against aqiValue when below. For example, with radius 100, aqi 100 and average 150, pos =
	 * 100 + 50/400 × 100 = 112.5, which gives a progress of 0.5625.
	 */
	public void calculateProjection() {

		maxOffset = (int) (progressRatio * radius * 2);
		if (!showProgressLine) {
			return;
		}
		final float diff = Math.abs(averageValue - aqiValue);
		float pos;
		if (averageValue > aqiValue) {
			pos = radius + ((diff / (500 - aqiValue)) * radius);
		} else {
			if (averageValue == aqiValue) {
				pos = radius;
			} else {
				pos = radius - (diff / aqiValue) * radius;
			}
		}
		float progress = pos / (radius * 2);
		// 限制在 0.1 ~ 0.9 之间
		if (progress <= 0.1f || averageValue == 0) {
			progress = 0.1f;
		}
		if (progress >= 0.9f || averageValue == 500) {
			progress = 0.9f;
		}
		pos = progress * 2 * radius;
		// Half-chord at that height is radius × sin(acos(d/radius)), with d = radius − pos. For
		// example, with r 100 and pos 112.5, d is −12.5 and the half-chord is about 99.2.
		float angle = radius - pos;
		final float degrees = (float) (Math.acos(angle / radius) * 180 / Math.PI);
		double absx = Math.sin(degrees * Math.PI / 180) * radius;

		float startX = (float) (centerX - absx);

		projectionPath = new Path();
		// The line runs from the circle's left edge at that height to lineLength past its right
		// edge; the dot and labels are anchored at lineEndX.
		lineEndX = (float) (startX + 2 * absx) + lineLength;
		lineY = centerY + (radius - pos);
		projectionPath.moveTo(startX, lineY);
		projectionPath.lineTo(lineEndX, lineY);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		viewHeight = h;
		viewWidth = w;
		centerX = w >> 1;
		centerY = h >> 1;
		// The ring fits the height with ringInset to spare. For example, h 400 at density 2 gives
		// centerY 200, radius 160, ringStop 150/200 = 0.75, outerStop 1.0 and inner 0.5.
		radius = (h / 2) - ringInset;

		outerRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		clipRect.set(centerX - centerY, 0.0f, centerX + centerY, viewHeight);

		ringStopRatio = (radius - dpToPx(getContext(), 5)) / (float) centerY;
		outerStopRatio = (radius + ringInset) / (float) centerY;
		final float ringWidthRatio = outerStopRatio - ringStopRatio;
		innerStopRatio = ringStopRatio - ringWidthRatio;

		// Low-end devices show the level's glow palette straight away, while others start both
		// rings white and let the animator bring the glow in.
		if (lowEndDevice) {
			applyColors(CircleColor.WHITE, targetColor);
		} else {
			applyColors(CircleColor.WHITE, CircleColor.WHITE);
		}
		currentColor = targetColor;
		calculateProjection();
		updateShadowShader();
		updateFillShader();
		// Without an animator the final frame is applied here.
		if (lowEndDevice) {
			updateHighlight(1.0f);
			updateAnimOffset(1.0f);
			updateGlowShader(1.0f);
			invalidate();
		}
	}

	/**
	 * A gradient four radii tall slides up by four radii as value goes from 0 to 1. At 0 the ring
	 * sees only the first colour; at 1 the gradient spans centerY−3r to centerY+r, so the ring
	 * shows the 0.5–1 stops.
	 */
	private void updateGlowShader(float value) {
		int offset = (int) (radius * 4 * value);

		final LinearGradient glowShader = new LinearGradient(0, centerY + radius - offset, 0, centerY + radius + radius *
				4 - offset, targetColor.getCircleColors(), targetColor.getCircleColorControls(), Shader.TileMode.CLAMP);
		glowPaint.setShader(glowShader);
	}

	public void postStartDelayed(long delayMillis) {
		this.postDelayed(new Runnable() {
			@Override
			public void run() {
				start();
			}
		}, delayMillis);
	}

	/**
	 * 设置空气质量描述
	 */
	public void setAQIDesc(String aqiDesc) {
		this.aqiDesc = aqiDesc;
	}

	public void setAQILevelDesc(String levelDesc) {
		this.aqiLevelDesc = levelDesc;
	}

	/**
	 * Levels 1 to 6 choose the fill ratio and palette; any other level keeps the level-1 values
	 * assigned above. Projection is recomputed at once, and onSizeChanged computes it again with
	 * the real radius.
	 */
	public void setAQIValue(final int aqiValue, int level) {
		this.aqiValue = aqiValue;
		aqiValueText = String.valueOf(aqiValue);
		progressRatio = 0.3219512f;
		targetColor = CircleColor.GREEN;
		switch (level) {
		case 1:
			progressRatio = 0.3219512f;
			targetColor = CircleColor.GREEN;
			break;
		case 2:
			progressRatio = 0.42439026f;
			targetColor = CircleColor.YELLOW;
			break;
		case 3:
			progressRatio = 0.53170735f;
			targetColor = CircleColor.ORANGE;
			break;
		case 4:
			progressRatio = 0.66341466f;
			targetColor = CircleColor.PINK;
			break;
		case 5:
			progressRatio = 0.8292683f;
			targetColor = CircleColor.PURPLE;
			break;
		case 6:
			progressRatio = 1;
			targetColor = CircleColor.RED;
			break;
		default:
			break;
		}
		calculateProjection();
	}

	/**
	 * Builds the fixed label, #, and then the average plus area name, which drawLabels splits on
	 * #.
	 */
	public void setAqiAverageInfo(int average, String areaName) {
		this.averageValue = average;
		averageInfo = "全市平均" + "#" + average + areaName;
		calculateProjection();
	}

	/**
	 * Takes effect at the next calculateProjection, which runs from setAQIValue, setAqiAverageInfo
	 * and onSizeChanged, not from this setter.
	 */
	public void setShowProgressLine(boolean showProgressLine) {
		this.showProgressLine = showProgressLine;
	}

	/**
	 * Cancels any running animation and resets ring and glow to white before replaying; low-end
	 * devices jump straight to the final frame.
	 */
	public void start() {
		if (!lowEndDevice) {
			animator.cancel();
			applyColors(CircleColor.WHITE, CircleColor.WHITE);
			currentColor = targetColor;
			updateShadowShader();
			updateFillShader();
			animator.start();
		} else {
			updateHighlight(1.0f);
			updateAnimOffset(1.0f);
			updateGlowShader(1.0f);
			invalidate();
		}
	}
}
