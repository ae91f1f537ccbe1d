package com.dradenix.appwidget;

import com.dradenix.tool.preferences.ProcessPrefer;

public class SettingRepeater {


	/**
	 * Falls back to "ORG" when no skin id has been stored.
	 */
	public String getSkinID() {
		String skinIds = new ProcessPrefer().getString(ProcessPrefer.KeyConstant.SKIN_ID, "ORG");
		return skinIds;
	}

}
