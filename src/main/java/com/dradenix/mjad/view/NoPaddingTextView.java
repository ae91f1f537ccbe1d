/*
 * TextView that draws its text shifted up by the gap between the font's top and ascent, trimming
 * the blank space above the glyphs.
 */
package com.dradenix.mjad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class NoPaddingTextView extends TextView {

    private boolean adjustAscent = true;
    private Paint.FontMetricsInt fontMetrics;


    public NoPaddingTextView(Context context) {
        super(context);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adjustAscent) {//上移文字，去掉top与ascent之间的空白
            // The metrics are read once, on the first draw, from the paint's current font, and are
            // reused for every later draw. Example: a top of -30 and an ascent of -26 translate
            // the canvas by -4 px.
            if (fontMetrics == null) {
                fontMetrics = new Paint.FontMetricsInt();
                getPaint().getFontMetricsInt(fontMetrics);
            }
            canvas.translate(0, fontMetrics.top - fontMetrics.ascent);
        }
        super.onDraw(canvas);

    }
}
