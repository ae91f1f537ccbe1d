/*
 * Three language choices; SettingCenter stores and parses them by their constant names.
 */
package com.dradenix.tool.preferences.units;

/**
 * 应用支持的语言：简体中文、繁体中文（台湾）、繁体中文（香港）。
 * 名称即存储值，也用于拼接协议页、接口参数（如 privacy-zh_CN）
 */
public enum ELanguage {
    CN,
    TW,
    HK
}
