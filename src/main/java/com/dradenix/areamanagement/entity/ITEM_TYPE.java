/*
 * Holds one constant, so city rows are the only item kind.
 */
package com.dradenix.areamanagement.entity;

/**
 * 城市管理列表的条目类型
 */
public enum ITEM_TYPE {
	SECTION_CITY // 城市
}
