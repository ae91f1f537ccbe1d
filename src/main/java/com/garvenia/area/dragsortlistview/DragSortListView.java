/*
 * Adds drag-to-reorder and click-to-remove to a ListView, driven by a DragSortController that the
 * list feeds touch events to itself. startDrag hides the pressed row and records srcPos, floatTop
 * and where inside the row the finger grips. moveFloatView then follows the finger and recomputes
 * floatPos, the drop target, from the float view's centre. stopDrag restores visibility and
 * reports from and to. The list never moves rows itself: rows change only when a listener changes
 * the adapter data, which reaches the list through AdapterWrapper's observer.
 */
package com.garvenia.area.dragsortlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可拖动排序、点击删除的 ListView。
 * <p>
 * 每一行包在一个 DragSortItemView 里（getChildAt(i) 是包装，包装的第 0 个子 View 是 adapter 的行）。
 * 拖动：DragSortController 在按下拖动把手时调用 startDrag，被拖的行隐藏，一张它的浮动图跟着手指移动，抬起时
 * DropListener.drop(from, to) 收到原位置和落点。删除：DragSortController 点击删除按钮时调用 removeItem，
 * RemoveListener.remove(which) 收到位置。setFixItem(n)：顶部 n 行（定位城市）不能拖动，也不能被放到它们前面。
 * 拖动时列表不滚动（城市列表不长）。
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        /**
         * to is clamped between fixItemCount and the last row before the footers, so it never
         * points at a fixed row or a footer.
         */
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    /**
     * 提供拖动时跟着手指移动的浮动 View
     */
    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDestroyFloatView(View floatView);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private FloatViewManager floatViewManager;
    private DragSortController controller;
    private boolean dragEnabled = true;
    private int fixItemCount = 0;

    /**
     * dragging, srcPos, floatPos, floatView, hiddenItem, floatTop and touchOffsetY are set
     * together in startDrag and reset in stopDrag; all but dragging have meaning only while
     * dragging is true.
     */
    private boolean dragging;
    private int srcPos = INVALID_POSITION;
    private int floatPos = INVALID_POSITION;
    private View floatView;
    private View hiddenItem;
    /**
     * floatTop is the float view's top in list coordinates. touchOffsetY is the finger's y minus
     * the row's top at the start, so the row keeps the same grip point under the finger.
     */
    private int floatTop;
    private int touchOffsetY;
    /**
     * 同一个事件不交给 controller 两次（onInterceptTouchEvent 和 onTouchEvent 都可能收到）
     */
    private boolean controllerHandled;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
        // Turning drag off in the middle of a drag ends it with no drop.
        if (!enabled && dragging) {
            stopDrag(false);
        }
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * 顶部固定不动的行数
     */
    public void setFixItem(int count) {
        // A negative count becomes 0.
        fixItemCount = Math.max(0, count);
    }

    public int getFixItem() {
        return fixItemCount;
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * A DragSortController is not installed as a plain touch listener: the list hands it every
     * touch event itself, also those that go to a clickable child of a row.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        if (l instanceof DragSortController) {
            controller = (DragSortController) l;
            // Super gets null, so View's own listener dispatch never reaches the controller. The
            // controller receives events only from onInterceptTouchEvent and onTouchEvent, which
            // also see events aimed at a row's children.
            super.setOnTouchListener(null);
        } else {
            super.setOnTouchListener(l);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every row the list shows comes from AdapterWrapper, so each child is a DragSortItemView.
        super.setAdapter(adapter == null ? null : new AdapterWrapper(adapter));
    }

    /**
     * 删除一行：交给 RemoveListener
     */
    public void removeItem(int which) {
        // which is checked against getCount(), which also counts header and footer rows.
        // Out-of-range positions are ignored without notice.
        if (removeListener != null && which >= 0 && which < getCount()) {
            removeListener.remove(which);
        }
    }

    /**
     * 开始拖动 position 行；touchY 是手指在列表中的 y。固定行和关闭拖动时返回 false。
     */
    public boolean startDrag(int position, int touchY) {
        // With setFixItem(1), five rows and no footers, only positions 1 to 4 can start a drag.
        if (!dragEnabled || dragging || position < fixItemCount || position >= getCount() - getFooterViewsCount()) {
            return false;
        }
        View item = getChildAt(position - getFirstVisiblePosition());
        // null when the row is not on screen.
        if (item == null) {
            return false;
        }
        // The float view is never added to the view tree and is only drawn in dispatchDraw, so no
        // layout pass would size it. It is measured and laid out here to the row's exact size.
        floatView = floatViewManager != null ? floatViewManager.onCreateFloatView(position) : null;
        if (floatView != null) {
            floatView.measure(MeasureSpec.makeMeasureSpec(item.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(item.getHeight(), MeasureSpec.EXACTLY));
            floatView.layout(0, 0, item.getWidth(), item.getHeight());
        }
        dragging = true;
        srcPos = position;
        floatPos = position;
        floatTop = item.getTop();
        touchOffsetY = touchY - item.getTop();
        hiddenItem = item;
        // INVISIBLE keeps the row's space, so the other rows do not shift; the gap stays at the
        // source row for the whole drag.
        item.setVisibility(View.INVISIBLE);
        invalidate();
        return true;
    }

    /**
     * 浮动行移到手指处，算出落点
     */
    public void moveFloatView(int touchY) {
        if (!dragging) {
            return;
        }
        // Example: touchOffsetY 20 with the finger at 300 gives floatTop 280; with a 60 px float
        // view the centre is at 310.
        floatTop = touchY - touchOffsetY;
        int height = floatView != null ? floatView.getHeight() : 0;
        int center = floatTop + height / 2;
        // ListView's pointToPosition skips children that are not visible. When the centre is over
        // the hidden source row, it returns INVALID_POSITION, and the next check maps that case
        // back to srcPos.
        int pos = pointToPosition(getWidth() / 2, center);
        if (pos == INVALID_POSITION && hiddenItem != null
                && center >= hiddenItem.getTop() && center < hiddenItem.getBottom()) {
            pos = srcPos;
        }
        if (pos == INVALID_POSITION) {
            // A centre above the list picks 0, which the clamp then raises to fixItemCount. Any
            // other miss picks the last row before the footers.
            pos = center < 0 ? 0 : getCount() - 1 - getFooterViewsCount();
        }
        int last = getCount() - 1 - getFooterViewsCount();
        // Example: with one fixed row, pos 0 becomes 1, so nothing lands before the fixed rows.
        floatPos = Math.max(fixItemCount, Math.min(pos, last));
        invalidate();
    }

    /**
     * 结束拖动；drop 为 true 时把 (原位置, 落点) 交给 DropListener
     */
    public void stopDrag(boolean drop) {
        if (!dragging) {
            return;
        }
        dragging = false;
        if (hiddenItem != null) {
            hiddenItem.setVisibility(View.VISIBLE);
            hiddenItem = null;
        }
        // Every child is made visible, not only hiddenItem, so no row stays INVISIBLE after the
        // drag.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
        if (floatView != null && floatViewManager != null) {
            floatViewManager.onDestroyFloatView(floatView);
        }
        floatView = null;
        // The positions are copied and the state is reset before drop is called, so the listener
        // runs with the list already out of the dragging state.
        int from = srcPos;
        int to = floatPos;
        srcPos = INVALID_POSITION;
        floatPos = INVALID_POSITION;
        invalidate();
        if (drop && dropListener != null && from != INVALID_POSITION && to != INVALID_POSITION) {
            dropListener.drop(from, to);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flag is reset for each event, so the controller sees an event at most once, from
        // whichever of the two handlers runs first.
        controllerHandled = false;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a drag every event is intercepted: children get a cancel, and the rest of the
        // gesture goes to onTouchEvent.
        if (dragging) {
            return true;
        }
        if (controller != null) {
            controllerHandled = true;
            // When the controller starts a drag on the down, the list takes over the gesture from
            // that event on.
            if (controller.onTouch(this, ev)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This runs when no child took the event, or after interception for the same event. The
        // flag stops a second controller call for an event that already went through
        // onInterceptTouchEvent.
        if (!dragging && controller != null && !controllerHandled) {
            controllerHandled = true;
            if (controller.onTouch(this, ev)) {
                return true;
            }
        }
        if (dragging) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    moveFloatView((int) ev.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    // Moving once more before the drop makes the target match where the finger
                    // actually lifted.
                    moveFloatView((int) ev.getY());
                    stopDrag(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    stopDrag(false);
                    break;
                default:
                    break;
            }
            // Every event is consumed while dragging, so the list neither scrolls nor reports item
            // clicks.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children keeps the float view on top. x stays 0 and only y follows
        // floatTop.
        super.dispatchDraw(canvas);
        if (dragging && floatView != null) {
            canvas.save();
            canvas.translate(0, floatTop);
            floatView.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 行的包装
     */
    static class DragSortItemView extends FrameLayout {
        DragSortItemView(Context context) {
            super(context);
        }
    }

    /**
     * 把 adapter 的每一行包进 DragSortItemView，其他都转给原 adapter
     */
    private class AdapterWrapper extends BaseAdapter {
        private final ListAdapter adapter;

        AdapterWrapper(ListAdapter adapter) {
            this.adapter = adapter;
            // Change notifications from the inner adapter are passed on, so the list, which
            // watches the wrapper, refreshes when the listeners change the data.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DragSortItemView wrapper;
            // A recycled wrapper hands its inner row to the inner adapter as convertView, and the
            // row is swapped only when the adapter returns a different view.
            if (convertView instanceof DragSortItemView) {
                wrapper = (DragSortItemView) convertView;
                View oldChild = wrapper.getChildCount() > 0 ? wrapper.getChildAt(0) : null;
                View child = adapter.getView(position, oldChild, DragSortListView.this);
                if (child != oldChild) {
                    wrapper.removeAllViews();
                    wrapper.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            } else {
                wrapper = new DragSortItemView(getContext());
                View child = adapter.getView(position, null, DragSortListView.this);
                wrapper.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A recycled wrapper may be the row that startDrag hid, so visibility is reset every
            // time.
            wrapper.setVisibility(View.VISIBLE);
            return wrapper;
        }
    }
}
