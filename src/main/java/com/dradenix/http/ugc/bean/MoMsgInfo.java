/*
 * Holds one message: id, title, content, creation time, style type, images, and a target given as
 * info text plus a type number.
 */
package com.dradenix.http.ugc.bean;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class MoMsgInfo implements Serializable {
	
	public int id;
	
	public String title;
	
	public String content;
	
	public long createTime;
	
	public int styleType;
	
	public List<MoImgInfo> imgs;
	
	public String targetInfo;
	
	public int targetType;
	
}
