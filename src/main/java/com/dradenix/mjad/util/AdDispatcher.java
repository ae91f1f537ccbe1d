/*
 * Static, stateless helpers that decide how an ad record (AdCommon) or an ad position is cached,
 * bid on, preloaded, decorated and opened. Most checks read the record's positionStat (self-sold,
 * third-party API or third-party SDK), its partner and its adStyle, then either switch over a
 * fixed set of positions or test whether the SDK-returned ad object is present. Several helpers
 * build on each other: checkIsPositionSupportSDKAd and isInteractionExpressAdSDKAd first require
 * checkIsSDKAd, checkSDKDone runs checkAdCommonSDKDone over a list, getHolderImgUrlByAdCommon uses
 * getHolderAdPositionGroup, getBidPriceAdArray applies checkPositionLoadAdWithBidPrice to each
 * element, and isSDKLoadedValid ends with isThirdPartnerUnSupported. The synchronized methods lock
 * on the class, so they run one at a time with each other but not with the unsynchronized ones;
 * iconToImage is the only method that changes its argument. The switches on ordinal() depend on
 * the declaration order of MojiAdPosition.
 */
package com.dradenix.mjad.util;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.R;
import com.dradenix.mjad.base.adskip.LinkNode;
import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.data.AdSkipParams;
import com.dradenix.mjad.base.data.MojiClickData;
import com.dradenix.mjad.base.data.WeChatMiniProgram;
import com.dradenix.mjad.common.data.AdCacheGroupID;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.MojiAdOpenType;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.enumdata.ThirdAdPartener;
import com.dradenix.tool.log.MJLogger;
import com.qq.e.comm.pi.LADI;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields, so every result depends only on the arguments passed in.
 */
public final class AdDispatcher {
    /**
     * 标识第三方广告sdk产生广告实体是否为null  如果不为null 就是加载完成了  为null则反之
     *
     * @param adCommon
     * @return
     */
    public static synchronized boolean checkAdCommonSDKDone(AdCommon adCommon) {
        // Starts as true, so any ad that is not a pending SDK ad counts as done.
        boolean hasDone = true;
        // Null ads, ads that are not SDK-priority, and positions for which AdUtil.isRewardVideoAd
        // returns true all return true before any loaded-object check.
        if (adCommon == null || adCommon.adPositionStat == null || adCommon.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY
                || AdUtil.isRewardVideoAd(adCommon.position)) {
            return hasDone;
        }
        ThirdAdPartener partener = adCommon.partener;
        if (partener != null) {
            // For GDT, both style branches need only a null gdtDataAd, so a GDT ad without its SDK
            // object is pending at any style. Toutiao is pending when ttFeedAd is null. Any other
            // partner, Baidu included, is never reported as pending here.
            if ((ThirdAdPartener.PARTENER_GDT == partener && ((adCommon.adStyle != 8 && adCommon.gdtDataAd == null) || (adCommon.adStyle == 8 && adCommon.gdtDataAd == null)))
                    || (ThirdAdPartener.PARTENER_TOUTIAO == partener && adCommon.ttFeedAd == null)
            ) {
                // Logs the id and position of the pending ad; the caller only sees false.
                MJLogger.v("zdxiconsdk", "    sdk  还未下载完成  " + (adCommon != null ? adCommon.id + "   " + adCommon.position : "") + "   ");
                hasDone = false;
            }
        }
        return hasDone;
    }

    /**
     * 标识是否需要缓存第三方sdk
     *
     * @param adCommon 广告
     * @return
     */
    public static boolean checkAdSDKCache(AdCommon adCommon) {
        // Without a position there is no rule to apply, so the answer is no caching.
        if (adCommon == null || adCommon.position == null) {
            return false;
        }
        switch (adCommon.position) {
            case POS_WEATHER_FRONT_PAGE_MIDDLE:
            case POS_WEATHER_FRONT_PAGE_BOTTOM:
            case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER:
            case POS_LOWER_DAILY_DETAILS:
                // Within the four listed positions, styles 9 and 10 are excluded. For example, a
                // front-page-middle ad with style 9 returns false and one with style 1 returns
                // true; every other position returns false.
                if (adCommon.adStyle != 9 && adCommon.adStyle != 10) {
                    return true;
                }
                return false;
            default:
                return false;
        }

    }

    /**
     * 判断该广告位是否支持C2S竞价
     *
     * @param adPosition 广告位
     * @return
     */
    public static boolean checkC2SADPosition(AdCommonInterface.AdPosition adPosition) {
        // Takes the server-side AdCommonInterface.AdPosition, not MojiAdPosition. Null and
        // unlisted positions fall through to false because the switch has no default.
        if (adPosition != null) {
            switch (adPosition) {
                case POS_WEATHER_FRONT_PAGE_MIDDLE:
                case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER:
                case POS_WEATHER_FRONT_PAGE_BOTTOM:
                case POS_BELOW_CITY_SELECTION:
                case POS_LOWER_DAILY_DETAILS:
                case POS_AIR_INDEX_MIDDLE_BANNER:
                case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER_ICON:
                case POS_HOME_INDEX_WORD_LINK:
                case POS_LIVE_DETAIDLS:
                    return true;
            }
        }
        return false;
    }

