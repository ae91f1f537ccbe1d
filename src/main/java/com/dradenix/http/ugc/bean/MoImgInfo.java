/*
 * Plain serializable record of one image in a message: id, type, path and pixel size.
 */
package com.dradenix.http.ugc.bean;

import java.io.Serializable;

/**
 * @description 消息中的图片
 *
 */
public class MoImgInfo implements Serializable {
	public int imgId;
	public int imgageType;
	public String path;
	public int width;
	public int height;
}
