package com.dradenix.tool.preferences.core;

/**
 * 偏好设置的键，name() 即存储时的键名；通常由各 Prefer 内的枚举实现
 */
public interface IPreferKey {
    String name();
}
