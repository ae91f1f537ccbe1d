/*
 * Gives a clickable ImageView a pressed look by dimming its drawable and setting a dark background
 * while a finger is down. Both are restored on release or cancel. The event is then always passed
 * to ImageView, so normal click handling still runs.
 */
package com.dradenix.mjweather.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dradenix.mjweather.feed.R;

/**
 * 点击时显示按压效果的 ImageView
 */
public class ClickEffectImageView extends ImageView {
	public ClickEffectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ClickEffectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClickEffectImageView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//当被设置为可点击的imageView进行响应
		if(isClickable()&&getDrawable()!=null) {
			// Up and cancel both restore full alpha and clear the background, so a gesture that
			// ends in a cancel does not leave the image dimmed.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				getDrawable().setAlpha(255);
				setBackgroundDrawable(null);
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				getDrawable().setAlpha(150);
				setBackgroundResource(R.drawable.black_50_drawable);
			}
			if(event.getAction()==MotionEvent.ACTION_CANCEL){
				getDrawable().setAlpha(255);
				setBackgroundDrawable(null);
			}
		}else if (isClickable()&&getDrawable()!=null){
			if(event.getAction()==MotionEvent.ACTION_CANCEL||event.getAction()==MotionEvent.ACTION_UP){
				getDrawable().setAlpha(255);
				setBackgroundDrawable(null);
			}
		}
		return super.onTouchEvent(event);
	}
}
