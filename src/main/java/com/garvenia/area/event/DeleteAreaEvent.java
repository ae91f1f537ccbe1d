/*
 * Event with no fields, so receivers can act only on its type.
 */
package com.garvenia.area.event;

/**
 * 城市列表有删除或排序变化，天气页重建
 */
public class DeleteAreaEvent {
	public DeleteAreaEvent() {
	}
}
