/*
 * EventBus message whose only content is a public PermissionEntity field, set by the constructor.
 */
package com.dradenix.mjweather;

/**
 * 开屏结束时由TableScreenFragment发出，携带首次启动时记录的权限状态，交给MainActivity.processPermission处理
 */
public class PermissionChangeEvent {

	public TableScreenFragment.PermissionEntity permissions;

	public PermissionChangeEvent(TableScreenFragment.PermissionEntity permissions) {
		this.permissions = permissions;
	}
}
