/*
 * Serializable data for one splash video ad, extending MojiClickData with display, network,
 * bidding, timing and location settings and the local file path and md5 of its material.
 */
package com.dradenix.mjad.splash.data;

import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.data.MojiClickData;
import com.dradenix.mjad.bid.C2sControl;
import com.dradenix.mjad.enumdata.MojiAdNetType;
import com.dradenix.mjad.enumdata.MojiAdShowType;

import java.util.List;

public class AdSplashVideo extends MojiClickData {

    public static final long serialVersionUID = 1L;

    public C2sControl c2sControl;
    public MojiAdShowType showType;
    public MojiAdNetType netType;
    public int clickArea;
    public AdImageInfo imageInfo;
    public String desc = "";
    public int showTime;
    public int type;// 广告类型
    /**
     * 文件保存路径
     */
    public String filePath = "";
    public String adRequeestId = "";
    public long startTime;
    public long endTime;
    /**
     * Non-zero defaults stay in place until assigned: locationRuleType 1, biddingType 4,
     * bidCoefficient 1.0 and appPrice -1, while the string fields start empty rather than null.
     */
    public int locationRuleType = 1;
    public List<LocationInfo> locationInfos;
    public int pageType;
    /**
     * 广告标识
     */
    public boolean isShowAdSign;
    public int biddingType = 4;
    public float bidCoefficient = 1.0f;
    public String appId = "";
    public String md5 = "";
    public int appStar;
    public double appPrice = -1;
    public int managePriority;
    public int splashShowType;
}
