/*
 * Holds shared constants for the ad module: a config address, event-type strings, timing values in
 * milliseconds, download and network limits, map keys and ad holder types. It also holds two
 * static lists that code anywhere in the process can read and change. Nothing here runs logic;
 * other classes read the values directly.
 */
package com.dradenix.mjad.util;

import java.util.ArrayList;

public class AdParams {
	public static final String MMA_CONFIG_URL = "https://cdn.app.example/adoss/3rd/sdkconfig.xml";
	public static final String MMA_CLICK = "click";
	public static final String MMA_SHOW = "show";
	public static final String MMA_OTHER = "other";
	public static final int MMA = 2;
	public static final int HTTP = 1;

	public static final int ANIM_DURATION_300 = 300;
	public static final int SHARE_ANIM_DURATION = 380;

	public static final long TAG_DISSMISS_TIME = 3000; // ms
	public static final long VIP_DISSMISS_TIME = 5000;

	/**GDT广告展示时间期限：45分钟*/
	public static final long GDT_SHOW_TIME_DEADLINE = 45 * 60 * 1000;
	/**缓存视频有效时间24小时*/
	public static final long CLEAR_VIDEO_DELAY = 24 * 60 * 60 * 1000;

	public static final int MAX_DOWNLOAD_TASKS = 10; // 最多同时有10个下载任务

	public static final int CONNECT_TIMEOUT = 5000; // 毫秒

	public static final String KEY_MD5 = "md5";
	public static final String KEY_FILE_NAME = "filename";

	/**
	 * The list is static and mutable, so its contents last for the whole process and are shared by
	 * every caller. ArrayList is not synchronized.
	 */
	public static ArrayList<Long> idForRemovedEggs = new ArrayList<>();// 消除的彩蛋

	public static final String STRING_GET = "GET";

	public static ArrayList<String> idForRemovedNewBgEggsStr = new ArrayList<>();// 消除的彩蛋

	public static final int EVER_SHOW_IDLIST_MAX = 40;//彩蛋显示过的id最大值设置

	public static final int HOLDER_TYPE_ICON = 1;//icon类型广告
	public static final int HOLDER_TYPE_IMAGE = 2;//图片类型广告
}
