package com.dradenix.sharemanager;

/**
 * 分享来源页面。ShareData.share_act_type and SharePreference store the ordinal, so new constants
 * belong at the end.
 */
public enum ShareFromType {
    /**
     * 主页天气
     */
    WeatherMainAct,
    /**
     * 天气截屏
     */
    WeatherScreen,
    PictureFragment,
    /**
     * 预警
     */
    WeatherAlertAct,
    /**
     * 15天
     */
    DailyDetail,
    /**
     * 空气质量
     */
    AqiAct,
    /**
     * 空气质量详情页
     */
    AqiDetail,
    /**
     * 空气质量排名
     */
    AqiSortAct,
    /**
     * 资讯
     */
    Feed,
    /**
     * 资讯专题
     */
    FeedSubject,
    /**
     * 论坛
     */
    Forum,
    /**
     * 运营广告分享
     */
    Operation,
    /**
     * 网页
     */
    WebviewAct,
    /**
     * H5 通过 JS 发起的分享
     */
    H5SHARE,
    /**
     * 关于
     */
    MojiAbout,
    /**
     * 短临
     */
    ShortTime,
    UnusualWeather,
    Typhoon,
    WEATHER_CORRECT,
    /**
     * 潮汐
     */
    TideDetail,
    SkinDetailAct,
    SkinDownloadDetailAct,
    /**
     * 年终总结
     */
    Summary,
    AirnutCard,
    AirnutHome,
    AirnutHistroy,
    ImproveAct,
    WEATHERINDEX
}
