package com.dradenix.mjad.common.data;

/**
 * 已下载视频的有效期，按视频 md5 记录
 */
public class AdVedioExpiration {
    public String mMD5 = "";
    public long mEndTime;//秒
}
