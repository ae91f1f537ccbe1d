/*
 * A horizontally scrolling tab strip bound to a RecyclerViewPager: one text tab per adapter page,
 * with a cursor underneath that follows page scrolling. setViewPager registers page-change and
 * scroll listeners, then notifyDataSetChanged rebuilds the tabs from the adapter's titles. A page
 * change marks and enlarges the matching tab, centers it with a posted smooth scroll and snaps the
 * cursor under it. Scroll events slide the cursor by how far the current page has moved, and tab
 * clicks move the pager.
 */
package com.dradenix.mjweather.feed.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.recyclerviewpager.FragmentStatePagerAdapter;
import com.dradenix.recyclerviewpager.RecyclerViewPager;
import com.dradenix.recyclerviewpager.ViewUtils;
import com.dradenix.scrollview.ScrollerControl;
import com.dradenix.tool.DeviceTool;

public class ViewPageIndicator extends HorizontalScrollView implements RecyclerViewPager.OnPageChangedListener, View.OnClickListener {

    /**
     * Used in place of a null page title.
     */
    private static final CharSequence EMPTY_TITLE = "";

    /**
     * 当前选中项的索引
     */
    private int currentItem;
    /**
     * 选中 Tab 项的文本颜色
     */
    private int selectedTextColor;
    /**
     * 未选中 Tab 项的文本颜色
     */
    private int unselectedTextColor;
    /**
     * 选中 Tab 项的索引
     */
    private int selectedPosition;
    /**
     * Tab 项的最大宽度
     */
    private int maxTabWidth;
    /**
     * Tabs 容器
     */
    private final DividerLinearLayout tabContainer;
    /**
     * 游标
     */
    private final ScrollerControl indicator;

    /**
     * At most one centering scroll waits at a time: each scrollToTab replaces it, attach re-posts
     * it and detach removes it.
     */
    private Runnable pendingScroll;
    /**
     * View of the selected page, used by the scroll listener to measure the drag; it stays null
     * until the first page change.
     */
    private View currentPageView;

    private RecyclerViewPager viewPager;

    /**
     * Kept so it can be removed when the indicator is bound to another pager.
     */
    private RecyclerView.OnScrollListener scrollListener;

    private OnTabClickListener tabClickListener;

    /**
     * Tab 项的点击监听器
     */
    public interface OnTabClickListener {
        /**
         * Tab 项点击回调
         *
         * @param position Tab 项的索引
         */
        void onClick(int position);
    }

    public ViewPageIndicator(Context context) {
        this(context, null);
    }

