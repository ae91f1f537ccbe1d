/*
 * Persists the voice choice in two separate stores. The sex goes in VoiceSharedPref and reads as 0
 * when unset, while the voice id goes in DefaultPrefer.
 */
package com.dradenix.mjweather.assshop.voice.modle;

import android.content.Context;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.mjweather.MJApplication;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.weatherprovider.provider.WeatherProvider;

public class VoiceSimpleData {
	
	private VoiceSharedPref sharedPref;

	public VoiceSimpleData(Context context) {
		sharedPref = new VoiceSharedPref(context);
	}
	
	public int getUsingSex(){
		return sharedPref.getInt(VoiceSharedPref.KeyConstant.VOICE_USING_SEX, 0);
	}
	
	public int getUsingVoiceId() {
		return new DefaultPrefer().getVoiceId();
	}
	
	public void setUsingSex(int sex) {
		sharedPref.set(VoiceSharedPref.KeyConstant.VOICE_USING_SEX, sex);
	}

	/**
	 * Saving id 1 while the voice language is not "CN" also flags every city from MJAreaManager
	 * for a forced weather update. This happens even when VoiceDataManager.setUsingVoice has just
	 * run the same loop.
	 */
	public void setUsingVoiceId(int voiceId) {
		new DefaultPrefer().setVoiceId(voiceId);
		if(voiceId == 1 && (!(new ProcessPrefer().getVoiceLanguage().equals("CN")))) {
			//如果当前使用的是小萌,强制更新所有城市的实况
			for (AreaInfo areaInfo : MJAreaManager.getAllAreas(MJApplication.sContext)) {
				WeatherProvider.getInstance().setWeatherNeedForceUpdate(areaInfo.cityId);
			}
		}
	}

}
