/*
 * Draws the grid lines for the life-index list on the RecyclerView canvas without reserving any
 * space for them. Each frame, one solid line is drawn across the top of the list and a single
 * dashed path traces the right and bottom edges of every visible child. The left edge is added
 * only for children flush with the parent's left side. All sizes derive from a 1dp divider width
 * converted to pixels.
 */
package com.dradenix.mjweather.weather.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.view.View;

import com.dradenix.mjweather.R;
import androidx.recyclerview.widget.RecyclerView;

public class IndexRecycleDivider extends RecyclerView.ItemDecoration {
    private Paint dashPaint;
    private final int dividerSize;
    private Path path;
    private Paint linePaint;

    public IndexRecycleDivider(Context context) {
        // E.g. at density 2.0 this is 2px, giving a 1px dashed stroke with 4px dashes and 4px
        // gaps; at density 1.0 the dashed stroke width is 0, which Android draws as a hairline.
        dividerSize = dpToPx(context,1f);


        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setColor(context.getResources().getColor(R.color.white_10p));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(dividerSize>>1);
        PathEffect effect = new DashPathEffect(new float[]{dividerSize*2,dividerSize*2},0);
        dashPaint.setPathEffect(effect);

        path  = new Path();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dpToPx(context,.75f));
        linePaint.setColor(context.getResources().getColor(R.color.white_10p));


    }


    private int  dpToPx(Context context,float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 0.75dp at density 3.0 gives 2.25+0.5 → 2.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Zero offsets let the lines lie over the cells' own edges instead of between them.
        outRect.set(0,0,0,0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int cc = parent.getChildCount();
        path.reset();
        for(int i = 0;i<cc;i++){
            View child = parent.getChildAt(i);
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getTop();
            // A child whose top is at 0 starts its edges dividerSize lower.
            if(top==0){
                top = dividerSize ;
            }
            int bottom = child.getBottom();
            // The path runs down the right edge and then along the bottom; no top edge is ever
            // added to it.
            path.moveTo(right,top);
            path.lineTo(right,bottom);
            path.lineTo(left,bottom);
            // Only children at the left edge get a left side, so neighbouring cells share one
            // vertical line.
            if(child.getLeft()==0){
                path.lineTo(left,top);
            }
        }
        // The solid line sits half a divider width below the top, spanning the full width.
        c.drawLine(0,dividerSize>>1,parent.getWidth(),dividerSize>>1,linePaint);
        c.drawPath(path,dashPaint);
    }

}
