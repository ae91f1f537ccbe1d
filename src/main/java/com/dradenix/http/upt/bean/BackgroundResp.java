/*
 * Serializable two-string record; the md5 belongs to the file at the url.
 */
package com.dradenix.http.upt.bean;

import java.io.Serializable;

/**
 * 场景背景配置包：下载地址及其 md5
 */
public class BackgroundResp implements Serializable {
    public String url;
    public String md5;
}
