/*
 * Category header that also shows three images and highlights one of them according to a level
 * from 1 to 3. It reuses the parent's title, gap and divider binding, and supplies a layout
 * containing the three images. It passes two integer resources as drawable levels through
 * setImageLevel.
 */
package com.dradenix.settingpreference.pref;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dradenix.widget.R;

public class MJPreferenceCategoryWithSafeLevel extends MJPreferenceCategory {

	/**
	 * -1 means no level has been set. onBindView leaves the images untouched for any value other
	 * than 1, 2 or 3.
	 */
	private int level = -1;

	public MJPreferenceCategoryWithSafeLevel(final Context context) {
		this(context, null);
	}

	public MJPreferenceCategoryWithSafeLevel(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public MJPreferenceCategoryWithSafeLevel(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected int getCategoryLayout() {
		return R.layout.mj_pref_category_with_safe_level;
	}

	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);
		final ImageView tvOne = (ImageView) view.findViewById(R.id.view_one);
		final ImageView tvTwo = (ImageView) view.findViewById(R.id.view_two);
		final ImageView tvThree = (ImageView) view.findViewById(R.id.view_three);
		final int drawableIdEnable = getContext().getResources().getInteger(R.integer.safe_value_enable);
		final int drawableIdUnable = getContext().getResources().getInteger(R.integer.safe_value_unable);
		// Exactly one image gets the enable level. For example, level 2 gives the first image
		// unable, the second enable and the third unable.
		switch (this.level) {
			case 1:
				tvOne.setImageLevel(drawableIdEnable);
				tvTwo.setImageLevel(drawableIdUnable);
				tvThree.setImageLevel(drawableIdUnable);
				break;
			case 2:
				tvOne.setImageLevel(drawableIdUnable);
				tvTwo.setImageLevel(drawableIdEnable);
				tvThree.setImageLevel(drawableIdUnable);
				break;
			case 3:
				tvOne.setImageLevel(drawableIdUnable);
				tvTwo.setImageLevel(drawableIdUnable);
				tvThree.setImageLevel(drawableIdEnable);
				break;
		}

	}

	/**
	 * notifyChanged triggers a rebind, so the new level reaches the images through onBindView.
	 */
	public void setLevel(final int level) {
		this.level = level;
		notifyChanged();
	}

}