    /**
     * Builds a vertical column: the tab row takes the leftover height (height 0, weight 1), with a
     * 1 dp cursor below it.
     */
    public ViewPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        tabContainer = new DividerLinearLayout(context);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(tabContainer, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        indicator = new ScrollerControl(context);
        layout.addView(indicator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DeviceTool.dp2px(1)));
        addView(layout, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private void addTab(int position, CharSequence text) {
        TabTextView textView = new TabTextView(getContext());
        textView.position = position;
        textView.setFocusable(true);
        textView.setOnClickListener(this);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // The color list is built from the colors current at add time, so setTextColor affects
        // only tabs created afterwards.
        textView.setTextColor(createTabColorStates(unselectedTextColor, selectedTextColor));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setPadding(DeviceTool.dp2px(10), DeviceTool.dp2px(5), DeviceTool.dp2px(10), 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabContainer.addView(textView, lp);
    }

    private void scrollToTab(final int tabPosition) {
        // The tab view is captured now, but its position is read later in the runnable, after
        // layout.
        final View tabView = tabContainer.getChildAt(tabPosition);
        // Any older pending scroll is cancelled so only the latest target wins.
        if (null != pendingScroll) {
            removeCallbacks(pendingScroll);
        }
        post(pendingScroll = new Runnable() {
            @Override
            public void run() {
                // Centers the tab: left 300, width 100 in a 400-wide strip gives 300 - 150 = 150,
                // so the visible range 150 to 550 has the tab's center, 350, in its middle.
                int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                // Cleared so a later attach does not re-post a scroll that already ran.
                pendingScroll = null;
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != pendingScroll) {
            post(pendingScroll);
        }
    }

    private ColorStateList createTabColorStates(int defaultColor, int selectedColor) {
        // ColorStateList uses the first matching state, so the selected entry must come before the
        // enabled one.
        int[] colors = {selectedColor, defaultColor};
        int[][] statList = new int[][]{{android.R.attr.state_selected}, {android.R.attr.state_enabled}};
        return new ColorStateList(statList, colors);
    }

    @Override
    public void onClick(View v) {
        TabTextView tabTextView = (TabTextView) v;
        int position = tabTextView.getPosition();
        // The pager jumps to the page; tab selection is then updated through OnPageChanged.
        viewPager.scrollToPosition(position);

        // The listener fires only when the tapped tab is already the current one.
        if (tabClickListener != null && position == currentItem) {
            tabClickListener.onClick(position);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != pendingScroll) {
            removeCallbacks(pendingScroll);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int specMode = MeasureSpec.getMode(widthMeasureSpec);

        final boolean lockedExpanded = specMode == MeasureSpec.EXACTLY;
        // Tabs are stretched to fill the strip only when the width is exact.
        setFillViewport(lockedExpanded);

        final int childCount = tabContainer.getChildCount();
        // Caps each tab's width: a 1080-wide strip gives 432 with three or more tabs and 540 with
        // two, while a single tab or an unspecified width gives -1, meaning no cap.
        if (childCount > 1 && (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }

        // maxTabWidth must be set before super, because TabTextView.onMeasure reads it while the
        // children are measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setCurrentItem(int position) {
        // Throws when called before a pager is bound.
        if (null == viewPager) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        currentItem = position;
        int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            TextView child = (TextView) tabContainer.getChildAt(i);
            boolean isSelected = i == position;
            child.setSelected(isSelected);
            if (isSelected) {
                // The selected tab is drawn at 17 dp and all the others at 16 dp.
                child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                scrollToTab(position);
            } else {
                child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
    }

    /**
     * 设置游标（下划线）的颜色
     */
    public void setControlColor(int centerColor, int edgeColor) {
        indicator.setCursorColor(centerColor, edgeColor);
    }

    public void setTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * 设置 Tabs 的文本颜色
     *
     * @param unselectedTextColor 未选中的文本颜色
     * @param selectedTextColor   选中的文本颜色
     */
    public void setTextColor(int unselectedTextColor, int selectedTextColor) {
        this.unselectedTextColor = unselectedTextColor;
        this.selectedTextColor = selectedTextColor;
    }

    public void setViewPager(RecyclerViewPager viewPager) {
        // Binding the same pager again does nothing. A different pager first has the previous
        // pager's listeners removed.
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangedListener(this);
            if (scrollListener != null) {
                this.viewPager.removeOnScrollListener(scrollListener);
            }
        }
        // An adapter is required because notifyDataSetChanged reads titles and the count from it.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangedListener(this);

        viewPager.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Until a page change sets currentPageView, scrolling does not move the cursor.
                if (tabContainer == null || currentPageView == null) return;

                float pageWidth = (float) (recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight());
                // Fraction of a page dragged: a page width of 1000 with the current page's left at
                // -250 gives 0.25.
                float currentPageOffset = -currentPageView.getLeft() / pageWidth;
                View tabView = tabContainer.getChildAt(selectedPosition);
                if (tabView == null) {
                    return;
                }
                int currentPageWidth = tabView.getWidth();
                int currentPageStartOffset = tabView.getLeft();
                // With tab left 200 and width 120, an offset of 0.25 puts the cursor at 230. Its
                // width stays that of the selected tab, and only its start slides.
                indicator.setPosition(currentPageStartOffset + (int) (currentPageWidth * currentPageOffset), currentPageWidth);
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public void OnPageChanged(int oldPosition, int newPosition) {
        // Returns early while the pager still reports oldPosition as current, so the tabs change
        // only after the pager has moved off it.
        if (viewPager.getCurrentPosition() == oldPosition) {
            return;
        }
        this.selectedPosition = newPosition;
        // The new page's view is looked up now so later scroll events can measure its offset.
        currentPageView = ViewUtils.getChildByPosition(viewPager, newPosition);
        setCurrentItem(newPosition);
        View tabView = tabContainer.getChildAt(selectedPosition);
        if (tabView != null) {
            int currentPageStartOffset = tabView.getLeft();
            int currentPageWidth = tabView.getWidth();
            // Snaps the cursor under the newly selected tab.
            indicator.setPosition(currentPageStartOffset, currentPageWidth);
        }
    }

    public void notifyDataSetChanged() {
        tabContainer.removeAllViews();
        FragmentStatePagerAdapter adapter = viewPager.getAdapter();
        int itemCount = adapter.getItemCount();
        CharSequence title;
        for (int i = 0; i < itemCount; i++) {
            title = adapter.getPageTitle(i);
            if (null == title) {
                title = EMPTY_TITLE;
            }
            addTab(i, title);
        }
        // Keeps the selection in range: currentItem 5 with 3 pages becomes 2, and with 0 pages it
        // becomes 0.
        if (currentItem >= itemCount) {
            currentItem = Math.max(0, itemCount - 1);
        }
        // With no tabs this only stores the index, since the loop has nothing to mark.
        setCurrentItem(currentItem);
        requestLayout();
    }

    /**
     * Tab 项文本
     */
    private class TabTextView extends TextView {
        /**
         * Set by addTab and read in onClick to find the page to show.
         */
        private int position;

        public TabTextView(Context context) {
            super(context);
        }

        public int getPosition() {
            return position;
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // 如果最大宽度大于 0，并且当前测量的宽度大于最大宽度，则按最大宽度重新测量
            if (maxTabWidth > 0 && (getMeasuredWidth() > maxTabWidth)) {
                // This second pass replaces the first measured width with exactly maxTabWidth.
                super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }
    }

    /**
     * A LinearLayout that draws its own dividers between visible children and reserves room for
     * them by writing margins into the children's layout params during measurement. Dividers
     * appear only where dividerFlags includes SHOW_DIVIDER_MIDDLE and a drawable is set.
     */
    private class DividerLinearLayout extends LinearLayout {

        private Drawable divider;
        private int dividerWidth;
        private int dividerHeight;
        private int dividerFlags;
        private int dividerPadding;

        public DividerLinearLayout(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Dividers are drawn before super.onDraw, and so before the children.
            if (divider != null) {
                if (getOrientation() == VERTICAL) {
                    drawHorizontalDividers(canvas);
                } else {
                    drawVerticalDividers(canvas);
                }
            }

            super.onDraw(canvas);
        }

        private void drawVerticalDividers(Canvas canvas) {
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);

                if (child != null && child.getVisibility() != GONE) {
                    if (hasDividerBeforeChild(i)) {
                        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                        // The divider sits at the start of the child's margin, which
                        // measureChildWithMargins set to the divider width.
                        final int position = child.getLeft() - lp.leftMargin;
                        drawVerticalDivider(canvas, position);
                    }
                }
            }

            if (hasDividerBeforeChild(count)) {
                final View child = getChildAt(count - 1);
                int position;
                if (child == null) {
                    // Without a last child, the divider is placed against the right padding.
                    position = getWidth() - getPaddingRight() - dividerWidth;
                } else {
                    position = child.getRight();
                }
                drawVerticalDivider(canvas, position);
            }
        }

        private void drawHorizontalDividers(Canvas canvas) {
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);

                if (child != null && child.getVisibility() != GONE) {
                    if (hasDividerBeforeChild(i)) {
                        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                        final int position = child.getTop() - lp.topMargin;
                        drawHorizontalDivider(canvas, position);
                    }
                }
            }

            if (hasDividerBeforeChild(count)) {
                final View child = getChildAt(count - 1);
                int position;
                if (child == null) {
                    position = getHeight() - getPaddingBottom() - dividerHeight;
                } else {
                    position = child.getBottom();
                }
                drawHorizontalDivider(canvas, position);
            }
        }

        @Override
        public void setDividerDrawable(Drawable drawable) {
            if (drawable == divider) {
                return;
            }
            divider = drawable;
            if (drawable != null) {
                dividerWidth = drawable.getIntrinsicWidth();
                dividerHeight = drawable.getIntrinsicHeight();
            } else {
                dividerWidth = 0;
                dividerHeight = 0;
            }
            // A ViewGroup skips onDraw unless willNotDraw is false, so drawing is switched on only
            // while a drawable exists.
            setWillNotDraw(drawable == null);
            // Relayout is needed because child margins depend on the divider size.
            requestLayout();
        }

        private void drawHorizontalDivider(Canvas canvas, int top) {
            divider.setBounds(getPaddingLeft() + dividerPadding, top,
                    getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
            divider.draw(canvas);
        }

        private void drawVerticalDivider(Canvas canvas, int left) {
            divider.setBounds(left, getPaddingTop() + dividerPadding,
                    left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
            divider.draw(canvas);
        }

        private boolean hasDividerBeforeChild(int childIndex) {
            // No divider goes before the first child or at the end index, or when the middle flag
            // is absent. Otherwise a divider appears only if some earlier child is not GONE: with
            // A GONE and then B, index 1 gives false.
            if (childIndex == 0 || childIndex == getChildCount() || (dividerFlags & SHOW_DIVIDER_MIDDLE) == 0) {
                return false;
            }

            for (int i = childIndex - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != GONE) {
                    return true;
                }
            }

            return false;
        }

        @Override
        protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {

            // Margins are written into the child's own layout params, so they persist across
            // measure passes.
            int index = indexOfChild(child);

            final int orientation = getOrientation();
            final LayoutParams params = (LayoutParams) child.getLayoutParams();

            if (hasDividerBeforeChild(index)) {
                if (orientation == VERTICAL) {
                    params.topMargin = dividerHeight;
                } else {
                    params.leftMargin = dividerWidth;
                }
            }

            final int count = getChildCount();
            if (index == count - 1) {
                if (hasDividerBeforeChild(count)) {
                    if (orientation == VERTICAL) {
                        params.bottomMargin = dividerHeight;
                    } else {
                        params.rightMargin = dividerWidth;
                    }
                }
            }
            // super then measures the child with the adjusted margins.
            super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }
    }
}
