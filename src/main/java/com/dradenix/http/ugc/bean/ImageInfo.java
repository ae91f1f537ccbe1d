package com.dradenix.http.ugc.bean;

import java.io.Serializable;

/**
 * @description 选中的本地图片
 *
 */
public class ImageInfo implements Serializable {
	public long id;
	public String filePath;
}
