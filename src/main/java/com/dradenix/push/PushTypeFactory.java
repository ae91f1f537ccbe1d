/*
 * Turns an incoming PushData into the AbsPushType subclass that will show it, or null when the
 * push should be dropped. A null payload gives null. An empty name, or a name that
 * getPushTypeByTag does not resolve, falls back to NoticePush. Five kinds check a
 * SettingNotificationPrefer switch first and return null when the user turned that kind off:
 * information, rain/snow subscription, feed comment, warning and rain reminder. The rest are built
 * without any check.
 */
package com.dradenix.push;

import android.text.TextUtils;

import com.dradenix.push.type.AlertPush;
import com.dradenix.push.type.AvatarShopPush;
import com.dradenix.push.type.FeedCommentPush;
import com.dradenix.push.type.LifeCarLimitPush;
import com.dradenix.push.type.LifeH5Push;
import com.dradenix.push.type.MoMessagePush;
import com.dradenix.push.type.NativeSkipPush;
import com.dradenix.push.type.NoticePush;
import com.dradenix.push.type.ShortForecastPush;
import com.dradenix.push.type.SubscribePush;
import com.dradenix.push.type.UpdateForcePush;
import com.dradenix.push.type.UpdateOptionalPush;
import com.dradenix.push.type.WeatherAqiPush;
import com.dradenix.push.type.WeatherChangePush;
import com.dradenix.tool.preferences.SettingNotificationPrefer;

class PushTypeFactory {

    static AbsPushType createPushType(PushData pushData) {

        // Both guards share one test: a null payload yields null, while a present payload with an
        // empty name is still shown as a plain NoticePush.
        if (pushData == null || TextUtils.isEmpty(pushData.name)) {
            return pushData == null ? null : new NoticePush(pushData);
        }

        // A null result means the name matches no known tag and leads to the NoticePush branch
        // below, not to the default case.
        PushType pushtype = pushData.getPushTypeByTag(pushData.name);

        //消息推送通知开关
        SettingNotificationPrefer preference = SettingNotificationPrefer.getInstance();
        if (pushtype != null) {
            switch (pushtype) {
                // When the user's switch is off, returning null here suppresses the notification
                // entirely.
                case MO_MESSAGE:
                    //资讯推送
                    if (preference.getInformationStat()) {
                        return new MoMessagePush(pushData);
                    }
                    return null;
                case WEATHER_CHANGE:
                    //天气突变
                    return new WeatherChangePush(pushData);
                case NATIVE_SKIP:
                    //native跳转
                    return new NativeSkipPush(pushData);
                case WEATHER_SUBSCRIBE:
                    //雨雪预约
                    if (preference.getWeatherAlertStat()) {
                        return new SubscribePush(pushData);
                    }
                    return null;
                case WEATHER_AQI:
                    //AQI提醒
                    break;
                case FEED_COMMENT:
                    //FEED BACK评论
                    if (preference.getCommontStat()) {
                        return new FeedCommentPush(pushData);
                    }
                    return null;
                case WEATHER_ALERT:
                    //预警推送
                    if (preference.getDisasterRemindStat()) {
                        return new AlertPush(pushData);
                    }
                    return null;
                case SYS_UPDATE_FORCE:
                    //强制升级
                    return new UpdateForcePush(pushData);
                case SYS_UPDATE_OPTIONAL:
                    //可选升级
                    return new UpdateOptionalPush(pushData);
                case SHORT_FORECAST:
                    //降雨提醒
                    if (preference.getRainRemindStat()) {
                        return new ShortForecastPush(pushData);
                    }
                    return null;
                case LIFE_CARLIMIT:
                    //限行提醒
                    return new LifeCarLimitPush(pushData);
                case AVATAR_SHOP:
                    //皮肤商店推送
                    return new AvatarShopPush(pushData);
                case NOTICE:
                    //自己的提示信息
                    return new NoticePush(pushData);
                case LIFE_H5:
                    //H5推送
                    return new LifeH5Push(pushData);
                // Reached only by enum constants that have no case above, and those pushes are
                // dropped.
                default:
                    return null;
            }
            // Reached only by WEATHER_AQI, the one case that breaks out of the switch.
            return new WeatherAqiPush(pushData);

        } else {
            //自己的提示信息
            return new NoticePush(pushData);
        }
    }
}
