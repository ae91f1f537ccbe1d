/*
 * Turns an ad record's placement into analytics event tags and sends click, close and show
 * monitoring events for that record. The record is stored by setAdInfo, and each record method
 * returns early while the record or its position is null. Otherwise the method picks a tag, either
 * from the replaced-avatar index or from a switch on the position, and builds a small JSON payload
 * with mma_type, use_mma and url. It then hands the payload to EventManager keyed by the ad id. A
 * position with no matching case yields a null tag, and then no event is sent.
 */
package com.dradenix.mjad.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dradenix.mjad.base.data.MojiRecordData;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.ThirdAdPartener;
import com.dradenix.mjad.statistics.AdMaterialStat;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.statistics.EVENT_RECEIVER;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.statistics.IEVENT_TAG;
import com.dradenix.tool.log.MJLogger;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is bounded by MojiRecordData, whose fields (position, id, the statics URLs, the click
 * coordinates and the replaced-avatar flag and index) supply every value these event payloads
 * carry.
 */
public class AbsAdDataControl<T extends MojiRecordData> extends BaseAdControl {
    /**
     * setAdInfo sets this back to true each time a new record is assigned.
     */
    public boolean isNeedRecordShow = true;
    private static final String TAG = "AbsAdDataControl";
    /**
     * The current ad record, null until setAdInfo runs; recordClick, recordClose and recordShow do
     * nothing while it or its position is null.
     */
    protected T t;
    /**
     * Switching on a null enum throws NullPointerException, so callers must pass a non-null
     * position; the record methods check t.position before calling. Positions without a case
     * return null, for example POS_TAB_PAGE, which has a show tag but no click tag, so clicks
     * there send no event.
     */
    protected IEVENT_TAG getClickTagFromPos(MojiAdPosition adPosition) {
        IEVENT_TAG tag;
        switch (adPosition) {
            case POS_SPLASH:
                tag = EVENT_TAG.NEW_AD_SPLASH_CLICK;
                break;
            case POS_FEED_STREAM_MIDDLE_ARTICLE:
                tag = EVENT_TAG.NEW_AD_FEEDSCOMMENT_CLICK;
                break;
            case POS_DISCOUNT_ENTRY:
                tag = EVENT_TAG.NEW_AD_WEATHER_CORNER_CLICK;
                break;
            case POS_SHARE_ENTRANCE:
                tag = EVENT_TAG.NEW_AD_SHARE_DOWN_CLICK;
                break;
            case POS_WEATHER_FRONT_PAGE_TOP:
                tag = EVENT_TAG.NEW_AD_WEATHER_BANNER1_CLICK;
                break;
            case POS_WEATHER_FRONT_PAGE_MIDDLE:
                tag = EVENT_TAG.NEW_AD_WEATHER_BANNER2_CLICK;
                break;
            case POS_WEATHER_FRONT_PAGE_BOTTOM:
                tag = EVENT_TAG.NEW_AD_WEATHER_BANNER3_CLICK;
                break;
            case POS_WEATHER_HOME_INDEX_ENTRY:
                tag = EVENT_TAG.NEW_AD_WEATHER_INDEX_CLICK;
                break;
            case POS_GAME_GATE:
                tag = EVENT_TAG.NEW_AD_GAME_FEED_CLICK;
                break;
            case POS_AIR_INDEX_MIDDLE_BANNER:
                tag = EVENT_TAG.NEW_AD_WEATHER_AIR_BANNER_CLICK;
                break;
            case POS_LOWER_DAILY_DETAILS:
                tag = EVENT_TAG.NEW_AD_DAILYDETAILS_VIEW_CLICK;
                break;
            case POS_BELOW_CITY_SELECTION:
                tag = EVENT_TAG.NEW_AD_LEFTDRAWERBOTTOM_CLICK;
                break;
            case POS_MY_PAGE_DYNAMIC_MENU:
                tag = EVENT_TAG.NEW_AD_ME_MENU1_CLICK;
                break;
            case POS_DISPLAY_WINDOW_CARD:
                tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_TAG_CLICK;
                break;
            case POS_DRESS_ASSISTANT_CARD_ONE:
                tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_CARD1_CLICK;
                break;
            case POS_DRESS_ASSISTANT_CARD_TWO:
                tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_CARD2_CLICK;
                break;

            case POS_DRESS_ASSISTANT_CARD_THREE:
                tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_CARD3_CLICK;
                break;
            case POS_FEED_STREAM_DETAILS:
                tag = EVENT_TAG.NEW_AD_WEAHTER_FEED2RECOMMEND_CLICK;
                break;
            case POS_VOICE_BROADCAST_ABOVE:
                tag = EVENT_TAG.NEW_AD_WEATHER_VOICE_UP_CLICK;
                break;
            case POS_VOICE_BROADCAST_UNDER:
                tag = EVENT_TAG.NEW_AD_WEATHER_VOICE_DOWN_CLICK;
                break;
            case POS_FEED_STREAM_INFORMATION:
                tag = EVENT_TAG.AD_NEW_FEED2_MESSAGE_CLICK;
                break;
            case POS_FEED_ARTICLE_STREAM:
                tag = EVENT_TAG.NEW_AD_FEEDSDETAIL_RECOMMEND_CLICK;
                break;
            case POS_INDEX_ARTICLE_UPPER_BANNER:
                tag = EVENT_TAG.NEW_AD_INDEX_BANNER_CLICK;
                break;
            case POS_INDEX_ARTICLE_RECOMMENDATION:
                tag = EVENT_TAG.NEW_AD_INDEX_MESSAGE_CLICK;
                break;
            case POS_AVATAR_SUIT_CLOTHES_ATTIRE:
                tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_SUIT_BODY_CLICK;
                break;
            case POS_AVATAR_SUIT_CLOTHES_PROPS:
                tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_SUIT_PROP_CLICK;
                break;
            case POS_AVATAR_SUIT_CLOTHES_CARD:
                tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_SUIT_CARD1_CLICK;
                break;
            case POS_BLOCKING_BELOW_BANNER:
                tag = EVENT_TAG.MAIN_COIN_COINHOME_LUCKCOINWINDOWS_CK;
                break;
            case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER:
                tag = EVENT_TAG.MAIN_AD_WEATHER_BANNER3_CK;
                break;
            // This and the next position take their tags from EVENT_TAG2 rather than EVENT_TAG;
            // both are assigned to an IEVENT_TAG, so one return type covers both tag sets.
            case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER_ICON:
                tag = EVENT_TAG2.MAIN_AD_ALL_15DAYSCROLLINGTEXT_CK;
                break;
            case POS_HOME_INDEX_WORD_LINK:
                tag = EVENT_TAG2.MAIN_AD_LIFE_SCROLLINGTEXT_CK;
                break;
            default:
                tag = null;
                break;
        }
        return tag;
    }


