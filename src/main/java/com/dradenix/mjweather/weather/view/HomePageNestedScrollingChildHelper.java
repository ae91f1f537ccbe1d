/*
 * Changes how the nested-scroll parent is found. When the current language name is "CN", the
 * search starts at the owner's top view instead of the owner's own parent; otherwise the base
 * class handles it. A matching parent is stored, written into the base class by reflection so that
 * base methods use it, and then accepted. Reports after a scroll are disabled, so parents only see
 * pre-scroll steps.
 */
package com.dradenix.mjweather.weather.view;

import android.view.View;
import android.view.ViewParent;

import com.dradenix.nestscroll.NestedScrollingChildHelper;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.units.SettingCenter;

import java.lang.reflect.Field;

public class HomePageNestedScrollingChildHelper<T extends View & HomePageNestedScrollingChildHelper.ITopView>
        extends NestedScrollingChildHelper {
    private T ownerView;
    private ViewParent parentView;

    public HomePageNestedScrollingChildHelper(T view) {
        super(view);
        ownerView = view;
    }

    /**
     * Always false, so parents never receive the unconsumed remainder of a scroll.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
                                        int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return false;
    }


    /**
     * Sets the base class's field to parentView by reflection. A failure is only logged, and the
     * base class keeps its old value.
     */
    private void syncParentToBase() {
        try {
            Field field = NestedScrollingChildHelper.class.getDeclaredField("b");
            if (field != null) {
                field.setAccessible(true);
                field.set(this, parentView);
            }
        } catch (Exception e) {
            MJLogger.e("HomePageNestedScrollingChildHelper", e);
        }
    }

    @Override
    public boolean startNestedScroll(int axes) {
        //noinspection ConstantConditions
        if (!"CN".equals(SettingCenter.getInstance().getCurrentLanguage().name()))
            return super.startNestedScroll(axes);

        if (hasNestedScrollingParent())
            return true;


        if (isNestedScrollingEnabled()) {
            ViewParent parent = ownerView.getTopView();
            View child = ownerView;

            // Walks up from the top view, asking each ancestor in turn. child follows so it is
            // always the direct child of the parent being asked.
            while (parent != null) {
                if (onStartNestedScroll(parent, child, ownerView, axes)) {
                    parentView = parent;
                    syncParentToBase();
                    onNestedScrollAccepted(parent, child, ownerView, axes);
                    return true;
                }
                if (parent instanceof View)
                    child = (View) parent;
                parent = parent.getParent();
            }
        }
        return false;
    }

    public interface ITopView {
        public ViewParent getTopView();

        public View getTargetView();
    }
}
