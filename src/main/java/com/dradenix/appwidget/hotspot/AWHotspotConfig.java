/*
 * Maps a widget size and hotspot position to an action string of the form "TYPE=action", then
 * parses it into an AWCustomAction. The 4x2 and 5x2 sizes have four configured hotspots, while 4x1
 * and 5x1 configure only LEFT.
 */
package com.dradenix.appwidget.hotspot;

import android.text.TextUtils;

import com.dradenix.appwidget.core.EWidgetSize;

public class AWHotspotConfig {

	private String getActionString(EWidgetSize size, EHotspotPosition pos) {
		if(size.equals(EWidgetSize.ST_4x2)
				|| size.equals(EWidgetSize.ST_5x2)) {
			// 如果是左下角或右下角，则是更新和切换城市
			if(pos == EHotspotPosition.LEFT) {
				return "TYPE_APP=phone_clock|phone_clock";
			} else if(pos == EHotspotPosition.RIGHT) {
				return "TYPE_APP=phone_calendar|phone_calendar";
			} else if(pos == EHotspotPosition.BOTTOM_LEFT) {
				return "TYPE_EVENT=change";
			} else if(pos == EHotspotPosition.BOTTOM_RIGHT) {
				return "TYPE_EVENT=refresh";
			}
		} else if(size.equals(EWidgetSize.ST_4x1)
				|| size.equals(EWidgetSize.ST_5x1)) {
			if(pos == EHotspotPosition.LEFT) {
				return "TYPE_APP=phone_clock|phone_clock";
			}
		}
		// Any other size or position gets an empty string, which getCustomAction turns into null.
		return "";
	}
	
	/**
	 * @see AWCustomAction
	 * @return 未配置动作时返回null
	 */
	public AWCustomAction getCustomAction(EWidgetSize size, EHotspotPosition pos) {
		String actionStr = getActionString(size, pos);
		
		if (TextUtils.isEmpty(actionStr)) {
			return null;
		}
		// The part before "=" must be an exact EActionTYPE name, or valueOf throws; e.g.
		// "TYPE_EVENT=change" gives TYPE_EVENT and "change".
		String[] arr = actionStr.split("=");
		AWCustomAction.EActionTYPE type = AWCustomAction.EActionTYPE.valueOf(arr[0]);
		return new AWCustomAction(type, arr[1]);
	}

}