    /**
     * Covers fewer positions than the click and show maps, and the splash position maps to a skip
     * tag rather than a close tag. Any position not listed returns null, and recordClose then
     * sends nothing.
     */
    protected IEVENT_TAG getCloseTagFromPos(MojiAdPosition adPosition) {
        IEVENT_TAG tag;
        switch (adPosition) {
            case POS_SPLASH:
                tag = EVENT_TAG.NEW_AD_SPLASH_SKIP;
                break;
            case POS_FEED_STREAM_MIDDLE_ARTICLE:
                tag = EVENT_TAG.NEW_AD_FEEDSCOMMENT_CLOSE;
                break;
            case POS_WEATHER_FRONT_PAGE_TOP:
                tag = EVENT_TAG.NEW_AD_WEATHER_BANNER1_CLOSE;
                break;
            case POS_WEATHER_FRONT_PAGE_MIDDLE:
                tag = EVENT_TAG.NEW_AD_WEATHER_BANNER2_CLOSE;
                break;
            case POS_WEATHER_FRONT_PAGE_BOTTOM:
                tag = EVENT_TAG.NEW_AD_WEATHER_BANNER3_CLOSE;
                break;
            case POS_AIR_INDEX_MIDDLE_BANNER:
                tag = EVENT_TAG.NEW_AD_WEATHER_AIR_BANNER_CLOSE;
                break;
            case POS_LOWER_DAILY_DETAILS:
                tag = EVENT_TAG.NEW_AD_DAILYDETAILS_VIEW_CLOSE;
                break;
            case POS_BELOW_CITY_SELECTION:
                tag = EVENT_TAG.NEW_AD_LEFTDRAWERBOTTOM_CLOSE;
                break;
            case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER:
                tag = EVENT_TAG.MAIN_AD_WEATHER_BANNER3_CL;
                break;
            case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER_ICON:
                tag = EVENT_TAG2.MAIN_AD_ALL_15DAYSCROLLINGTEXT_CL;
                break;
            case POS_HOME_INDEX_WORD_LINK:
                tag = EVENT_TAG2.MAIN_AD_LIFE_SCROLLINGTEXT_CL;
                break;
            case POS_INDEX_ARTICLE_UPPER_BANNER:
                tag = EVENT_TAG.NEW_AD_INDEX_BANNER_CLOSE;
                break;
            default:
                tag = null;
                break;
        }
        return tag;
    }

