/*
 * Provides a vertical scroller with a banner header on top of a ViewPager whose current fragment
 * supplies a list. Drags and flings move this view until the header is scrolled away, then pass
 * the remaining distance to that fragment's AbsListView. Scrolling back down moves the list first,
 * and moves the header back only once the fragment reports isTop. onTouchEvent and computeScroll
 * both split each delta between scrollBy and scrollListBy against getHeaderHeight. setHeader and
 * setData must be called before touch events arrive, because both paths dereference the header,
 * pager and fragment map without checks.
 */
package com.dradenix.mjweather.assshop.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.dradenix.mjweather.assshop.fragment.AssistBaseFragment;
import com.dradenix.tool.log.MJLogger;

import java.lang.reflect.Method;

public class AssistScrollView extends FrameLayout {
    /**
     * Drives fling animation only; computeScroll reads its positions and turns them into deltas.
     */
    private Scroller scroller;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    /**
     * Previous scroller position, so computeScroll can apply only the change since the last frame.
     */
    private int lastScrollX;
    private int lastScrollY;
    /**
     * Y of the last handled move, in this view's coordinates; the next move's delta is measured
     * from it.
     */
    private int lastMotionY;

    private VelocityTracker velocityTracker;
    private boolean isDragging = false;
    /**
     * Pointer whose motion is tracked; -1 means none, and move handling then stops.
     */
    private int activePointerId = -1;
    /**
     * Reused by isPointInView so that each touch test does not allocate a new Rect.
     */
    private Rect tempRect = null;
    private ViewPager viewPager;
    private SparseArray<AssistBaseFragment> fragments;
    private View header;
    /**
     * Fragment and list resolved again on every onTouchEvent from the pager's current item, and
     * reused by computeScroll during a fling.
     */
    private AssistBaseFragment currentFragment;
    private AbsListView listView;
    /**
     * Added to each copied event before it reaches the velocity tracker; it is reset to 0 on every
     * ACTION_DOWN.
     */
    private int offsetY;
    private Context context;

    public AssistScrollView(Context context) {
        this(context, null);
    }

