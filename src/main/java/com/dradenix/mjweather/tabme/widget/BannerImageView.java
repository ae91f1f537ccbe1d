/*
 * Sizes a banner image to a fixed width and height computed once from the screen width, a margin
 * and a ratio read from two dimension resources, so that 2.75 banners plus three margins span the
 * screen width. The layout's measure specs are ignored.
 */
package com.dradenix.mjweather.tabme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradenix.mjweather.R;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

public class BannerImageView extends ImageView {
    /**
     * Pixel size set once in initSize and then returned unchanged by every onMeasure call.
     */
    private float width, height;

    public BannerImageView(Context context) {
        this(context, null);
    }

    public BannerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSize();
    }

    private void initSize() {
        Resources resources = AppDelegate.getAppContext().getResources();
        int margin = resources.getDimensionPixelOffset(R.dimen.banner_margin);
        int screenWidth = DeviceTool.getScreenWidth();
        float rwh = resources.getDimension(R.dimen.me_welfare_width) / resources.getDimension(R.dimen.me_banner_h);
        // Example: a 1080 px screen with a 30 px margin gives (1080 - 90) / 2.75 = 360 px.
        width = (screenWidth  - margin * 3) / 2.75f;
        // If rwh is 2, that 360 px width yields a 180 px height, so the view keeps the aspect
        // ratio of the two dimensions.
        height = width / rwh;
    }

    /**
     * Reports the precomputed size whatever the parent asks for.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MJLogger.e("BannerImageView","onMeasure: "+ height +"    "+ height);
        setMeasuredDimension((int) width,(int) height);
    }
}
