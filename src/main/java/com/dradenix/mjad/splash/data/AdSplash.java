/*
 * Splash ad data that adds ranking, price, shake material and reporting fields to AdSplashVideo.
 * It has two checks: isContentEmpty looks at the remote image url, and checkLocalFileValid looks
 * at downloaded files. Instances are Java-serialized, so the transient bitmaps come back null
 * after reading.
 */
package com.dradenix.mjad.splash.data;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

/**
 * 自有开屏广告（也是三方开屏 AdSplashThird 的基类），由 AdSplashRequestCallback 从服务端下发解析，
 * 并由 SplashDbManager 序列化保存到本地数据库。
 */
public class AdSplash extends AdSplashVideo {

    /**
     * Changing this value makes already serialized instances unreadable.
     */
    public static final long serialVersionUID = 1L;

    public int priority;//排序优先级
    public int prioriryForBidding;//竞价时的优先级
    public String materialMD5 = "";//服务端下发的素材校验值
    public List<AdSplashShakeInfo> adSplashShakeInfoList;//摇一摇素材
    public int adPrice;//广告价格
    public boolean showAlert;
    public int shadeType;//蒙层样式
    public int clickType;
    public String conversionUrl = "";//转化上报地址
    public String property = "";
    public boolean uploadSDKTime;//是否上报三方SDK耗时
    /**
     * 解码后的开屏图片，只在内存里使用，不序列化
     */
    public transient Bitmap bitmap;
    /**
     * 毛玻璃背景用的模糊图，同样只在内存里使用
     */
    public transient Bitmap bitmapShadow;

    /**
     * 素材地址为空时没有可展示的内容
     */
    public boolean isContentEmpty() {
        // A null imageInfo and an empty imageUrl both count as empty.
        return imageInfo == null || TextUtils.isEmpty(imageInfo.imageUrl);
    }

    /**
     * 本地素材存在；摇一摇开屏（类型6）还要求每一张摇一摇图片都已下载
     */
    public boolean checkLocalFileValid() {
        // filePath comes from the base class; if it is empty or missing on disk, every show type
        // fails.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return false;
        }
        if (splashShowType == 6) {
            // For type 6 a null or empty shake list fails, and so does a list of three where one
            // entry's file is missing.
            if (adSplashShakeInfoList == null || adSplashShakeInfoList.isEmpty()) {
                return false;
            }
            for (AdSplashShakeInfo shakeInfo : adSplashShakeInfoList) {
                if (shakeInfo == null || TextUtils.isEmpty(shakeInfo.getLocalFilePath())
                        || !new File(shakeInfo.getLocalFilePath()).exists()) {
                    return false;
                }
            }
        }
        return true;
    }
}