    public AssistScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssistScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollConfig();
    }

    private void endDrag() {
        isDragging = false;
        recycleVelocityTracker();
    }

    /**
     * Tests the point against the first child's bounds, shifted up by the current scroll, so that
     * a scrolled-away header area is not counted as inside.
     */
    private boolean isPointInChild(int x, int y) {
        boolean result = false;
        int childCount = getChildCount();
        if (childCount > 0) {
            int scrollY = getScrollY();
            View child = getChildAt(0);
            if ((y >= child.getTop() - scrollY) && (y < child.getBottom() - scrollY) && (x >= child.getLeft()) && (x < child.getRight())) {
                result = true;
            }
        }
        return result;
    }

    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void initScrollConfig() {
        scroller = new Scroller(getContext());
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setWillNotDraw(false);
        context = getContext();
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * x and y are relative to this view, so both the target view's rect and the point are
     * converted to screen coordinates before the contains test.
     */
    private boolean isPointInView(View view, int x, int y) {
        if (tempRect == null) {
            tempRect = new Rect();
        }
        view.getDrawingRect(tempRect);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        tempRect.left = location[0];
        tempRect.top = location[1];
        tempRect.right += location[0];
        tempRect.bottom += location[1];
        getLocationOnScreen(location);
        return tempRect.contains(x + location[0], y + location[1]);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Fallback for lists that lack the public scrollListBy; it calls AbsListView's hidden
     * trackMotionScroll through reflection and rethrows any reflection failure unchecked.
     */
    private void invokeTrackMotionScroll(int old, int target) {
        if (listView == null) {
            return;
        }
        try {
            Method trackMotionScroll = AbsListView.class.getDeclaredMethod("trackMotionScroll", int.class, int.class);
            trackMotionScroll.setAccessible(true);
            trackMotionScroll.invoke(listView, old, target);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame takes the scroller's step disy and routes it. When moving down, it goes to
        // this view if the list is at top, else to the list. When moving up, it goes to the list
        // once the header is hidden, else to this view up to the header limit with any excess to
        // the list. Example: scrollY 100, header 150, disy 80 gives scrollBy 50 then scrollListBy
        // 30.
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            int disy = y - lastScrollY;
            int disx = x - lastScrollX;
            MJLogger.e("ScrollView", "*************************** " + getScrollY());
            MJLogger.e("ScrollView", "computeScroll: " + y + ":" + disy);
            if (disy < 0) {
                MJLogger.e("ScrollView", "disy < 0");
                if (currentFragment != null && currentFragment.isTop()) {
                    // Clamp so the header never scrolls below offset 0.
                    if (getScrollY() + disy < 0) {
                        disy = -getScrollY();
                    }
                    MJLogger.e("ScrollView", "is top");
                    scrollBy(disx, disy);
                } else {
                    MJLogger.e("ScrollView", "not top ");
                    scrollListBy(disy);
                }
            } else {
                MJLogger.e("ScrollView", "disy >= 0");
                if (getScrollY() >= getHeaderHeight()) {
                    MJLogger.e("ScrollView", "listview ");
                    scrollListBy(disy);
                } else {
                    MJLogger.e("ScrollView", "scrollview ");
                    // Skips a frame in which the scroller has not moved.
                    if (lastScrollX != x || lastScrollY != y) {
                        if (getScrollY() + disy >= getHeaderHeight()) {
                            int sd = getHeaderHeight() - getScrollY();
                            scrollBy(disx, sd);
                            scrollListBy(disy - sd);
                        } else {
                            scrollBy(disx, disy);
                        }
                    }
                }

            }
            // Stored after routing so the next frame's delta starts from this position.
            lastScrollY = y;
            lastScrollX = x;
            // Keeps requesting frames until computeScrollOffset reports the fling is done.
            invalidate();
        }
    }

    @Override
    protected int computeVerticalScrollOffset() {
        // Hides negative scroll offsets from the scrollbar calculation.
        return Math.max(0, super.computeVerticalScrollOffset());
    }

    @Override
    protected int computeVerticalScrollRange() {
        final int count = getChildCount();
        final int contentHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        if (count == 0) {
            return contentHeight;
        }
        // The scroll range is the child's bottom, widened by any distance scrolled past either
        // end, as ScrollView computes it.
        int scrollRange = getChildAt(0).getBottom();
        final int scrollY = getScrollY();
        final int overscrollBottom = Math.max(0, scrollRange - contentHeight);
        if (scrollY < 0) {
            scrollRange -= scrollY;
        } else if (scrollY > overscrollBottom) {
            scrollRange += scrollY - overscrollBottom;
        }
        return scrollRange;
    }

    public void fling(int velocityY) {
        // The scroller only runs within 0..Integer.MAX_VALUE, so an upward fling starts at the
        // maximum and a downward one at 0, which leaves room in the direction of travel.
        // computeScroll uses only the differences, so the absolute start value does not matter.
        int startY = velocityY < 0 ? Integer.MAX_VALUE : 0;
        scroller.fling(0, startY, 0, velocityY, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
        lastScrollX = 0;
        lastScrollY = startY;
        invalidate();
    }

    /**
     * A header carrying any tag counts as zero height, so all scrolling goes to the list. The
     * activity sets this tag when there are no banners.
     */
    public int getHeaderHeight() {
        if (header.getTag() != null) {
            return 0;
        }
        return header.getHeight();
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        final ViewGroup.LayoutParams lp = child.getLayoutParams();
        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
        // The height is left UNSPECIFIED so the child can measure taller than this view, which
        // gives it content to scroll through.
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(parentHeightMeasureSpec), MeasureSpec.UNSPECIFIED);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(parentHeightMeasureSpec), MeasureSpec.UNSPECIFIED);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag is under way, further moves are taken without running the checks below
        // again.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && isDragging) {
            return true;
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == -1) {
                    break;
                }
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }
                final int y = (int) ev.getY(pointerIndex);
                final int yDiff = Math.abs(y - lastMotionY);
                // The view starts intercepting only after vertical travel passes touchSlop. It
                // then stops the parent from intercepting, so the parent cannot take the gesture
                // back.
                if (yDiff > touchSlop) {
                    isDragging = true;
                    lastMotionY = y;
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    ensureVelocityTracker();
                    velocityTracker.addMovement(ev);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                final int y = (int) ev.getY();
                final int x = (int) ev.getX();
                // A touch that starts outside the child is left alone and resets drag state.
                if (!isPointInChild(x, y)) {
                    isDragging = false;
                    recycleVelocityTracker();
                    break;
                }
                lastMotionY = y;
                activePointerId = ev.getPointerId(0);
                resetVelocityTracker();
                velocityTracker.addMovement(ev);
                // A touch that lands during a running fling is intercepted at once, so this view
                // receives it and can stop the fling.
                isDragging = !scroller.isFinished();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                isDragging = false;
                activePointerId = -1;
                recycleVelocityTracker();
                break;
            }
            default:
                break;
        }
        MJLogger.e("ScrollView", "onInterceptTouchEvent: " + isDragging);
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // With no fragment for the current page the event is still consumed, but nothing scrolls.
        currentFragment = fragments.get(viewPager.getCurrentItem());
        if (currentFragment == null) {
            return true;
        }
        listView = currentFragment.getList(viewPager.getCurrentItem());
        final VelocityTracker vt;
        ensureVelocityTracker();
        final int action = event.getActionMasked();
        // The velocity tracker gets an offset copy, so the event passed to the caller stays
        // unchanged; the copy is recycled at the end.
        MotionEvent vtev = MotionEvent.obtain(event);
        if (action == MotionEvent.ACTION_DOWN) {
            offsetY = 0;
        }
        vtev.offsetLocation(0, offsetY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Touching during a fling stops it right away.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionY = (int) event.getY();
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = event.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    break;
                }
                final int y = (int) event.getY(activePointerIndex);
                final int x = (int) event.getX(activePointerIndex);
                // Positive dis means the finger moved up, which scrolls content up.
                int dis = lastMotionY - y;
                if (!isDragging && Math.abs(dis) > touchSlop) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isDragging = true;
                    // On the move that starts a drag, the slop already travelled is removed so the
                    // content does not jump. Example: dis 30 with slop 8 scrolls 22.
                    if (dis > 0) {
                        dis -= touchSlop;
                    } else {
                        dis += touchSlop;
                    }
                }
                if (isDragging) {
                    lastMotionY = y;
                    final int oldY = getScrollY();
                    // When the finger is on the header, the header is not fully hidden and the
                    // list is at its top, only this view scrolls, with dis clamped so scrollY
                    // stays within 0..header height.
                    if (isPointInView(header, x, y) && oldY <= getHeaderHeight() && currentFragment.isTop()) {
                        if (oldY + dis < 0) {
                            dis = -oldY;
                        } else if (oldY + dis > getHeaderHeight()) {
                            dis = getHeaderHeight() - oldY;
                        }
                        scrollBy(0, dis);
                    } else {
                        MJLogger.e("ScrollView", oldY + " : " + dis);
                        // Scrolling up: this view takes up to the remaining header height and the
                        // list gets nothing this move. Once the header is hidden, the list takes
                        // it all.
                        if (dis > 0) {
                            if (oldY < getHeaderHeight()) {
                                dis = oldY + dis > getHeaderHeight() ? getHeaderHeight() - oldY : dis;
                                scrollBy(0, dis);
                            } else {
                                scrollListBy(dis);
                            }
                        } else {
                            // Scrolling down: the header comes back only when the list is at its
                            // top, clamped so scrollY does not go below 0. Otherwise the list
                            // scrolls.
                            if (currentFragment.isTop()) {
                                if (oldY + dis <= 0) {
                                    scrollBy(0, -oldY);
                                } else {
                                    scrollBy(0, dis);
                                }
                            } else {
                                scrollListBy(dis);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    vt = velocityTracker;
                    // Velocity is computed in pixels per second and capped at the maximum fling
                    // speed. It is negated for fling because upward finger motion must raise
                    // scrollY.
                    vt.computeCurrentVelocity(1000, maxFlingVelocity);
                    final int initialVelocity = (int) vt.getYVelocity(activePointerId);
                    if ((Math.abs(initialVelocity) > minFlingVelocity)) {
                        fling(-initialVelocity);
                    }
                    activePointerId = -1;
                    endDrag();
                }
                break;
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(vtev);
        }
        vtev.recycle();
        return true;
    }

    public void scrollListBy(int dis) {
        if (listView == null) {
            return;
        }
        // API 19 added AbsListView.scrollListBy. Older versions pass -dis as both arguments to
        // trackMotionScroll, because it takes the opposite sign.
        if (Build.VERSION.SDK_INT >= 19) {
            listView.scrollListBy(dis);
        } else {
            invokeTrackMotionScroll(-dis, -dis);
        }

    }

    /**
     * The map is keyed by pager position, and onTouchEvent looks it up with getCurrentItem.
     */
    public void setData(ViewPager pager, SparseArray<AssistBaseFragment> fragmentList) {
        viewPager = pager;
        fragments = fragmentList;
    }

    public void setHeader(View header) {
        this.header = header;
    }
}
