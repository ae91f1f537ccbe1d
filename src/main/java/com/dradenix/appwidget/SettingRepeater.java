/*
 * Reads the current skin id from ProcessPrefer, defaulting to "ORG" when unset.
 */
package com.dradenix.appwidget;

import com.dradenix.tool.preferences.ProcessPrefer;

public class SettingRepeater {


	public String getSkinID() {
		return new ProcessPrefer().getString(ProcessPrefer.KeyConstant.SKIN_ID, "ORG");
	}

}
