/*
 * Preference row that inflates a layout with a tv_action text view and shows only the title in it.
 * The text view is hidden when the title is empty, and the summary is not shown.
 */
package com.dradenix.settingpreference.pref;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenix.widget.R;

public class MJPreferenceWithCenterText extends MJPreference {

	public MJPreferenceWithCenterText(final Context context) {
		this(context, null);
	}

	public MJPreferenceWithCenterText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(attrs);

	}

	public MJPreferenceWithCenterText(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * No attributes are read; every constructor path still reaches this.
	 */
	private void loadAttributes(final AttributeSet attrs) {
	}

	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);
		final TextView action = (TextView) view.findViewById(R.id.tv_action);
		if (action != null) {
			final CharSequence title = getTitle();
			if (!TextUtils.isEmpty(title)) {
				action.setText(title);
				action.setVisibility(View.VISIBLE);
			} else {
				action.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected View onCreateView(final ViewGroup parent) {
		// The superclass view is discarded in favour of the custom layout.
		super.onCreateView(parent);
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.mj_pref_with_center_action, parent, false);
	}

}
