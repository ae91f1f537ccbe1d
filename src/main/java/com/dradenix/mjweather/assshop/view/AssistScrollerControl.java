/*
 * Draws a bar one page-cell wide at a pixel offset. setCurrentPage turns a page into pixels and
 * remembers it. setPosition takes raw pixels and forgets the page. onSizeChanged rescales the
 * offset, so the bar keeps its relative place.
 */
package com.dradenix.mjweather.assshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签下方的滑块：宽度为控件宽度 / 页数，setPosition 以像素给出滑块左边的位置
 */
public class AssistScrollerControl extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int numPages = 1;
    private int position;
    private int pendingPage = -1;

    public AssistScrollerControl(Context context) {
        this(context, null);
    }

    public AssistScrollerControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4294EA);
    }

    public void setNumPages(int numPages) {
        // Zero or negative counts become 1, so the divisions in setCurrentPage, onSizeChanged and
        // onDraw never divide by zero.
        this.numPages = numPages > 0 ? numPages : 1;
        invalidate();
    }

    public void setCurrentPage(int page) {
        pendingPage = page;
        // Example: width 300, 3 pages, page 2 gives 200. Before layout the width is 0, so this
        // yields 0 until onSizeChanged uses pendingPage.
        position = getWidth() * page / numPages;
        invalidate();
    }

    public void setPosition(int position) {
        pendingPage = -1;
        this.position = position;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 尺寸确定前设置的页取不到宽度，按新宽度重算
        if (oldw > 0) {
            // Example: offset 200 at width 300 becomes 240 when the width grows to 360.
            position = position * w / oldw;
        } else if (pendingPage >= 0) {
            position = w * pendingPage / numPages;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cell = getWidth() / numPages;
        // Example: width 300 and 3 pages give cell 100 and margin 25, so the bar spans position+25
        // to position+75.
        int margin = cell / 4;
        canvas.drawRect(position + margin, 0, position + cell - margin, getHeight(), paint);
    }
}