    /**
     * 是否为第三方sdk广告
     *
     * @param adCommon
     * @return
     */
    public static boolean checkIsSDKAd(AdCommon adCommon) {
        if (adCommon == null) {
            return false;
        }
        // All four conditions must hold: SDK-priority stat, a non-null partner, and non-empty
        // appId and adRequeestId. TextUtils.isEmpty treats null and "" the same.
        return adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY
                && adCommon.partener != null && !TextUtils.isEmpty(adCommon.appId) && !TextUtils.isEmpty(adCommon.adRequeestId);
    }

    /**
     * 第三方sdk广告所在广告位是否支持sdk广告
     *
     * @param adCommon
     * @return
     */
    public static boolean checkIsPositionSupportSDKAd(AdCommon adCommon) {
        if (checkIsSDKAd(adCommon)) {
            // Reached only for ads that passed checkIsSDKAd. The list depends on position alone,
            // not on partner or style.
            switch (adCommon.position) {
                case POS_BLOCKING_TAB_MY_PAGE:
                case POS_BLOCKING_TAB_HOME_PAGE:
                case POS_WEATHER_FRONT_PAGE_MIDDLE:
                case POS_WEATHER_FRONT_PAGE_BOTTOM:
                case POS_WEATHER_ANDLITE_INCOMEVIDEO:   //收益视频页面
                case POS_WEATHER_ANDLITE_INCOMEVIDEO_ONE: //收益视频素材1
                case POS_WEATHER_ANDLITE_INCOMEVIDEO_TWO: //收益视频素材2
                case POS_WEATHER_ANDLITE_INCOMEVIDEO_THREE://收益视频素材3
                case POS_FEED_STREAM_INFORMATION:
                case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER:
                case POS_LOWER_DAILY_DETAILS:
                case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER_ICON:
                case POS_HOME_INDEX_WORD_LINK:
                case POS_BLOCKING_BELOW_BANNER:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * 是否为插屏类型的第三方sdk广告
     *
     * @param adCommon
     * @return
     */
    public static boolean isInteractionExpressAdSDKAd(AdCommon adCommon) {
        if (!checkIsSDKAd(adCommon)) {
            return false;
        }
        ThirdAdPartener partener = adCommon.partener;
        // Only Toutiao and GDT qualify, so a Baidu SDK ad returns false here even on a blocking
        // tab position.
        if (partener != ThirdAdPartener.PARTENER_TOUTIAO && partener != ThirdAdPartener.PARTENER_GDT) {
            return false;
        }
        switch (adCommon.position) {
            case POS_BLOCKING_TAB_MY_PAGE:
            case POS_BLOCKING_TAB_HOME_PAGE:
                // The only true case is style 17 on one of the two blocking tab positions. Any
                // other style there returns false.
                return adCommon.adStyle == 17;
            default:
                return false;
        }
    }

    /**
     * 判断大图广告是feed中的 or banner
     *
     * @param position
     * @return
     */
    public static boolean checkPosIsFeedBanner(MojiAdPosition position) {
        // 按枚举序号判断
        switch (position.ordinal()) {
            // Matches by declaration index in MojiAdPosition, so adding or reordering enum
            // constants changes which positions qualify. The position must be non-null because
            // ordinal() is called on it.
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 32:
                return true;
            default:
                return false;

        }
    }

    /**
     * 三方API广告位是否需要添加监测
     *
     * @param position
     * @param positionStat
     * @return
     */
    public static boolean checkPosIsInMobiStatistics(MojiAdPosition position, MojiAdPositionStat positionStat) {
        // Only third-party API ads can qualify. SDK and self-sold ads return false before the
        // index is checked.
        if (position == null || positionStat == null || positionStat != MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
            return false;
        }
        // 按枚举序号判断
        switch (position.ordinal()) {
            // Index matching: a position declared at index 22 returns true and one at index 21
            // returns false. A change in the enum's order changes the result.
            case 0:
            case 8:
            case 11:
            case 12:
            case 13:
            case 14:
            case 22:
            case 23:
            case 24:
            case 25:
            case 32:
            case 37:
            case 39:
            case 40:
            case 41:
                return true;
            default:
                return false;
        }

    }

    /**
     * 判断点位是否为 点位的大图卡片广告 feed和banner不算
     *
     * @param position
     * @return
     */
    public static boolean checkPosIsMainCardType(MojiAdPosition position) {
        // 按枚举序号判断
        switch (position.ordinal()) {
            // The two case groups both return true, so the split does not affect the result. The
            // position must be non-null for ordinal() to be called.
            case 7:
            case 8:
            case 12:
            case 20:
            case 37:
                return true;
            case 11:
            case 14:
            case 38:
                return true;
            default:
                return false;

        }
    }

    /**
     * 判断该广告位通知是否需要使用竞价加载sdk
     *
     * @param adPosition
     * @return
     */
    public static boolean checkPositionLoadAdWithBidPrice(MojiAdPosition adPosition) {
        if (adPosition == null) {
            return false;
        }
        // Stays false for any position not listed, because the switch below has no default branch.
        boolean loadWithBidPrice = false;
        switch (adPosition) {
            case POS_WEATHER_FRONT_PAGE_MIDDLE:
            case POS_WEATHER_FRONT_PAGE_BOTTOM:
            case POS_WEATHER_ANDLITE_INCOMEVIDEO:   //收益视频页面
            case POS_WEATHER_ANDLITE_INCOMEVIDEO_ONE: //收益视频素材1
            case POS_WEATHER_ANDLITE_INCOMEVIDEO_TWO: //收益视频素材2
            case POS_WEATHER_ANDLITE_INCOMEVIDEO_THREE://收益视频素材3
            case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER:
            case POS_LOWER_DAILY_DETAILS:
            case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER_ICON:
            case POS_HOME_INDEX_WORD_LINK:
            case POS_BLOCKING_BELOW_BANNER:
            case POS_TWENTY_FOUR_FORECAST_TOP_BANNER: //24小时预报顶部banner
            case POS_BELOW_CITY_SELECTION:  //城市下方banner
            case POS_FEED_STREAM_MIDDLE_ARTICLE: //信息流中间位置
            case POS_FEED_TOP_BANNER: //资讯最上面的banner位置
            case POS_MY_PAGE_DYNAMIC_MENU: //我的tab页下方动态菜单
            case POS_FEED_FIRST_SCREEN_BANNER: //feed列表顶部广告banner
                loadWithBidPrice = true;
                break;
        }
        return loadWithBidPrice;
    }


    /**
     * 自售或三方API的视频广告是否需要预加载视频
     *
     * @param adCommon 广告
     * @return
     */
    public static synchronized boolean checkPreloadVideo(AdCommon adCommon) {
        // All of these must hold to preload: a self-sold or third-party API stat, style 8, a
        // non-null videoInfo and videoType 0. For example, a self-sold style 8 ad with videoType 1
        // returns false.
        if (adCommon == null || !(adCommon.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY
                || adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY)
                || adCommon.adStyle != 8 || adCommon.videoInfo == null || adCommon.videoType != 0) {
            return false;
        }
        return true;
    }

    /**
     * 逐个检查当前所有广告的第三方sdk是否已经加载完成（仅记录日志），始终返回true
     *
     * @param dataList 已经返回过的数据集合
     * @return
     */
    public static synchronized boolean checkSDKDone(List<AdCommon> dataList) {
        boolean isDone = true;
        if (dataList == null || dataList.size() == 0) {
            return isDone;
        }
        // Calls checkAdCommonSDKDone on each element only for its logging and discards each
        // result. Null elements are accepted because that method returns early on null.
        for (int i = 0; i < dataList.size(); i++) {
            checkAdCommonSDKDone(dataList.get(i));
        }
        return isDone;
    }

    /**
     * 判断该广告位是否需要缓存holderView
     *
     * @param adPosition
     * @return
     */
    public static boolean checkShuoldCacheHolder(AdCommonInterface.AdPosition adPosition) {
        if (adPosition == null) {
            return false;
        }
        boolean isNeed;
        // Compares against eleven server-side positions with ==, which works because they are enum
        // constants.
        isNeed = adPosition == AdCommonInterface.AdPosition.POS_FEED_STREAM_MIDDLE_ARTICLE || adPosition == AdCommonInterface.AdPosition.POS_LOWER_DAILY_DETAILS
                || adPosition == AdCommonInterface.AdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM || adPosition == AdCommonInterface.AdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE
                || adPosition == AdCommonInterface.AdPosition.POS_DISCOUNT_ENTRY || adPosition == AdCommonInterface.AdPosition.POS_VOICE_BROADCAST_ABOVE
                || adPosition == AdCommonInterface.AdPosition.POS_VOICE_BROADCAST_UNDER || adPosition == AdCommonInterface.AdPosition.POS_SHARE_ENTRANCE
                || adPosition == AdCommonInterface.AdPosition.POS_FIFTEEN_DAY_FORECAST_TOP_BANNER || adPosition == AdCommonInterface.AdPosition.POS_BELOW_CITY_SELECTION
                || adPosition == AdCommonInterface.AdPosition.POS_HOME_PAGE_TIME_SCENE_BANNER;
        return isNeed;
    }

    /**
     * 判断默认图是否需要过滤较高高、宽容错机制
     *
     * @param adCommon
     * @return
     */
    public static boolean checkStyleBannerImg(AdCommon adCommon) {
        // Logs the whole ad through toString on every call, before any check runs.
        MJLogger.d("cl_banner_img", "图片高、宽容错机制：" + (adCommon == null ? "" : adCommon.toString()));
        // Only third-party API or SDK ads with a partner can be filtered. Self-sold ads and ads
        // with a missing partner or stat return false.
        if (adCommon == null || adCommon.partener == null || adCommon.adPositionStat == null
                || !(adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY
                || adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY)) {
            MJLogger.d("cl_banner_img", "图片高、宽容错机制：非过滤");
            return false;
        }
        ThirdAdPartener partner = adCommon.partener;
        int adStyleType = adCommon.adStyle;
        // Styles 1 and 4 are filtered for every partner.
        if (adStyleType == 1 || adStyleType == 4) {
            MJLogger.d("cl_banner_img", "图片高、宽容错机制：过滤");
            return true;
        }
        //非广点通的style 5 同样过滤
        if (adStyleType == 5 && partner != ThirdAdPartener.PARTENER_GDT) {
            // For example, a Toutiao style 5 ad returns true here, while a GDT style 5 ad falls
            // through to false.
            MJLogger.d("cl_banner_img", "图片高、宽容错机制：过滤");
            return true;
        }
        MJLogger.d("cl_banner_img", "图片高、宽容错机制：非过滤");
        return false;
    }

    /**
     * 针对部分广告位的三方广告，需要把icon转到image里面处理
     *
     * @param adPosition
     */
    public static synchronized boolean checkTransIconInfo(MojiAdPosition adPosition) {
        if (adPosition == null) {
            return false;
        }
        boolean isTrans;

        // These five positions need their icon shown as an image. Callers pair this check with
        // iconToImage, which converts only some of them.
        switch (adPosition) {
            case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER_ICON:
            case POS_HOME_INDEX_WORD_LINK:
            case POS_TWENTY_FOUR_FORECAST_TOP_BANNER:
            case POS_MY_PAGE_DYNAMIC_MENU:
            case POS_FEED_STREAM_FLOTAGE_ICON:
                isTrans = true;
                break;
            default:
                isTrans = false;
        }
        return isTrans;
    }

    /**
     * Fills adCommon.imageInfo in place with a new AdImageInfo and returns the same instance.
     * Other positions, or missing fields, leave the ad unchanged.
     */
    public static synchronized AdCommon iconToImage(AdCommon adCommon) {
        // iconInfo must be non-null even for the flotage-icon case, although that case reads
        // bannerImage.
        if (adCommon != null && adCommon.iconInfo != null && adCommon.position != null && adCommon.adPositionStat != null) {
            switch (adCommon.position) {
                case POS_TWENTY_FOUR_FORECAST_TOP_BANNER:
                    // The API and SDK branches copy the same four icon fields into a new image.
                    // Self-sold ads on this position are left as they are.
                    if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
                        AdImageInfo imageInfo = new AdImageInfo();
                        imageInfo.imageId = adCommon.iconInfo.iconId;
                        imageInfo.imageUrl = adCommon.iconInfo.iconUrl;
                        imageInfo.width = adCommon.iconInfo.width;
                        imageInfo.height = adCommon.iconInfo.height;
                        adCommon.imageInfo = imageInfo;
                    } else if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                        AdImageInfo imageInfo = new AdImageInfo();
                        imageInfo.imageId = adCommon.iconInfo.iconId;
                        imageInfo.imageUrl = adCommon.iconInfo.iconUrl;
                        imageInfo.width = adCommon.iconInfo.width;
                        imageInfo.height = adCommon.iconInfo.height;
                        adCommon.imageInfo = imageInfo;
                    }
                    break;
                case POS_FEED_STREAM_FLOTAGE_ICON:
                    // The flotage icon takes its image from bannerImage, not iconInfo. It is
                    // converted only for SDK ads whose banner URL is non-empty.
                    if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY && adCommon.bannerImage != null && !TextUtils.isEmpty(adCommon.bannerImage.imageUrl)) {
                        AdImageInfo imageInfo = new AdImageInfo();
                        imageInfo.imageId = adCommon.bannerImage.imageId;
                        imageInfo.imageUrl = adCommon.bannerImage.imageUrl;
                        imageInfo.width = adCommon.bannerImage.width;
                        imageInfo.height = adCommon.bannerImage.height;
                        adCommon.imageInfo = imageInfo;
                    }
                    break;
                default:
                    break;
            }
        }
        return adCommon;
    }

