package com.dradenix.http.ugc.bean;

import java.io.Serializable;

/**
 * @description 选中的本地图片
 *
 */
public class ImageInfo implements Serializable {
	public long id;
	public String filePath;
	/**
	 * Position of the picture in the user's selection.
	 */
	public int index;

	public ImageInfo() {
	}

	public ImageInfo(int index, long id) {
		this.index = index;
		this.id = id;
	}
}
