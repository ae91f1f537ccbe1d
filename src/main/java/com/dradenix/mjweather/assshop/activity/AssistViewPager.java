/*
 * A ViewPager whose height is capped with an AT_MOST spec computed here, in place of the height
 * spec the parent passes in. The cap starts as screen height minus status bar, tab height and the
 * 48 title-bar dimension. On each measure it is replaced by the measured height of the activity's
 * assist_scroll view minus the tab height, once that view reports a positive height.
 */
package com.dradenix.mjweather.assshop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.dradenix.mjweather.R;
import com.dradenix.tool.DeviceTool;

public class AssistViewPager extends ViewPager {
	private int measureSpec;
	private int tabHeight;
	private Resources mResources;

	/**
	 * Example: scroll view measured at 1800 px with a 120 px tab gives AT_MOST 1680. If the
	 * context is not an Activity, the view is missing or its height is still 0, the previous spec
	 * stays in effect.
	 */
	private void updateMeasureSpec() {
		Context con = getContext();
		if (con instanceof Activity) {
			AssistScrollView scrollView = (AssistScrollView) ((Activity) con)
					.findViewById(R.id.assist_scroll);
			if (scrollView != null) {
				int mainHeight = scrollView.getMeasuredHeight();
				if (mainHeight > 0) {
					measureSpec = MeasureSpec.makeMeasureSpec(mainHeight
							- tabHeight, MeasureSpec.AT_MOST);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		updateMeasureSpec();
		// Width passes through unchanged; heightMeasureSpec is ignored in favour of the cap.
		super.onMeasure(widthMeasureSpec, measureSpec);
	}

	public AssistViewPager(Context context) {
		this(context, null);
	}

	public AssistViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mResources = context.getResources();
		tabHeight = mResources.getDimensionPixelOffset(R.dimen.as_tab_height);
		measureSpec = MeasureSpec.makeMeasureSpec(DeviceTool.getScreenHeight()
				- DeviceTool.getStatusHeight() - tabHeight
				- mResources.getDimensionPixelOffset(R.dimen.title_bar_height_48), MeasureSpec.AT_MOST);
	}
}
