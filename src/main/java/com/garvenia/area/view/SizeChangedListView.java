/*
 * A ListView that passes each onSizeChanged call, with the new and old width and height, to one
 * optional listener after ListView has handled it.
 */
package com.garvenia.area.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 尺寸变化时通知监听者的 ListView
 */
public class SizeChangedListView extends ListView {

	public interface OnSizeChangedListener {
		void onSizeChanged(int w, int h, int oldw, int oldh);
	}

	private OnSizeChangedListener onSizeChangedListener;

	public SizeChangedListView(Context context) {
		super(context);
	}

	public SizeChangedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SizeChangedListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		onSizeChangedListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The base handling runs before the listener is called. With no listener set, the override
		// behaves exactly like ListView.
		super.onSizeChanged(w, h, oldw, oldh);
		if (onSizeChangedListener != null) {
			onSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
		}
	}
}
