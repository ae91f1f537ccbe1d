/*
 * Names the preference file that holds the voice-shop settings (VOICE_SHOP), opened with mode 0,
 * which is private on Android. Its only key stores the voice sex.
 */
package com.dradenix.mjweather.assshop.voice.modle;

import android.content.Context;

import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;
import com.dradenix.tool.preferences.core.PreferenceNameEnum;

public class VoiceSharedPref extends BasePreferences {

	public enum KeyConstant implements IPreferKey {
		VOICE_USING_SEX
	}

	public VoiceSharedPref(Context context) {
		super(context);
	}

	@Override
	public String getPreferenceName() {
		return PreferenceNameEnum.VOICE_SHOP.toString();
	}

	@Override
	public int getFileMode() {
		return 0;
	}

}
