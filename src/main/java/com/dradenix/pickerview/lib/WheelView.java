/*
 * Keeps one pixel offset as the whole scroll state. Drags add to it directly, flings feed it step
 * by step from a Scroller in computeScroll(), and drawing places every row from it. When a gesture
 * or fling ends, settle() snaps the offset to a whole row and reports the item. A cyclic wheel
 * wraps indexes by the item count; otherwise the offset is clamped between the first and last
 * item.
 */
package com.dradenix.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.dradenix.pickerview.adapter.WheelAdapter;
import com.dradenix.pickerview.listener.OnItemSelectedListener;

/**
 * A vertical wheel of text items. The item between the two centre lines is the current one; a drag
 * or fling scrolls the wheel, which then settles on the nearest item and reports it.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int COLOR_CENTER = 0xFF323232;
    private static final int COLOR_OUTER = 0xFFA8A8A8;
    private static final int COLOR_LINE = 0xFFD5D5D5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean isCyclic;

    /** Scroll offset in pixels; item i is centred when scrollOffset == i * itemHeight */
    private int scrollOffset;
    private int itemHeight;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * The Scroller's last y; computeScroll applies only the change since then, because every fling
     * starts at 0 while the wheel's offset is kept apart from the Scroller.
     */
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(COLOR_CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize * 0.85f);
        outerPaint.setColor(COLOR_OUTER);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(COLOR_LINE);
        // Row height is 2.2 times the 18sp text size; settled offsets are whole multiples of it.
        itemHeight = (int) (textSize * 2.2f);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises the offset and
                // brings later items to the centre.
                scrollBy((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                // Velocity is negated to match the offset's direction; the fling starts at 0 with
                // a practically unbounded range, and scrollBy does the clamping.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                postInvalidateOnAnimation();
                return true;
            }
        });
        setBackgroundColor(Color.WHITE);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        // With itemHeight 50 and offset 1500 the wheel sits on item 30; a new adapter of 28 items
        // moves it to item 27.
        int current = Math.round(scrollOffset / (float) itemHeight);
        // A shorter list keeps the wheel on its last item.
        if (count > 0 && current >= count) {
            scrollOffset = (count - 1) * itemHeight;
        }
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.isCyclic = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Moves the wheel to the item without reporting it.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            scrollOffset = 0;
        } else {
            // The index is clamped to the list and the offset lands exactly on a row, so no settle
            // is needed; stopping the scroller keeps a running fling from moving the wheel away.
            scrollOffset = Math.max(0, Math.min(index, count - 1)) * itemHeight;
        }
        scroller.forceFinished(true);
        invalidate();
    }

    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Rounds to the nearest row: offset 130 with itemHeight 50 is 2.6, so item 3. A cyclic
        // offset can be negative or past the end between settles, so it is wrapped.
        int index = Math.round(scrollOffset / (float) itemHeight);
        return isCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void scrollBy(int dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scrollOffset += dy;
        if (!isCyclic) {
            scrollOffset = Math.max(0, Math.min(scrollOffset, (count - 1) * itemHeight));
        }
        invalidate();
    }

    /**
     * Settles on the nearest item and reports it.
     */
    private void settle() {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // In a cyclic wheel of 12 items, an offset of -1 row rounds to -1 and wraps to 11; the
        // offset jumps to 11 rows, which draws the same item, so the wheel doesn't visibly move.
        int index = Math.round(scrollOffset / (float) itemHeight);
        if (isCyclic) {
            index = ((index % count) + count) % count;
        }
        scrollOffset = index * itemHeight;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The detector sees UP first and may start a fling there; a running fling settles later
        // from computeScroll(), so this settles only when no fling is running.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            int count = getItemsCount();
            // A fling that hits the first or last row is ended at once, so the wheel settles there
            // instead of waiting out the Scroller's full duration.
            boolean atEdge = !isCyclic && (scrollOffset == 0 || scrollOffset == (count - 1) * itemHeight);
            if (atEdge) {
                scroller.forceFinished(true);
            }
        }
        if (scroller.isFinished()) {
            settle();
        } else {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        int width = resolveSize((int) (centerPaint.getTextSize() * 5), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        int first = (int) Math.floor(scrollOffset / (float) itemHeight);
        // half is 3, so seven rows around the current one are drawn: the five visible ones and one
        // more on each side that slides into view while scrolling.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = first - half; i <= first + half; i++) {
            int index = i;
            if (isCyclic) {
                // A cyclic wheel shows item i mod count, so rows keep repeating; otherwise rows
                // before 0 or past the end stay empty.
                index = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            float itemCenter = centerY + i * itemHeight - scrollOffset;
            // Only the row within half a row of the centre gets the dark, larger paint.
            boolean isCenter = Math.abs(itemCenter - centerY) < itemHeight / 2f;
            Paint paint = isCenter ? centerPaint : outerPaint;
            // ascent is negative, so this moves the baseline down by half the text height and
            // centres the glyphs on itemCenter.
            float baseline = itemCenter - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(adapter.getPickContentText(index), centerX, baseline, paint);
        }
    }
}