    /**
     * 广告缓存时的分组
     *
     * @param position
     * @return
     */
    public static synchronized AdCacheGroupID getGroupIdByPos(MojiAdPosition position) {
        if (position == null) {
            return AdCacheGroupID.GROUP_DEFAULT;
        }
        // Every position not listed below keeps GROUP_DEFAULT.
        AdCacheGroupID groupID = AdCacheGroupID.GROUP_DEFAULT;
        switch (position) {
            case POS_WEATHER_FRONT_PAGE_MIDDLE:
            case POS_WEATHER_FRONT_PAGE_BOTTOM:
                // The front-page middle and bottom positions share one cache group.
                groupID = AdCacheGroupID.GROUP_3;
                break;
            // Four feed and article positions fall through to share GROUP_1.
            case POS_FEED_STREAM_INFORMATION:     //资讯信息流
            case POS_FEED_STREAM_MIDDLE_ARTICLE:  //信息文章流列表

            case POS_FEED_ARTICLE_STREAM:         //资讯信息流
            case POS_FEED_STREAM_DETAILS:         //信息详情完整页
                groupID = AdCacheGroupID.GROUP_1;
                break;
            default:
                break;
        }
        return groupID;

    }

    /**
     * 获取广告位所属icon img类型
     *
     * @param position
     * @return 0-未找到 1-icon 2-img
     */
    public static int getHolderAdPositionGroup(MojiAdPosition position) {

        if (position == null) {
            // A null position maps to 0, the same as a position that was not found.
            return 0;
        }
        int adPositionGroup;
        // 按枚举序号判断
        switch (position.ordinal()) {
            // Indices are declaration positions in MojiAdPosition. For example, index 3 gives 1
            // (icon), index 7 gives 2 (image) and index 6 gives 0.
            case 3:
            case 4:
            case 5:
            case 10:
                adPositionGroup = 1;
                break;
            case 7:
            case 8:
            case 11:
            case 12:
            case 14:
            case 37:
                adPositionGroup = 2;
                break;
            default:
                adPositionGroup = 0;
                break;
        }
        return adPositionGroup;
    }

