/*
 * Event with no fields, so receivers can act only on its type.
 */
package com.garvenia.area.event;

/**
 * 需要时弹出定位提示
 */
public class ShowLocationDialogInNeedEvent {
	public ShowLocationDialogInNeedEvent() {
	}
}
