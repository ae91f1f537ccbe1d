/*
 * Holds fixed voice-file paths and an id. The handle and default male and female directories all
 * sit under the resource directory's voice folder.
 */
package com.dradenix.mjweather.voice;

import com.dradenix.tool.FilePathUtil;

public class VoiceConstants {
	
	public static final int XMM_ID = 1;
	
	public static final String PATH_SD_VOICE = FilePathUtil.getDirResource() + "voice/";
	public static final String PATH_SD_HANDLE_VOICE = PATH_SD_VOICE + "handle/";
	public static final String PATH_DEFAULT_MALE = PATH_SD_VOICE + "default/male/";
	public static final String PATH_DEFAULT_FEMALE = PATH_SD_VOICE + "default/female/";
}
