/*
 * Response model for the showcase request. Each of the five window categories has a list of
 * WindowDetail entries in showcaseMap and an int in shadeMap under the same key. The configs field
 * holds the same-city switch interval. WindowDetail exposes its fields through the IWindowData
 * getters, so display code can read a window without knowing this response type.
 */
package com.dradenix.http.show;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.io.Serializable;
import java.util.List;

/**
 * @description 展示窗口返回
 */
public class WindowResp extends MJBaseRespRc implements Serializable
{

	private static final long serialVersionUID = 1L;

	public WindowList showcaseMap;
	/**
	 * One int per category, keyed like the lists in showcaseMap; its meaning is set by the server.
	 */
	public ShadeMap shadeMap;
	public Config configs;
	public long updateTime;

	public class Config implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public int switchInterval; //同城切换时间

	}

	public class ShadeMap implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public int shortForecast;//短历

		public int dressHelper;

		public int morningEvening;//晨昏

		public int extremeWeather;//极端

		public int comfortLevel;//舒适度
	}

	public class WindowList implements Serializable
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Each list can hold several windows for one category; a missing category deserializes as
		 * null, not as an empty list.
		 */
		public List<WindowDetail> shortForecast;//参照新窗口模型

		public List<WindowDetail> dressHelper;

		public List<WindowDetail> morningEvening;//晨昏

		public List<WindowDetail> extremeWeather;//极端

		public List<WindowDetail> comfortLevel;//舒适度
	}

	/**
	 * One window's display, timing, popup and link settings.
	 */
	public class WindowDetail implements Serializable, IWindowData
	{
		private static final long serialVersionUID = 1L;
		public int autoPopupCrossCity;  //城市切换是否直接弹窗
		public long id;
		public long updateTime;
		public long endTime;
		public String name;
		public int type;
		public int subType;
		public int autoPopup; //自动弹窗
		public long autoPopupInterval; //自动弹窗时间间隔
		public int directDisplay;
		public int linkType;
		public int linkSubtype;
		public String linkParam;
		public int switchType; //切换形式
		public int priority;
		public String btnContent;
		public String title;
		public String content;
		public String box;
		public String btnBox;
		public String icon;
		public int style;

		@Override
		public String getTitle() {
			return title;
		}

		@Override
		public String getContent() {
			return content;
		}

		/**
		 * Reports switchType as the show type, so callers of getShowType get the switch-form
		 * value.
		 */
		@Override
		public int getShowType() {
			return switchType;
		}

		@Override
		public String getIcon() {
			return icon;
		}

		@Override
		public String getBox() {
			return box;
		}

		@Override
		public String getBtnBox() {
			return btnBox;
		}

		@Override
		public long getId() {
			return id;
		}

		@Override
		public int getLinkType() {
			return linkType;
		}

		/**
		 * Maps the lowercase-t field linkSubtype to the interface's getLinkSubType.
		 */
		@Override
		public int getLinkSubType() {
			return linkSubtype;
		}

		@Override
		public String getLinkParam() {
			return linkParam;
		}

		@Override
		public String getBtnContent() {
			return btnContent;
		}
	}


}
