/*
 * Getter-only contract; implementations supply the window's text, image addresses, show type and
 * link fields for display.
 */
package com.dradenix.http.show;

/**
 * 天气页运营窗口（标签、弹窗）展示所需的数据
 */
public interface IWindowData {

	long getId();

	String getTitle();

	String getContent();

	/**
	 * 展示（切换）形式
	 */
	int getShowType();

	String getIcon();

	/**
	 * 窗口背景图
	 */
	String getBox();

	String getBtnContent();

	/**
	 * 按钮背景图
	 */
	String getBtnBox();

	int getLinkType();

	int getLinkSubType();

	String getLinkParam();
}