    /**
     * 根据holder类型获取链接
     *
     * @param ad
     * @return
     */
    public static String getHolderImgUrlByAdCommon(AdCommon ad) {
        if (ad == null || ad.position == null) {
            return null;
        }
        // Group 1 reads iconInfo and group 2 reads imageInfo. Group 0 returns null without
        // logging.
        int group = AdDispatcher.getHolderAdPositionGroup(ad.position);
        if (group == 1) {
            if (ad.iconInfo == null || TextUtils.isEmpty(ad.iconInfo.iconUrl)) {
                MJLogger.v("zdxcache", "   广告位 " + ad.position + "  是icon类型 iconinfo为空");
                return null;
            }
            return ad.iconInfo.iconUrl;
        } else if (group == 2) {
            if (ad.imageInfo == null || TextUtils.isEmpty(ad.imageInfo.imageUrl)) {
                MJLogger.v("zdxcache", "   广告位 " + ad.position + "  是image类型 imageinfo为空");
                return null;
            }
            return ad.imageInfo.imageUrl;
        }
        return null;
    }

    /**
     * 根据广告位获取显示高度，目前直接返回原高度
     *
     * @param position
     * @return
     */
    public static int getResitHeightByPos(MojiAdPosition position, int height) {
        // Both branches return the given height unchanged. The position does not affect the
        // result.
        if (position == null) {
            return height;
        }
        return height;
    }