    /**
     * Written by setClick before each click is recorded: the clicked view's context when that is
     * an Activity, otherwise the inherited mContext.
     */
    protected Context contextAd;

    /**
     * The mContext that setClick falls back to is a BaseAdControl field.
     */
    public AbsAdDataControl(Context context) {
        super(context);
    }

    /**
     * A null view, or a view whose context is not an Activity (such as an application context),
     * leaves contextAd set to mContext. The click event itself is sent by recordClick whichever
     * context is chosen.
     */
    public void setClick(View view) {
        if (view != null && view.getContext() instanceof Activity) {//避免出现不是Activity情况
            contextAd = view.getContext();
        } else {
            contextAd = mContext;
        }
        recordClick();
    }

    /**
     * The -1 order tells recordShow to send the bare ad id with no "_order" suffix.
     */
    public void recordShow() {
        recordShow(-1);
    }

    public T getAdInfo() {
        return t;
    }

    /**
     * Keeps the typed copy in t and the same object in the inherited adInfo field so both stay in
     * step. Passing null clears the record, and the record methods then return early.
     */
    public void setAdInfo(T adinfo) {
        isNeedRecordShow = true;
        t = adinfo;
        adInfo = adinfo;
    }

    /**
     * Only avatar index 1 has a click tag. Indices 2 and 3 return null, so clicks on those
     * replaced cards send no event, although getEventTagShowForReplaceAvatar gives them show tags.
     * info must be non-null because indexAvatar is read directly.
     */
    public IEVENT_TAG getEventTagClickForReplaceAvatar(T info) {
        int numberPosition = info.indexAvatar;
        if (numberPosition == 1) {
            return EVENT_TAG.NEW_AD_WEATHER_AVATAR_REPLACE_CARD1_CLICK;
        }
        return null;
    }

    /**
     * Indices 1 to 3 map to the three replaced-card show tags; any other index, including 0,
     * returns null and recordShow sends nothing.
     */
    public IEVENT_TAG getEventTagShowForReplaceAvatar(T info) {
        int numberPosition = info.indexAvatar;
        switch (numberPosition) {
            case 1:
                return EVENT_TAG.NEW_AD_WEATHER_AVATAR_REPLACE_CARD1_SHOW;
            case 2:
                return EVENT_TAG.NEW_AD_WEATHER_AVATAR_REPLACE_CARD2_SHOW;
            case 3:
                return EVENT_TAG.NEW_AD_WEATHER_AVATAR_REPLACE_CARD3_SHOW;
        }
        return null;
    }

