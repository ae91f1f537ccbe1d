/*
 * Only measuring is overridden: the height spec becomes a large AT_MOST bound, so the grid sizes
 * itself to all its rows.
 */
package com.dradenix.mjweather.me.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 评论图片列表：放在滚动布局里，按全部内容的高度显示，不自己滚动
 */
public class ShopPhotoGridView extends GridView {

	public ShopPhotoGridView(Context context) {
		super(context);
	}

	public ShopPhotoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShopPhotoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by 2 because the top two bits of a MeasureSpec hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
