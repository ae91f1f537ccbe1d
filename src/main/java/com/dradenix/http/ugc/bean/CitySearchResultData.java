/*
 * Serializable entity; CityLable implements Serializable too, since serializing a city also writes
 * the elements of its label list.
 */
package com.dradenix.http.ugc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description 搜索到的一个城市：名称、省、国家及其本地语言写法
 *
 */
public class CitySearchResultData implements Serializable {
	/**
	 * 城市内部 id
	 */
	public int id;
	/**
	 * 城市库中的 city_id
	 */
	public int newId;
	public String name;
	public String pname;
	public String counname;
	public String localName;
	public String localPname;
	public String localCounname;
	public List<CityLable> city_lable;

	public static class CityLable implements Serializable {
		public String name;
		/**
		 * 背景色，如 "#0097E0"
		 */
		public String color;
	}
}