    /**
     * The widest of the three maps: it is the only one with a tag for POS_TAB_PAGE. Unlike the
     * click and close lookups it is public.
     */
    public IEVENT_TAG getShowTagFromPos(MojiAdPosition adPosition) {
        IEVENT_TAG tag;
        switch (adPosition) {
            case POS_SPLASH:
                tag = EVENT_TAG.NEW_AD_SPLASH_SHOW;
                break;
            case POS_GAME_GATE:
                tag = EVENT_TAG.NEW_AD_GAME_FEED_SHOW;
                break;
            case POS_DISCOUNT_ENTRY:
                tag = EVENT_TAG.NEW_AD_WEATHER_CORNER_SHOW;
                break;
            case POS_FEED_STREAM_MIDDLE_ARTICLE:
                tag = EVENT_TAG.NEW_AD_FEEDSCOMMENT_SHOW;
                break;
            case POS_SHARE_ENTRANCE:
                tag = EVENT_TAG.NEW_AD_SHARE_DOWN_SHOW;
                break;
            case POS_WEATHER_FRONT_PAGE_TOP:
                tag = EVENT_TAG.NEW_AD_WEATHER_BANNER1_SHOW;
                break;
            case POS_WEATHER_FRONT_PAGE_MIDDLE:
                tag = EVENT_TAG.NEW_AD_WEATHER_BANNER2_SHOW;
                break;
            case POS_WEATHER_FRONT_PAGE_BOTTOM:
                tag = EVENT_TAG.NEW_AD_WEATHER_BANNER3_SHOW;
                break;
            case POS_WEATHER_HOME_INDEX_ENTRY:
                tag = EVENT_TAG.NEW_AD_WEATHER_INDEX_SHOW;
                break;
            case POS_AIR_INDEX_MIDDLE_BANNER:
                tag = EVENT_TAG.NEW_AD_WEATHER_AIR_BANNER_SHOW;
                break;
            case POS_LOWER_DAILY_DETAILS:
                tag = EVENT_TAG.NEW_AD_DAILYDETAILS_VIEW_SHOW;
                break;
            case POS_BELOW_CITY_SELECTION:
                tag = EVENT_TAG.NEW_AD_LEFTDRAWERBOTTOM_SHOW;
                break;
            case POS_VOICE_BROADCAST_ABOVE:
                tag = EVENT_TAG.NEW_AD_WEATHER_VOICE_UP_SHOW;
                break;
            case POS_VOICE_BROADCAST_UNDER:
                tag = EVENT_TAG.NEW_AD_WEATHER_VOICE_DOWN_SHOW;
                break;
            case POS_MY_PAGE_DYNAMIC_MENU:
                tag = EVENT_TAG.NEW_AD_ME_MENU1_SHOW;
                break;
            case POS_DISPLAY_WINDOW_CARD:
                tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_TAG_SHOW;
                break;
            case POS_DRESS_ASSISTANT_CARD_ONE:
                tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_CARD1_SHOW;
                break;
            case POS_TAB_PAGE:
                tag = EVENT_TAG.NEW_AD_TAB_SHOW;
                break;
            case POS_DRESS_ASSISTANT_CARD_TWO:
                tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_CARD2_SHOW;
                break;
            case POS_DRESS_ASSISTANT_CARD_THREE:
                tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_CARD3_SHOW;
                break;
            case POS_FEED_STREAM_DETAILS:
                tag = EVENT_TAG.NEW_AD_WEAHTER_FEED2RECOMMEND_SHOW;
                break;
            case POS_FEED_STREAM_INFORMATION:
                tag = EVENT_TAG.AD_NEW_FEED2_MESSAGE_SHOW;
                break;
            case POS_FEED_ARTICLE_STREAM:
                tag = EVENT_TAG.NEW_AD_FEEDSDETAIL_RECOMMEND_SHOW;
                break;
            case POS_INDEX_ARTICLE_UPPER_BANNER:
                tag = EVENT_TAG.NEW_AD_INDEX_BANNER_SHOW;
                break;
            case POS_INDEX_ARTICLE_RECOMMENDATION:
                tag = EVENT_TAG.NEW_AD_INDEX_MESSAGE_SHOW;
                break;
            case POS_AVATAR_SUIT_CLOTHES_ATTIRE:
                tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_SUIT_BODY_SHOW;
                break;
            case POS_AVATAR_SUIT_CLOTHES_PROPS:
                tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_SUIT_PROP_SHOW;
                break;
            case POS_AVATAR_SUIT_CLOTHES_CARD:
                tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_SUIT_CARD1_SHOW;
                break;
            case POS_BLOCKING_BELOW_BANNER:
                tag = EVENT_TAG.MAIN_COIN_COINHOME_LUCKCOINWINDOWS_SW;
                break;
            case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER:
                tag = EVENT_TAG.MAIN_AD_WEATHER_BANNER3_SW;
                break;
            case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER_ICON:
                tag = EVENT_TAG2.MAIN_AD_ALL_15DAYSCROLLINGTEXT_SW;
                break;
            case POS_HOME_INDEX_WORD_LINK:
                tag = EVENT_TAG2.MAIN_AD_LIFE_SCROLLINGTEXT_SW;
                break;
            default:
                tag = null;
                break;
        }
        return tag;
    }

