/*
 * Builds the storage paths and file names for voice packs from the voice id and sex that
 * VoiceDataManager reports. Each folder getter appends the id and a trailing slash to a base path
 * from VoiceConstants. It creates that folder through FileTool before returning it, so callers can
 * append a file name and write to it at once.
 */
package com.dradenix.mjweather.assshop.voice;

import com.dradenix.mjweather.assshop.voice.modle.VoiceDataManager;
import com.dradenix.mjweather.voice.VoiceConstants;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.io.File;

public class VoicePathManger {

	public VoicePathManger() {
	}


	/**
	 * The name stays bare only when the voice language is not "CN" and voice id 1 is in use.
	 * Otherwise it gets a sex prefix: sex 0 gives "f_", and any other value gives "m_", so sex 1
	 * turns "rain.mp3" into "m_rain.mp3".
	 */
	public String generateFileNameWithPrefix(String name) {
		boolean isLanguageEnglish = !(new ProcessPrefer().getVoiceLanguage().equals("CN"));
		if (isLanguageEnglish && (new VoiceDataManager()).getUsingVoiceId() == 1) {
			return name;
		}
		return ((new VoiceDataManager()).getUsingVoiceSex() == 0 ? "f_" : "m_") + name;
	}
	
	public String getDefaultVoiceFolder(){
		String path = null;
		if (new VoiceDataManager().getUsingVoiceSex() == 0) {
			path = VoiceConstants.PATH_DEFAULT_FEMALE;
		} else {
			path = VoiceConstants.PATH_DEFAULT_MALE;
		}
		
		FileTool.makeDirs(path);
		return path;
	}
	
	/**返回语音包试听音的存储路径
	 */
	public String getTrailVoicePath(int id){
		String voiceFileDir = getVoiceFolderById(id);
		return new File(voiceFileDir, "voice_trail.mp3").getAbsolutePath();
	}
	
	/** 返回当前所使用的语音id存放语音文件的文件夹
	 */
	public String getUsingVoiceFolder() {
		return getVoiceFolderById(new VoiceDataManager().getUsingVoiceId());
	}
	
	/** 返回当前使用的语音id存放动作语音的文件夹
	 */
	public String getUsingVoiceHandleFolder() {
		return getVoiceHandleFolderById(new VoiceDataManager().getUsingVoiceId());
	}

	/** 通过语音id，返回该id对应的存放语音的文件夹
	 */
	public String getVoiceFolderById(int id) {
		String path = VoiceConstants.PATH_SD_VOICE + String.valueOf(id) + "/";
		FileTool.makeDirs(path);
		return path;
	}

	/**通过语音id，返回该id对应的存放动作语音的文件夹
	 */
	public String getVoiceHandleFolderById(int id) {
		String path = VoiceConstants.PATH_SD_HANDLE_VOICE + String.valueOf(id) + "/";
		FileTool.makeDirs(path);
		return path;
	}
}
