package com.dradenix.mjad.common.data;

/**
 * 已下载动态素材 zip 的有效期，按文件路径记录
 */
public class AdDynamicExpiration {
    public String mAdId = "";
    public String mZipFilePath = "";
    public long mEndTime;//秒
}
