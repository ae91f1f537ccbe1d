/*
 * Decides for each touch whether a press starts a drag or a click-remove in a DragSortListView,
 * and supplies a bitmap snapshot of the row as the float view. On down it records which row's
 * remove view was hit and, if a drag handle was pressed, asks the list to startDrag. On up the row
 * is removed only when the finger lifts on that same row's remove view. removePos carries that
 * state from down to up. The list calls onTouch itself and stops calling it while a drag is
 * running.
 */
package com.garvenia.area.dragsortlistview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * DragSortListView 的触摸处理：按下拖动把手（setDragHandleId）开始拖动，点击删除按钮（setClickRemoveId）删除该行；
 * 同时是浮动 View 的提供者（行的截图）。
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    /**
     * 拖动在按下把手时开始（目前只支持这一种）
     */
    public static final int ON_DOWN = 0;
    /**
     * 点击删除按钮删除（目前只支持这一种）
     */
    public static final int CLICK_REMOVE = 0;

    private final DragSortListView listView;
    private boolean sortEnabled = true;
    private boolean removeEnabled = false;
    private int dragHandleId;
    private int clickRemoveId;
    private int dragInitMode = ON_DOWN;
    private int removeMode = CLICK_REMOVE;
    /**
     * Row whose remove view was pressed on the last down. It is reset on up and on cancel, so a
     * later up cannot remove an old row.
     */
    private int removePos = AdapterView.INVALID_POSITION;
    /**
     * These are reused by every hit test, so a touch event allocates nothing.
     */
    private final Rect tempRect = new Rect();
    private final int[] listLocation = new int[2];
    private final int[] viewLocation = new int[2];

    public DragSortController(DragSortListView dslv) {
        listView = dslv;
    }

    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    public boolean isSortEnabled() {
        return sortEnabled;
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    public boolean isRemoveEnabled() {
        return removeEnabled;
    }

    public void setDragHandleId(int id) {
        dragHandleId = id;
    }

    public void setClickRemoveId(int id) {
        clickRemoveId = id;
    }

    public void setDragInitMode(int mode) {
        dragInitMode = mode;
    }

    public void setRemoveMode(int mode) {
        removeMode = mode;
    }

    /**
     * The touched row's position when (x, y) lies on its visible view with the given id, else
     * INVALID_POSITION.
     */
    private int viewIdHitPosition(int x, int y, int id) {
        // An id left at its default 0 turns that hit test off, so with no remove id set,
        // click-remove never triggers.
        if (id == 0) {
            return AdapterView.INVALID_POSITION;
        }
        int position = listView.pointToPosition(x, y);
        if (position == AdapterView.INVALID_POSITION) {
            return position;
        }
        // getChildAt takes an index among the visible children, hence the offset: position 7 with
        // first visible 5 is child 2. That child is the row wrapper, and findViewById searches the
        // row inside it.
        View item = listView.getChildAt(position - listView.getFirstVisiblePosition());
        View target = item == null ? null : item.findViewById(id);
        // isShown also needs every ancestor to be visible, so a handle inside a hidden layout does
        // not count.
        if (target == null || target.getVisibility() != View.VISIBLE || !target.isShown()) {
            return AdapterView.INVALID_POSITION;
        }
        // Both rectangles are compared in screen coordinates. With the list at screen (0, 200), a
        // touch at (30, 50) in the list becomes (30, 250) and is tested against the target's
        // screen bounds.
        listView.getLocationOnScreen(listLocation);
        target.getLocationOnScreen(viewLocation);
        tempRect.set(viewLocation[0], viewLocation[1], viewLocation[0] + target.getWidth(), viewLocation[1] + target.getHeight());
        return tempRect.contains(listLocation[0] + x, listLocation[1] + y) ? position : AdapterView.INVALID_POSITION;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Returning false leaves the event to ListView's own handling.
        if (!listView.isDragEnabled() || listView.isDragging()) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Evaluated on every down. removePos becomes INVALID_POSITION when remove is off
                // or the press misses a remove view.
                removePos = removeEnabled && removeMode == CLICK_REMOVE
                        ? viewIdHitPosition(x, y, clickRemoveId) : AdapterView.INVALID_POSITION;
                if (sortEnabled && dragInitMode == ON_DOWN) {
                    int dragPos = viewIdHitPosition(x, y, dragHandleId);
                    if (dragPos != AdapterView.INVALID_POSITION) {
                        // When startDrag returns true, the list intercepts the gesture. When it
                        // returns false, for example for a fixed row, the touch stays a normal
                        // list touch.
                        return listView.startDrag(dragPos, y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Down and up must land on the same row's remove view. Pressing remove on row 3
                // and lifting on row 4's gives 4, not 3, so nothing is removed. removePos is
                // cleared before removeItem runs.
                if (removePos != AdapterView.INVALID_POSITION && viewIdHitPosition(x, y, clickRemoveId) == removePos) {
                    int which = removePos;
                    removePos = AdapterView.INVALID_POSITION;
                    listView.removeItem(which);
                    return true;
                }
                removePos = AdapterView.INVALID_POSITION;
                break;
            case MotionEvent.ACTION_CANCEL:
                removePos = AdapterView.INVALID_POSITION;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 浮动 View：被拖行的截图，略透明
     */
    @Override
    public View onCreateFloatView(int position) {
        // Returns null for a row that is off screen or not yet sized; startDrag then drags with no
        // float view drawn.
        View item = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (item == null || item.getWidth() <= 0 || item.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill goes in first, so transparent parts of the row show white in the snapshot
        // instead of nothing.
        canvas.drawColor(Color.WHITE);
        item.draw(canvas);
        ImageView imageView = new ImageView(listView.getContext());
        imageView.setImageBitmap(bitmap);
        imageView.setAlpha(0.8f);
        return imageView;
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        // Clearing the drawable makes the ImageView let go of the snapshot bitmap.
        if (floatView instanceof ImageView) {
            ((ImageView) floatView).setImageDrawable(null);
        }
    }
}
