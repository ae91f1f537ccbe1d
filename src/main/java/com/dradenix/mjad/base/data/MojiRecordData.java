/*
 * Gathers the per-ad data used when an ad is shown, clicked or closed. This covers ad ids,
 * monitoring parameters and report links, images and logo, the default and current jump targets,
 * splash timings, click coordinates, location, layout and colour settings, pricing and bidding
 * values, and SDK placement ids. It is a Serializable holder with public fields and no behaviour,
 * so code reads and writes the fields directly, and MojiClickData extends it. Serializing an
 * instance works only if each non-null object it references, such as the LinkNode, AdImageInfo,
 * DownloadMonitors and PageMonitors values, is serializable as well.
 */
package com.dradenix.mjad.base.data;

import com.dradenix.base.adDownloadStat.DownloadMonitors;
import com.dradenix.mjad.base.adskip.LinkNode;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.PageType;
import com.dradenix.mjad.gdt.data.PageMonitors;

import java.io.Serializable;
import java.util.List;

public class MojiRecordData implements Serializable {
    /**
     * Changing this value makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    public long id = 0; //广告id
    public long oneShotAdvertingId = 0;//一次广告多次投放情况下的id
    public int isShowLogo;
    public int logoStyle;//logo样式：0竖直排列 1：水平排列
    public String adShowParams = ""; //显示统计的参数
    public String adClickParams = ""; //点击统计的参数
    public String clickStaticsUrl = ""; //点击广告的时候统计的链接
    public String showStaticsUrl = ""; //展示的时候统计的链接
    public String skipListShowMonitoring = ""; //展示的时候统计的链接 组合广告跳转列表
    public String closeStaticsUrl = ""; //关闭广告的时候统计的链接
    public PageType pageType;
    public int monitorSendType; //广告点击的统计
    public AdImageInfo bannerImage;
    public AdImageInfo logo;
    public int dieDuration;//开屏页面的显示时间
    /**
     * Both link nodes are typed to AdSkipParams, so each node carries the jump settings defined in
     * that class.
     */
    public LinkNode<AdSkipParams> defaultLinkNode;//默认的跳转地址
    public LinkNode<AdSkipParams> paramsLinkNode;//当前点击的跳转地址
    public int showDuration;//开屏页面的手动跳过时间
    public boolean isShowCloseBtn = true; //是否显示倒计时关闭按钮
    public String sessionId = "";//属于该广告的唯一id若无则不填会自动生成
    /**
     * The three multi lists start as null until assigned, so readers must check for null before
     * iterating them.
     */
    public List<String> multiShowStaticsUrls; //列表页统计展示点击事件
    public List<String> multiClickStaticsUrls; //列表页统计展示点击事件
    public List<String> multiCloseStaticsUrls; //列表页统计展示点击事件
    public int isRTB;//是否是ad模板型广告投放广告
    public int isStorageLocalMaterial; //是否是本地缓存素材投放广告
    public boolean isReplaceAvatra;//是否替换广告的头像
    public int indexAvatar;
    public boolean isCoordinateReplaced;
    public int addCoordinate = 0; //是否添加点击坐标的参数
    /**
     * All four coordinates start at -999 and keep that value until code assigns a click position.
     */
    public int down_x = -999, down_y = -999;//点击广告的坐标位置
    public int up_x = -999, up_y = -999;//点击广告的坐标位置
    public String address = "";
    public String lon = ""; //经度
    public String lat = ""; //纬度
    public int iconPosition; //图标位置
    public String advertiser = ""; //广告名称
    public String advertiserImg;
    public String advertiserName;
    public DownloadMonitors downloadMonitors;
    public MojiAdPosition position;
    public int priority;
    public String materialMD5 = ""; //素材的MD5标识 广告投放的时候对比
    public boolean uploadSDKTime = false; //是否要上报SDK的SDK加载时长
    public int viewWidth;//广告view宽度
    public int adViewHeight;  //广告view高度
    public int adPrice = 0;//广告价格（分）
    public boolean showCoverAboveOnlyPic;//是否只有大图广告显示封面
    public boolean isSDKLocal;//是否本地ID配置
    public boolean showAlert = false; //是否弹框
    public int lockFrequency = 0; //锁屏广告的时间
    public int lockShowInterval = 0; //锁屏广告的时间
    public int shadeType; //是否纯色，0：图片，1：纯色
    public String leftColorValue = "";//左边渐变色
    public String rightColorValue = "";//右边渐变色
    public String shadowColorValue = "";//阴影颜色值
    public String token = "";//广告最外层的token
    public int property_type;//类型
    public WeChatMiniProgram weChatMiniProgram; //微信小程序
    public boolean isRoll;//是否按照用户权重下发
    public PageMonitors pageMonitors;
    public String iconDescription = "";//广告双标识描述
    public int isFrostedGlass;//是否显示磨砂背景
    public String conversionUrl = "";//转化链接
    public String expressBannerId = "";//聚合渲染广告id
    public String expressInteractionId = "";//聚合渲染广告id
    public String loadingNativeId = "";//转场广告id
    public int bidPriceSDKTimeout;//需要上报的超时价格
    public boolean uploadBidPriceSDKTimeoutAd;//是否需要上报价格
    public int threshold;//竞价广告的阈值

    public int clickType;//点击类型
    public String gameSdkAppId = "";
    public String gameSdkId = "";
    public String gameSdkHost = "";
    public String rewardVideoId = "";//激励视频的广告id
    public String fullVideoId = "";//全屏视频的广告id
    public String redirectDesc;

    /**
     * The value is in milliseconds and is held in a long.
     */
    public long sdkShowTimeout = 7000;//超时上报时窗口默认7s
    public int materialStatus = 0;//是否是多素材
    public List<String> combinationMultiSkipListShowMonitoring;//多跳列表展示的上报连接
    public String profileLeftColor = ""; //用户头像渐变色
    public String profileRightColor = ""; //用户头像渐变色
}