    /**
     * Runs in three stages: an optional material statistic, a tag lookup, then the monitor event
     * with the click URL and optional coordinate-filled parameters.
     */
    public void recordClick() {
        if (t == null || t.position == null) {
            return;
        }
        MJLogger.d(TAG, "recordClick()  " + (t.id) + "      ,position " + (TextUtils.isEmpty(t.position.name()) ? "" : t.position.name()));
        // The material statistic is sent for every AdCommon record except the Baidu partner. It
        // comes before the tag lookup, so it goes out even when the position has no click tag.
        if (t instanceof AdCommon) {
            if (((AdCommon) t).partener != ThirdAdPartener.PARTENER_BAIDU) {
                AdMaterialStat adMaterialStat = new AdMaterialStat();
                adMaterialStat.sendCommonAdStat(false, (AdCommon) t);
            }
        }
        MJLogger.d("sea", "sea---record---click:" + t.position);
        IEVENT_TAG enumTag = null;
        // A replaced-avatar record is tagged by its indexAvatar, not by its position, so its
        // position's own click tag is never used.
        if (t.isReplaceAvatra) {
            enumTag = getEventTagClickForReplaceAvatar(t);
        } else {
            enumTag = getClickTagFromPos(t.position);
        }
        if (enumTag != null) {
            try {
                String newAdParam = t.adClickParams;
                // Placeholders are filled only when addCoordinate is 1 and there are parameters to
                // fill. For example, "w=__WIDTH__&dx=__DOWN_X__" with viewWidth 720 and down_x 35
                // becomes "w=720&dx=35". replaceAll reads its first argument as a regex, and these
                // placeholders hold only letters and underscores, so they match literally.
                if (t.addCoordinate == 1 && !TextUtils.isEmpty(newAdParam)) {
                    newAdParam = newAdParam.replaceAll("__WIDTH__", String.valueOf(t.viewWidth))
                            .replaceAll("__HEIGHT__", String.valueOf(t.adViewHeight))
                            .replaceAll("__DOWN_X__", String.valueOf(t.down_x))
                            .replaceAll("__DOWN_Y__", String.valueOf(t.down_y))
                            .replaceAll("__UP_X__", String.valueOf(t.up_x))
                            .replaceAll("__UP_Y__", String.valueOf(t.up_y));
                }
                // The payload carries mma_type "click", the use_mma flag and the click statistics
                // URL for the EventManager ad-monitor receiver.
                JSONObject object = new JSONObject();
                try {
                    object.put("mma_type", "click");
                    // use_mma is true only when monitorSendType is exactly 2; every other value
                    // sends false.
                    object.put("use_mma", t.monitorSendType == 2);
                    MJLogger.v("zdxrecord", " 点击曝光传统方式-- " + t.position + "   url--" + t.clickStaticsUrl);
                    object.put("url", t.clickStaticsUrl);
                    // Clicks are keyed by the plain ad id; there is no order suffix here, unlike
                    // recordShow.
                    EventManager.getInstance().notifEvent(enumTag, String.valueOf(t.id),
                            new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, object.toString()).setNewAdParams(newAdParam));
                } catch (JSONException e1) {
                    MJLogger.v("mma", "   " + e1.toString());
                }
            } catch (ClassCastException e) {
                MJLogger.e(TAG, e);
            }
        }
    }

    /**
     * Has no replaced-avatar branch: the tag always comes from the position. use_mma is always
     * false, mma_type is "other", and no new-ad parameters are attached.
     */
    public void recordClose() {
        if (t == null || t.position == null) {
            return;
        }
        // Reached only with a non-null record and position, which getCloseTagFromPos needs for its
        // switch.
        MJLogger.d("sea", "sea---record---close:" + t.position);
        IEVENT_TAG tag = getCloseTagFromPos(t.position);
        if (tag != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("mma_type", "other");
                object.put("use_mma", false);
                object.put("url", t.closeStaticsUrl);
                EventManager.getInstance().notifEvent(tag, String.valueOf(t.id),
                        new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, object.toString()));
            } catch (JSONException e1) {
                MJLogger.v("mma", "   " + e1.toString());
            }
        }
    }

    /**
     * @param order appended to the ad id as "_order"; -1 appends nothing
     */
    public void recordShow(int order) {
        if (t != null && t.position != null) {
            IEVENT_TAG tag = null;
            if (t.isReplaceAvatra) {
                tag = getEventTagShowForReplaceAvatar(t);
            } else {
                tag = getShowTagFromPos(t.position);
            }
            if (tag != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("mma_type", "show");
                    object.put("use_mma", t.monitorSendType == 2);
                    // Chooses the show URL: skipListShowMonitoring when paramsLinkNode exists and
                    // AdDispatcher.isVilidOpenTypeParam accepts its object; otherwise
                    // showStaticsUrl. The two branches otherwise send the same tag, id and
                    // adShowParams.
                    if (t.paramsLinkNode != null && AdDispatcher.isVilidOpenTypeParam(t.paramsLinkNode.getObj())) {
                        object.put("url", t.skipListShowMonitoring);
                        MJLogger.d("zdxrecord111", "sea---record---show:" + t.position + "    " + t.id + "  多级曝光监测展示-- " + t.skipListShowMonitoring + "  " + (t instanceof AdCommon && !TextUtils.isEmpty(((AdCommon) t).title) ? ((AdCommon) t).title : ""));
                        EventManager.getInstance().notifEvent(tag, t.id + (order != -1 ? "_" + order : ""),
                                new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, object.toString()).setNewAdParams(t.adShowParams));
                    } else {
                        // Default path, also taken when paramsLinkNode is null, so the ordinary
                        // showStaticsUrl is reported.
                        object.put("url", t.showStaticsUrl);
                        MJLogger.d("zdxrecord111", "sea---record---show:" + t.position + "   " + t.id + "    默认曝光监测展示--  " + t.showStaticsUrl + "    " + (t instanceof AdCommon && !TextUtils.isEmpty(((AdCommon) t).title) ? ((AdCommon) t).title : ""));
                        EventManager.getInstance().notifEvent(tag, t.id + (order != -1 ? "_" + order : ""),
                                new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, object.toString()).setNewAdParams(t.adShowParams));
                    }
                } catch (JSONException e1) {
                    // A JSONException logs and drops the show event, because the send sits inside
                    // the same try.
                    MJLogger.v("mma", "   " + e1.toString());
                }
            }
        }
    }

    public void setL(UnifiedInterstitialADListener l2) {
    }
}
