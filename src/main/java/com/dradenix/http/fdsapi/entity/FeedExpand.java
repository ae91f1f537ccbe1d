/*
 * Serializable plain data holder with integer and URL fields used as a card's expand data.
 */
package com.dradenix.http.fdsapi.entity;

import java.io.Serializable;

public class FeedExpand implements Serializable {
	public int wapType;
	public String logo;
	public String thirdUrl;
	public String sourceUrl;
	public int isCaputer;
	public int time;
}
