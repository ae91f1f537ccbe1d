/*
 * An EditText that shows its right compound drawable only while it holds text, and reports taps on
 * that drawable to a listener. init keeps the right drawable set from the layout. A TextWatcher
 * then calls updateRightDrawable after every edit to add or remove it. onTouchEvent consumes a
 * release that lands in the drawable's horizontal band when a listener is set; every other touch
 * goes to EditText.
 */
package com.garvenia.area.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 右侧带清除图标（布局里的 drawableRight）的输入框：有文字时显示图标，点图标回调 DrawableRightListener
 */
public class EditTextCancelable extends EditText {

	public interface DrawableRightListener {
		void onDrawableRightClick(android.view.View view);
	}

	private DrawableRightListener drawableRightListener;
	private Drawable rightDrawable;

	public EditTextCancelable(Context context) {
		super(context);
		init();
	}

	public EditTextCancelable(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextCancelable(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// Index 2 is the right slot. The drawable cached here is the one updateRightDrawable puts
		// back whenever text reappears.
		rightDrawable = getCompoundDrawables()[2];
		updateRightDrawable();
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateRightDrawable();
			}
		});
	}

	private void updateRightDrawable() {
		Drawable[] drawables = getCompoundDrawables();
		// Deleting the last character makes length() 0, so right becomes null and the icon is
		// removed. The reference check below skips resetting drawables that already match.
		Drawable right = length() > 0 ? rightDrawable : null;
		if (drawables[2] != right) {
			setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], right, drawables[3]);
		}
	}

	public void setDrawableRightListener(DrawableRightListener listener) {
		drawableRightListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && drawableRightListener != null) {
			Drawable right = getCompoundDrawables()[2];
			// The hit test uses x only. With width 300, right padding 10 and a 24 px icon, any
			// release at x >= 266 counts, whatever its y. Returning true keeps EditText from
			// handling that release.
			if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
				drawableRightListener.onDrawableRightClick(this);
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
