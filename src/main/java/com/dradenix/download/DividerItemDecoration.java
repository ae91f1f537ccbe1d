/*
 * Draws a thin line after each visible item of a RecyclerView list. getItemOffsets reserves one
 * divider's thickness below each item in a vertical list, or to its right in a horizontal list,
 * and onDraw paints a filled rectangle into that gap. The thickness is computed once in the
 * constructor, and every draw uses the same paint.
 */
package com.dradenix.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 默认添加一个线性 ItemDecoration
 * orientation: 1 竖直列表, 0 横向列表
 */
class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int orientation = 1;
    private int dividerSize = 1;
    private Paint paint;

    public DividerItemDecoration(Context context, int orientation) {
        // The field is set before the check, but an invalid value throws, so no instance ever
        // holds anything other than 0 or 1.
        this.orientation = orientation;
        if (orientation != 1 && orientation != 0) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        // One dp in pixels, truncated to int; at density 3 this gives 3 px.
        dividerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        // 分割线颜色
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#dedede"));
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawVerticalDividers(Canvas c, RecyclerView parent) {
        // Vertical lines span the parent's height inside its top and bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each line starts just after the child's right edge plus its right margin; for
            // example, right 200 and margin 8 give a line from x 208 to 208 plus dividerSize.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    private void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            // Placed below the child's bottom margin, matching the gap getItemOffsets reserved
            // under every item.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            //linearlayoutmanager 竖直绘制 底部间隔
            outRect.set(0, 0, 0, dividerSize);
        } else {
            //linearlayoutmanager 横排绘制 右侧间隔
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A vertical list needs horizontal lines between rows, which is why the method names cross
        // over.
        if (orientation == 1) {
            //linearlayoutmanager 竖直绘制 底部间隔
            drawHorizontalDividers(c, parent);
        } else {
            //linearlayoutmanager 横排绘制 右侧间隔
            drawVerticalDividers(c, parent);
        }
    }
}
