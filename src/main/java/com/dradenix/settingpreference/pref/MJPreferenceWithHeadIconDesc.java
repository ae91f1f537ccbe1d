/*
 * Single-line row with an optional left icon, a title and a description. The icon resource is read
 * once from XML, and each bind shows or hides the icon, title and description views. Each view is
 * hidden when its value is missing or empty.
 */
package com.dradenix.settingpreference.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.widget.R;

/**
 * 单行左icon、标题、描述
 */
public class MJPreferenceWithHeadIconDesc extends MJPreference {

	/**
	 * -1 means no icon. getResourceId's fallback of 0 also fails the check in onBindView, so both
	 * cases hide the icon.
	 */
	private int headIconResId = -1;

	public MJPreferenceWithHeadIconDesc(final Context context) {
		this(context, null);
	}

	public MJPreferenceWithHeadIconDesc(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(attrs);
	}

	public MJPreferenceWithHeadIconDesc(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void loadAttributes(final AttributeSet attrs) {
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MJPreferenceWithHeadIconDesc);
		final int count = a.getIndexCount();
		// Only attributes set in XML are visited, so without headIcon the field keeps -1.
		for (int i = count - 1; i >= 0; i--) {
			final int attr = a.getIndex(i);
			if (attr == R.styleable.MJPreferenceWithHeadIconDesc_headIcon) {
				this.headIconResId = a.getResourceId(attr, 0);
			}
		}
		a.recycle();
	}

	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);
		final ImageView iconView = (ImageView) view.findViewById(R.id.iv_function);
		if (iconView != null) {
			if (this.headIconResId > 0) {
				// The drawable is set as the view's background rather than its image, so it is
				// drawn to the view's bounds.
				iconView.setBackgroundDrawable(getContext().getResources().getDrawable(this.headIconResId));
				iconView.setVisibility(View.VISIBLE);
			} else {
				iconView.setVisibility(View.GONE);
			}
		}

		final TextView tvFunction = (TextView) view.findViewById(R.id.tv_function);
		if (tvFunction != null) {
			final CharSequence title = getTitle();
			if (!TextUtils.isEmpty(title)) {
				tvFunction.setText(title);
				tvFunction.setVisibility(View.VISIBLE);
			} else {
				tvFunction.setVisibility(View.GONE);
			}
		}

		final TextView desc = (TextView) view.findViewById(R.id.tv_function_desc);
		if (desc != null) {
			// The preference summary is used as the description text.
			final CharSequence descText = getSummary();
			if (!TextUtils.isEmpty(descText)) {
				desc.setText(descText);
				desc.setVisibility(View.VISIBLE);
			} else {
				desc.setVisibility(View.GONE);
			}
		}

	}


	@Override
	protected View onCreateView(final ViewGroup parent) {
		// The superclass view is discarded; the custom layout is inflated without attaching.
		super.onCreateView(parent);
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.mj_pref_with_head_icon_desc, parent, false);
	}

}
