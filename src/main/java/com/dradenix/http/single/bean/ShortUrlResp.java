/*
 * Response for the short-link request: one ShortUrl entry for each shortened URL.
 */
package com.dradenix.http.single.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description 短链返回
 *
 */
public class ShortUrlResp implements Serializable {
	public List<ShortUrl> urls;
	
	public class ShortUrl implements Serializable{
		public int type;
		public String url_short;
		public String result;
	}
}