    /**
     * 根据广告位获取预加载的最大高度 feed流按16:9计算 其余为300
     *
     * @param position
     * @param maxWidth 最大宽度
     * @return
     */
    public static int getMaxHeightWithAdPosition(MojiAdPosition position, int maxWidth) {
        if (position == null) {
            // A null position gets the same 300 cap as any position that is not a feed.
            return 300;
        }
        switch (position) {
            case POS_FEED_STREAM_INFORMATION:
            case POS_FEED_FIRST_SCREEN_BANNER:
            case POS_FEED_STREAM_DETAILS:
                // maxWidth * 9 is computed in int before the float division. For example, a width
                // of 1080 gives 9720 / 16.0 = 607.5, which is cut to 607.
                return (int) (maxWidth * 9 / 16.0f);
            default:
                return 300;
        }
    }

    /**
     * 根据服务端广告位  转换成本地广告位实体
     *
     * @param adPosition
     * @return
     */
    public static MojiAdPosition getMojiAdPosition(AdCommonInterface.AdPosition adPosition) {
        // Maps each listed server position to the same-named local constant. Unlisted positions
        // and null both give null, so callers must handle a null result.
        if (adPosition != null) {
            switch (adPosition) {
                case POS_SPLASH:
                    return MojiAdPosition.POS_SPLASH;
                case POS_GAME_GATE:
                    return MojiAdPosition.POS_GAME_GATE;
                case POS_DISCOUNT_ENTRY:
                    return MojiAdPosition.POS_DISCOUNT_ENTRY;
                case POS_VOICE_BROADCAST_ABOVE:
                    return MojiAdPosition.POS_VOICE_BROADCAST_ABOVE;
                case POS_SHARE_ENTRANCE:
                    return MojiAdPosition.POS_SHARE_ENTRANCE;
                case POS_VOICE_BROADCAST_UNDER:
                    return MojiAdPosition.POS_VOICE_BROADCAST_UNDER;
                case POS_WEATHER_FRONT_PAGE_TOP:
                    return MojiAdPosition.POS_WEATHER_FRONT_PAGE_TOP;
                case POS_WEATHER_FRONT_PAGE_MIDDLE:
                    return MojiAdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE;
                case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER:
                    return MojiAdPosition.POS_FIFTEEN_DAY_FORECAST_TOP_BANNER;
                case POS_TWENTY_FOUR_FORECAST_TOP_BANNER:
                    return MojiAdPosition.POS_TWENTY_FOUR_FORECAST_TOP_BANNER;
                case POS_WEATHER_FRONT_PAGE_BOTTOM:
                    return MojiAdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM;
                case POS_WEATHER_HOME_INDEX_ENTRY:
                    return MojiAdPosition.POS_WEATHER_HOME_INDEX_ENTRY;
                case POS_BELOW_CITY_SELECTION:
                    return MojiAdPosition.POS_BELOW_CITY_SELECTION;
                case POS_LOWER_DAILY_DETAILS:
                    return MojiAdPosition.POS_LOWER_DAILY_DETAILS;
                case POS_MY_PAGE_DYNAMIC_MENU:
                    return MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU;
                case POS_FEED_STREAM_MIDDLE_ARTICLE:
                    return MojiAdPosition.POS_FEED_STREAM_MIDDLE_ARTICLE;
                case POS_FEED_STREAM_DETAILS:
                    return MojiAdPosition.POS_FEED_STREAM_DETAILS;
                case POS_TAB_PAGE:
                    return MojiAdPosition.POS_TAB_PAGE;
                case POS_DRESS_ASSISTANT_CARD_ONE:
                    return MojiAdPosition.POS_DRESS_ASSISTANT_CARD_ONE;
                case POS_DRESS_ASSISTANT_CARD_TWO:
                    return MojiAdPosition.POS_DRESS_ASSISTANT_CARD_TWO;
                case POS_DRESS_ASSISTANT_CARD_THREE:
                    return MojiAdPosition.POS_DRESS_ASSISTANT_CARD_THREE;
                case POS_DISPLAY_WINDOW_CARD:
                    return MojiAdPosition.POS_DISPLAY_WINDOW_CARD;
                case POS_AIR_INDEX_MIDDLE_BANNER:
                    return MojiAdPosition.POS_AIR_INDEX_MIDDLE_BANNER;
                case POS_FEED_STREAM_INFORMATION:
                    return MojiAdPosition.POS_FEED_STREAM_INFORMATION;
                case POS_FEED_ARTICLE_STREAM:
                    return MojiAdPosition.POS_FEED_ARTICLE_STREAM;
                case POS_BLOCKING_TAB_MY_PAGE:
                    return MojiAdPosition.POS_BLOCKING_TAB_MY_PAGE;
                case POS_DISASTER_SPECIAL_BLOCKING:
                    return MojiAdPosition.POS_DISASTER_SPECIAL_BLOCKING;
                case POS_BLOCKING_TAB_HOME_PAGE:
                    return MojiAdPosition.POS_BLOCKING_TAB_HOME_PAGE;
                case POS_ASSIST_REPLACE:
                    return MojiAdPosition.POS_ASSIST_REPLACE;
                case POS_AVATAR_SUIT_CLOTHES:
                    return MojiAdPosition.POS_AVATAR_SUIT_CLOTHES;
                case POS_INDEX_ARTICLE_UPPER_BANNER:
                    return MojiAdPosition.POS_INDEX_ARTICLE_UPPER_BANNER;
                case POS_INDEX_ARTICLE_RECOMMENDATION:
                    return MojiAdPosition.POS_INDEX_ARTICLE_RECOMMENDATION;
                case POS_FEED_TOP_BANNER:
                    return MojiAdPosition.POS_FEED_TOP_BANNER;
                case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER_ICON:
                    return MojiAdPosition.POS_FIFTEEN_DAY_FORECAST_TOP_BANNER_ICON;
                case POS_FEED_STREAM_FLOTAGE_ICON:
                    return MojiAdPosition.POS_FEED_STREAM_FLOTAGE_ICON;
                case POS_HOME_INDEX_WORD_LINK:
                    return MojiAdPosition.POS_HOME_INDEX_WORD_LINK;
                case POS_FEED_FIRST_SCREEN_BANNER:
                    return MojiAdPosition.POS_FEED_FIRST_SCREEN_BANNER;
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * 根据广告位及样式获取广告标识背景资源
     *
     * @param adPositon
     * @param style
     * @return drawable资源id
     */
    public static int getResourceIdByPos(MojiAdPosition adPositon, int style) {
        // The position must be non-null, because a switch on a null enum throws. Style 2 and style
        // 3 pick left-side or right-side corner backgrounds. For example, below-city-selection
        // with style 3 gives the right-top drawable, and any other style gives the half-corner
        // one.
        switch (adPositon) {
            case POS_WEATHER_FRONT_PAGE_MIDDLE:
            case POS_WEATHER_FRONT_PAGE_BOTTOM:
            case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER:
            case POS_LOWER_DAILY_DETAILS:
            case POS_TWENTY_FOUR_FORECAST_TOP_BANNER:
            case POS_AIR_INDEX_MIDDLE_BANNER:
                if (style == 2) {
                    return R.drawable.ad_above_img_dark_lefttop_leftbottom;
                } else if (style == 3) {
                    return R.drawable.ad_above_img_dark_righttop_rightbottom;
                }
                return R.drawable.ad_above_img_dark_corner;
            case POS_BELOW_CITY_SELECTION:
                if (style == 2) {
                    return R.drawable.ad_above_img_dark_lefttop;
                } else if (style == 3) {
                    return R.drawable.ad_above_img_dark_righttop;
                }
                return R.drawable.ad_above_img_dark_halfcorner;
            default:
                return R.drawable.ad_above_img_dark;
        }
    }

    /**
     * 根据广告获取跳转格式外壳类
     *
     * @param adCommon
     * @return
     */
    public static AdSkipParams getSkipParamsFromAd(MojiClickData adCommon) {
        if (adCommon == null) {
            return null;
        }
        // Builds a fresh AdSkipParams from the click data. Object fields such as weChatMiniProgram
        // are assigned by reference, so both objects share them. clickStaticsUrl is stored as
        // clickMonitoringConnection.
        AdSkipParams skipParams = new AdSkipParams();
        skipParams.skipType = adCommon.skipType;
        skipParams.sdkType = adCommon.sdkType;
        skipParams.openType = adCommon.openType;
        skipParams.clickUrl = adCommon.clickUrl;
        skipParams.weChatMiniProgram = adCommon.weChatMiniProgram;
        skipParams.clickMonitoringConnection = adCommon.clickStaticsUrl;
        skipParams.position = adCommon.position;
        return skipParams;
    }


    /**
     * 判断点击链接是否为下载apk
     *
     * @param clickUrl 点击链接
     * @return true：链接为apk下载
     */
    public static boolean isDownloadApp(String clickUrl) {
        if (TextUtils.isEmpty(clickUrl)) {
            return false;
        }
        // Both tests are case-sensitive. "a.apk?x=1" fails endsWith and counts as a download only
        // if it also contains the marker text.
        if (clickUrl.endsWith(".apk") || clickUrl.contains("download=MJWeather")) {
            return true;
        }
        return false;
    }

    /**
     * 针对于连接跳转类  如果为miniprogram 则需要特殊判断
     *
     * @param linkNode
     * @return
     */
    public static boolean isChatMiniProgram(LinkNode<AdSkipParams> linkNode) {
        // A null node or a node with no payload is not a mini program.
        if (linkNode != null && linkNode.getObj() != null && linkNode.getObj().openType == MojiAdOpenType.OPEN_MINI_PROGRAM) {
            return true;
        }
        return false;
    }

    /**
     * 跳转参数是否有效：小程序或无点击链接时需要有小程序用户名
     *
     * @param skipParams
     * @return
     */
    public static boolean isVilidOpenTypeParam(AdSkipParams skipParams) {
        if (skipParams == null) {
            return false;
        }
        // A mini-program user name is required when the open type is a mini program or there is no
        // click URL. For example, a web ad with a non-empty clickUrl and no mini program passes,
        // but an ad with an empty clickUrl and no mini program fails.
        if (skipParams.openType == MojiAdOpenType.OPEN_MINI_PROGRAM || TextUtils.isEmpty(skipParams.clickUrl)) {
            WeChatMiniProgram miniProgram = skipParams.weChatMiniProgram;
            if (miniProgram == null || TextUtils.isEmpty(miniProgram.miniProgramUserName)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Unlike checkAdCommonSDKDone, this treats a null ad as invalid and does not check the stat.
     * Reward-video positions pass before any partner check. Baidu's loaded object is not examined
     * here.
     */
    public static synchronized boolean isSDKLoadedValid(AdCommon adCommon) {
        if (adCommon == null) {
            return false;
        }
        if (AdUtil.isRewardVideoAd(adCommon.position)) {
            return true;
        }
        if ((ThirdAdPartener.PARTENER_GDT == adCommon.partener && ((adCommon.adStyle != 8 && adCommon.gdtDataAd == null) || (adCommon.adStyle == 8 && adCommon.gdtDataAd == null)))
                || (ThirdAdPartener.PARTENER_TOUTIAO == adCommon.partener && adCommon.ttFeedAd == null)) {
            MJLogger.v("zdxiconsdk", "    sdk  还未下载完成  " + (adCommon != null ? adCommon.id : "") + "   ");
            return false;
        }
        // An ad whose SDK object is present can still fail if it is an SDK ad from an unsupported
        // partner.
        return !isThirdPartnerUnSupported(adCommon);
    }


    /**
     * 标识广点通sdk产生的广告实体是否已加载完成
     *
     * @param adCommon
     * @return
     */
    public static synchronized boolean isGDTSDKLoadedVilid(AdCommon adCommon) {
        // True only for SDK-priority GDT ads whose gdtDataAd is set; the style does not change the
        // outcome. Every other partner returns false.
        if (adCommon == null || !(adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY
        )) {
            return false;
        }
        ThirdAdPartener partener = adCommon.partener;
        if (partener == null) {
            return false;
        } else {
            if (ThirdAdPartener.PARTENER_GDT == partener && (adCommon.adStyle == 8 && adCommon.gdtDataAd != null
                    || (adCommon.adStyle != 8 && adCommon.gdtDataAd != null))) {
                return true;
            }
        }
        return false;
    }

    //C2S广告未加载或价格低于底价时视为无效
    public static boolean isUnValidC2SAd(AdCommon adCommon) {
        // A null ad counts as invalid (true), while a non-C2S ad counts as valid (false) and is
        // shown directly.
        if (adCommon != null) {
            if (!isC2SAd(adCommon.biddingType)) {  //不是c2s直接展示
                return false;
            }

            // adPrice is the floor each SDK price is compared with. For example, with a floor of
            // 500, a Baidu ECPM level of "480" is invalid and "520" is valid.
            int maxKeepPrice = adCommon.adPrice;
            // A non-numeric Baidu level, a Toutiao price that is not an Integer, a null extra-info
            // map, or a null partner in the switch all throw. Each is caught and counts as
            // invalid.
            try {
                switch (adCommon.partener) {
                    case PARTENER_BAIDU:
                        NativeResponse baiduAd = adCommon.baiduAd;
                        if (baiduAd == null) {
                            return true;
                        } else {
                            if (TextUtils.isEmpty(baiduAd.getECPMLevel())) {
                                return true;
                            } else {
                                return Integer.parseInt(adCommon.baiduAd.getECPMLevel()) < maxKeepPrice;
                            }
                        }
                    case PARTENER_GDT:
                        LADI gdtDataAd = adCommon.gdtDataAd;
                        if (gdtDataAd == null) {
                            return true;
                        } else {
                            return gdtDataAd.getECPM() < maxKeepPrice;
                        }
                    case PARTENER_TOUTIAO:
                        TTNativeAd ttNativeAd = adCommon.ttFeedAd;
                        if (ttNativeAd == null) {
                            return true;
                        } else {
                            // The Toutiao price comes from the "price" entry of the media extra
                            // map. A missing entry counts as invalid before the cast is attempted.
                            return ttNativeAd.getMediaExtraInfo().get("price") == null || (int) adCommon.ttFeedAd.getMediaExtraInfo().get("price") < maxKeepPrice;
                        }
                    default:
                        // C2S ads from any other partner are treated as valid, whatever their
                        // price.
                        return false;
                }
            } catch (Exception e) {
                MJLogger.e("LoadSDKWithBidPrice", "getPrice error: " + e.getMessage());
                return true;
            }

        } else {
            return true;
        }


    }

    public static boolean isC2SAd(int biddingType) {
        // A biddingType of 2 is the only value treated as C2S.
        return biddingType == 2;
    }

    public static boolean isThirdPartnerUnSupported(AdCommon adCommon) {
        // Ads that are not SDK-priority are never unsupported. An SDK ad whose partner is not GDT,
        // Toutiao or Baidu, including a null partner, is unsupported.
        if (adCommon != null && adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            if (!(ThirdAdPartener.PARTENER_GDT == adCommon.partener
                    || ThirdAdPartener.PARTENER_TOUTIAO == adCommon.partener
                    || ThirdAdPartener.PARTENER_BAIDU == adCommon.partener)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike isSDKLoadedValid, this also requires baiduAd for Baidu, does not exempt reward videos
     * and does not check partner support. adCommon must be non-null because partener is read at
     * once.
     */
    public static synchronized boolean isSDKLoadedVilid(AdCommon adCommon) {
        boolean isLoaded = true;
        if (
                (ThirdAdPartener.PARTENER_GDT == adCommon.partener && ((adCommon.adStyle != 8 && adCommon.gdtDataAd == null) || (adCommon.adStyle == 8 && adCommon.gdtDataAd == null)))
                        || (ThirdAdPartener.PARTENER_BAIDU == adCommon.partener && adCommon.baiduAd == null)
                        || (ThirdAdPartener.PARTENER_TOUTIAO == adCommon.partener && adCommon.ttFeedAd == null)) {
            isLoaded = false;
        }
        if (!isLoaded) {
            MJLogger.v("zdxiconsdk", "    sdk  还未下载完成  " + (adCommon != null ? adCommon.id : "") + "   ");
        }
        return isLoaded;
    }

    /**
     * Style 11 maps to -1, any other style to -2, and a null ad to 0.
     */
    public static int getAdFragmentType(AdCommon adCommon) {
        if (adCommon != null) {
            if (adCommon.adStyle == 11) {
                return -1;
            } else {
                return -2;
            }
        }
        return 0;
    }

    public static synchronized ArrayList<Integer> getBidPriceAdArray(List<AdCommon> adCommonList) {
        // A fresh list of indexes into the input. Lists with fewer than two ads give an empty
        // result even if the single ad would qualify. For example, [front-page middle, splash,
        // front-page bottom] gives [0, 2]. Elements must be non-null because their position is
        // read.
        ArrayList<Integer> index = new ArrayList<>();
        if (adCommonList == null || adCommonList.size() < 2) {
            return index;
        }
        for (int i = 0; i < adCommonList.size(); i++) {
            if (checkPositionLoadAdWithBidPrice(adCommonList.get(i).position)) {
                index.add(i);
            }
        }
        return index;
    }

}
