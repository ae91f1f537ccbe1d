/*
 * Base preference for the custom setting rows. It passes each constructor through to Preference
 * and gives subclasses getResources, backed by the preference's context.
 */
package com.dradenix.settingpreference.pref;

import android.content.Context;
import android.content.res.Resources;
import android.preference.Preference;
import android.util.AttributeSet;

public class MJPreference extends Preference {

	public MJPreference(Context context) {
		super(context);
	}

	protected Resources getResources() {
		return getContext().getResources();
	}

	public MJPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MJPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
