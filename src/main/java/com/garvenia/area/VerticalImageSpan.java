/*
 * Image span made from a bitmap that lines the image's vertical centre up with the centre of the
 * font. getSize enlarges the line metrics when the image is taller than the text, and draw shifts
 * the image onto that centre.
 */
package com.garvenia.area;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中对齐的图片 span（城市搜索结果里的标签）
 */
public class VerticalImageSpan extends ImageSpan {

	public VerticalImageSpan(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable drawable = getDrawable();
		android.graphics.Rect rect = drawable.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
			int fontHeight = pfm.descent - pfm.ascent;
			int drHeight = rect.bottom - rect.top;
			// Example: ascent -20 and descent 5 give fontHeight 25 and centerY -8. A 40 px tall
			// image then sets ascent to min(-20, -28) = -28 and descent to max(5, 12) = 12, so the
			// line grows to fit the image.
			int centerY = pfm.ascent + fontHeight / 2;
			fm.ascent = Math.min(pfm.ascent, centerY - drHeight / 2);
			fm.top = fm.ascent;
			fm.descent = Math.max(pfm.descent, centerY + drHeight / 2);
			fm.bottom = fm.descent;
		}
		// The advance width is the drawable's right bound.
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		canvas.save();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// (descent + ascent) / 2 is the font centre relative to the baseline y. Subtracting half
		// the drawable height puts the image's middle there.
		int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
