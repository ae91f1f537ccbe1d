/*
 * Reads and changes which voice pack and voice sex are in use, on top of VoiceSimpleData, and
 * reports id 1 whenever the stored pack is not present.
 */
package com.dradenix.mjweather.assshop.voice.modle;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.mjweather.MJApplication;
import com.dradenix.mjweather.weather.avatar.AvatarImageUtil;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.weatherprovider.provider.WeatherProvider;

public class VoiceDataManager {
	private VoiceSimpleData simpleData;
	public VoiceDataManager() {
		simpleData = new VoiceSimpleData(MJApplication.sContext);
	}

	/**
	 * A stored id whose avatar voice is not found is replaced. For example, a stored 7 with no
	 * voice files yields 1.
	 */
	public int getUsingVoiceId() {
		int id = simpleData.getUsingVoiceId();
		if(false == AvatarImageUtil.isAvatarVoiceExisted(id)){
			id = 1;
		}
		return id;
	}
	
	public int getUsingVoiceSex(){
		return simpleData.getUsingSex();
	}
	
	/**
	 * Outside "CN", switching to or away from id 1 flags every city for a forced weather update.
	 * An id of 0 is saved as 1. A negative id is still stored, and only the return value is false.
	 */
	public boolean setUsingVoice(int id, int sex) {
		int currentId = getUsingVoiceId();
		if((1 == currentId || 1 == id) && (!(new ProcessPrefer().getVoiceLanguage().equals("CN")))) {
			//如果当前使用的是小萌（不论之前的语音设置成什么），强制更新所有城市的实况
			for (AreaInfo areaInfo : MJAreaManager.getAllAreas(MJApplication.sContext)) {
				WeatherProvider.getInstance().setWeatherNeedForceUpdate(areaInfo.cityId);
			}
		}


		//在设置语音时，容错一下，id==0 时应该被修改为1
		if (0 == id){
			id = 1;
		}
		simpleData.setUsingVoiceId(id);
		simpleData.setUsingSex(sex);
		return id<0?false:true;
	}
}
