/*
 * A key object whose name() returns a fixed string instead of an enum constant name. DefaultPrefer
 * uses it for the ad-control flag.
 */
package com.dradenix.tool.preferences;

import com.dradenix.tool.preferences.core.IPreferKey;

public class SettingADControlKey implements IPreferKey {
	@Override
	public String name() {
		return "SettingADControlKey";
	}
}
