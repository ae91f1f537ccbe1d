/*
 * Event object carrying a single list position in a public, mutable field.
 */
package com.garvenia.area.event;

/**
 * 在城市管理里选中了城市：天气页切到该位置
 */
public class ChangeCityEvent {
	public int position;

	public ChangeCityEvent(int position) {
		this.position = position;
	}
}
