/*
 * Serializable holder for the candidate blocking-page ads, with one list for the weather page and
 * one for the me page.
 */
package com.dradenix.mjad.tab.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Tab 皮肤与拦截页广告结果的公共父类：接口下发的全部拦截页候选（按页面分组），
 * 竞价后选出的一条分别放到子类的 mAdWeatherBlocking / mAdMeBlocking
 */
public class BaseAdTabAndBlocking implements Serializable {
	public static final long serialVersionUID = 1L;
	/**
	 * Both lists start empty rather than null.
	 */
	public List<AdBlocking> mAdWeatherBlockingList = new ArrayList<>();
	public List<AdBlocking> mAdMeBlockingList = new ArrayList<>();
}
