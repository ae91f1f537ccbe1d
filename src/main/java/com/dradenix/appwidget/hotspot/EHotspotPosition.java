/*
 * Names each widget tap target and links it to the suffix of its broadcast action name, so an
 * incoming action can be turned back into a position.
 */
package com.dradenix.appwidget.hotspot;

public enum EHotspotPosition {
	LEFT(".widget.action_left"),
	RIGHT(".widget.action_right"),
	BOTTOM_LEFT(".widget.action_bottom_left"),
	BOTTOM_MID(".widget.action_bottom_middle"),
	BOTTOM_RIGHT(".widget.action_bottom_right"), 

	COVER(".widget.action_widget_configure"),
	UPDATE_WEATHER(".widget.action.update_weather"),
	CHANGE_CITY(".widget.action.chang_city"),
	DAILY_DETAIL(".widget.action_daily_detail"),
	
	SHORT_FORECAST(".widget.action_short_forecast"),
	WEATHER_ALERT(".widget.action_weather_alert"),
	VOICE_ALARM(".widget.action_voice_alarm"),
	OPEN_APP(".widget.action_open_app"),
	ADD_CITY(".widget.action_add_city");
	
	public String mActionSuffix;
	
	private EHotspotPosition(String suffix) {
		mActionSuffix = suffix;
	}
	
	/**
	 * Checks suffixes in declaration order and returns the first one contained in the name, or
	 * null if none matches; e.g. "pkg.widget.action_bottom_right" matches only BOTTOM_RIGHT. A
	 * null name throws.
	 */
	public static EHotspotPosition value(String actionName) {
		for (EHotspotPosition pos : EHotspotPosition.values()) {
			if (actionName.contains(pos.mActionSuffix)) {
				return pos;
			}
		}
		return null;
	}
}
