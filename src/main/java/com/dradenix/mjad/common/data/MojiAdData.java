package com.dradenix.mjad.common.data;

import com.dradenix.mjad.base.data.AdCardNativeInfo;
import com.dradenix.mjad.base.data.AdIconInfo;
import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.data.AdPublish;
import com.dradenix.mjad.base.data.MojiClickData;
import com.dradenix.mjad.enumdata.AdCommonCloseType;
import com.dradenix.mjad.enumdata.MojiAdShowType;

import java.util.List;

/**
 * 一条普通广告的展示数据，由 MjAdCommonRequestCallback 从 AdUtilDescription 解析得到
 */
public class MojiAdData extends MojiClickData {
    public MojiAdShowType showType;//展示样式
    public int adStyle;//卡片样式
    public long index;//在列表中的位置
    public int indexType;//位置类型
    public boolean showAdSign;//是否显示广告标识
    public String positionName = "";
    public AdCommonCloseType closeType;//关闭方式
    public String description = "";//广告描述
    public String mark = "";//角标文字
    public AdImageInfo imageInfo;//大图
    public List<AdImageInfo> imageInfos;//信息流多图
    public AdIconInfo iconInfo;//图标
    public AdImageInfo darkImageInfo;//夜间图标
    public AdImageInfo videoInfo;//视频封面
    public int videoType;//0 图片 1 视频 2 缓存素材
    public int isAutoPlay;//是否自动播放（1是，0否）
    public boolean isAutoRotate;//是否初始化时自动旋转到横屏
    public String videoFilePath = "";//视频本地路径
    public String videoMd5 = "";
    public long startTime;//秒
    public long endtime;//秒
    public long videoLength;//视频时长
    public int playValidTime;//视频有效播放时间
    public String videoDetail = "";//视频标题
    public int isVideoControl;//是否显示视频控制条（1是）
    public AdVideoExtendInfo adVideoExtendInfo;
    public int viewHeight;//广告位高度
    public int showNum;//展示次数
    public int close_btn_width;//关闭按钮宽度(dp)
    public int close_btn_height;//关闭按钮高度(dp)
    public boolean close_btn_show = true;//是否展示关闭按钮
    public long close_timing;//激励视频关闭按钮出现的时间（毫秒）
    public int module_index = -1;//改变模块样式，-1 为未下发
    public int format;//动态素材格式
    public String dynamic_zip_url = "";//动态素材
    public boolean is_cycle;//动态素材是否循环
    public boolean is_disappear;//动态素材播完是否消失
    public String oneshotPositionAdverting = "";//一次投放多位置的配置（JSON）
    public List<AdPublish> adPublishList;//需要预下载的素材
    public List<AdCardNativeInfo> adCardNativeInfoList;//原生落地页卡片
}
