/*
 * Chooses the view creator that renders an ad by its position, supplying the getStyleAdView hook
 * of CommonAdViewControl. Some positions always get one fixed creator. Feed, main-card and
 * city-card positions delegate to a machine class, which picks a creator from the ad's partener
 * and adStyle. A null ad or an unmapped position yields null.
 */
package com.dradenix.mjad.common.control;

import android.content.Context;

import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.AbsAdStyleViewCreater;
import com.dradenix.mjad.common.view.creater.maincard.AdMachineCityCard;
import com.dradenix.mjad.common.view.creater.maincard.AdMachineMainCard;
import com.dradenix.mjad.common.view.creater.position.AdDiscountViewCreater;
import com.dradenix.mjad.common.view.creater.position.AdGameViewCreater;
import com.dradenix.mjad.common.view.creater.position.AdMenuOneViewCreater;
import com.dradenix.mjad.common.view.creater.position.AdVoiceAboveViewCreater;
import com.dradenix.mjad.common.view.creater.position.AdVoiceUnderViewCreater;
import com.dradenix.mjad.common.view.creater.position.AdWarnUnderViewCreater;
import com.dradenix.mjad.common.view.creater.style.AdStyleOneFrontTopCreater;
import com.dradenix.mjad.common.view.creater.style.AdStyleTitleCreater;
import com.dradenix.mjad.common.view.machine.AdArtCreaterMachine;
import com.dradenix.mjad.common.view.machine.AdFeedArticleStreamCreaterMachine;
import com.dradenix.mjad.common.view.machine.AdFeedChannelCreaterMachine;
import com.dradenix.mjad.common.view.machine.AdSuspendedViewCreaterMachine;

/**
 * 按广告位创建广告样式视图
 */
public class CommonAdStyleViewControl extends CommonAdViewControl {

    public CommonAdStyleViewControl(Context context) {
        super(context);
    }

    @Override
    AbsAdStyleViewCreater getStyleAdView(AdCommon adCommon) {
        if (adCommon == null) {
            return null;
        }
        // adCommon.position must be non-null, because switching on a null enum throws
        // NullPointerException before any case is checked.
        switch (adCommon.position) {

            case POS_FEED_STREAM_MIDDLE_ARTICLE://信息流广告位
                // Each call builds a new machine and creator; nothing is cached between calls.
                return new AdArtCreaterMachine(mContext).getViewCreater(adCommon.partener, adCommon.adStyle);
            case POS_FEED_ARTICLE_STREAM://信息流 文章广告详情
                return new AdFeedArticleStreamCreaterMachine(mContext).getViewCreater(adCommon.partener, adCommon.adStyle);
            case POS_FEED_STREAM_INFORMATION://信息流 大 频道 首页推荐   文章下 第一位
            case POS_FEED_STREAM_DETAILS://信息流 大 频道  文章下 第二位
            case POS_FEED_TOP_BANNER://信息流 大 频道 首页的banner轮播数据
            case POS_FEED_FIRST_SCREEN_BANNER://信息流 大 频道首屏（bannner）
            case POS_INDEX_ARTICLE_UPPER_BANNER://信息流 大 文章详情上banner
            case POS_INDEX_ARTICLE_RECOMMENDATION://信息流 大 文章详情 文章推荐
                return new AdFeedChannelCreaterMachine(mContext).getViewCreater(adCommon.partener, adCommon.adStyle);
            case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER_ICON://15天广告标题
            case POS_HOME_INDEX_WORD_LINK://首页指数文字链
                // Fixed creators ignore partener and adStyle, so every ad at these positions gets
                // the same creator type.
                return new AdStyleTitleCreater(mContext);
            case POS_WEATHER_FRONT_PAGE_TOP://首页topbanner
                return new AdStyleOneFrontTopCreater(mContext);
            case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER://15天顶部banner
            case POS_TWENTY_FOUR_FORECAST_TOP_BANNER:
            case POS_AIR_INDEX_MIDDLE_BANNER:
            case POS_LOWER_DAILY_DETAILS://每日详情
            case POS_WEATHER_FRONT_PAGE_MIDDLE://首页中部banner
            case POS_WEATHER_FRONT_PAGE_BOTTOM://首页底部banner
                // These six forecast and home-page positions share the main-card machine, so a
                // layout change there affects all of them.
                return new AdMachineMainCard(mContext).getViewCreater(adCommon.partener, adCommon.adStyle);
            case POS_MY_PAGE_DYNAMIC_MENU:
                return new AdMenuOneViewCreater(mContext);
            case POS_BLOCKING_BELOW_BANNER:
            case POS_BELOW_CITY_SELECTION:
                return new AdMachineCityCard(mContext).getViewCreater(adCommon.partener, adCommon.adStyle);
            case POS_FEED_STREAM_FLOTAGE_ICON:
                // The floating-icon machine chooses by adStyle alone; partener is not passed.
                return new AdSuspendedViewCreaterMachine(mContext).getViewCreater(adCommon.adStyle);
            case POS_GAME_GATE:
                return new AdGameViewCreater(mContext);
            case POS_DISCOUNT_ENTRY:
                return new AdDiscountViewCreater(mContext);
            case POS_VOICE_BROADCAST_ABOVE:
                return new AdVoiceAboveViewCreater(mContext);
            case POS_VOICE_BROADCAST_UNDER:
                return new AdVoiceUnderViewCreater(mContext);
            case POS_SHARE_ENTRANCE:
                return new AdWarnUnderViewCreater(mContext);
            // Any position not listed above falls through to null, which callers must handle.
            default:
                break;
        }
        return null;
    }


}
