/*
 * A LinearLayout that is always measured to an exact share of its grandparent view's current
 * height, with the width measured as the parent asks.
 */
package com.dradenix.mjweather.shorttimedetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class WeatherLayout extends LinearLayout {

    public WeatherLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度固定为祖父视图高度去掉 54% 后的剩余部分
        View viewGroup = (View) getParent().getParent();
        // Keeps 46% of the grandparent's height. For 1000 px, 1000 - (int) 540.0 gives 460 px,
        // EXACTLY. The parent and grandparent must exist, and a grandparent not yet laid out has
        // height 0, which gives 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewGroup.getHeight() - (int) (0.54f * viewGroup.getHeight()), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public WeatherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
