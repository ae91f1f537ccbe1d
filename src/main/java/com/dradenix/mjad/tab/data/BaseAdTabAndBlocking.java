package com.dradenix.mjad.tab.data;

import java.io.Serializable;

/**
 * Tab 皮肤与拦截页广告结果的公共父类：记录请求的 sessionId
 */
public class BaseAdTabAndBlocking implements Serializable {
	public static final long serialVersionUID = 1L;
	public String sessionId = "";
}
