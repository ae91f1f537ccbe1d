package com.dradenix.webview.data;

import java.io.Serializable;

public class WebShareData implements Serializable {

	private static final long serialVersionUID = 1L;
	public String app_link;// app link URL
	public String app_img_url;// 小图片的URL
	public String app_big_img_url;// 大图片的URL
	public String app_title;// APP 标题
	public String app_desc;// APP 描述
}
