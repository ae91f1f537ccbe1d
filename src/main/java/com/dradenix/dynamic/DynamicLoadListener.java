/*
 * Single callback; implementations receive the one type whose resources became ready.
 */
package com.dradenix.dynamic;

/**
 * 动态资源下载并校验完成后回调（在下载线程中调用）
 */
public interface DynamicLoadListener {
	void onTypeReady(DynamicLoadType type);
}
