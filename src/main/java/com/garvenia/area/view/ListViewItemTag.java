/*
 * Holds a list row's item type, id and name, set only by the constructor with no setters, and
 * compares tags field by field.
 */
package com.garvenia.area.view;

import android.text.TextUtils;

import com.dradenix.areamanagement.entity.ITEM_TYPE;

/**
 * 城市管理列表一行的标记：类型、城市id、城市名
 */
public class ListViewItemTag {
	private ITEM_TYPE type;
	private int id;
	private String name;

	public ListViewItemTag(ITEM_TYPE type, int id, String name) {
		this.type = type;
		this.id = id;
		this.name = name;
	}

	public ITEM_TYPE getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * 同一类型、同一城市
	 */
	public boolean isEqualTo(ListViewItemTag other) {
		// A null other gives false. Names compare through TextUtils.equals, so two null names
		// match.
		return other != null && type == other.type && id == other.id && TextUtils.equals(name, other.name);
	}
}
