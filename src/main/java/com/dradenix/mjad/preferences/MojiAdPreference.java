/*
 * Stores the ad module's settings and counters in one private preference store, named from
 * PreferenceNameEnum.MOJI_AD. Each value sits under a KeyConstant key, or under a key built by
 * joining a constant name with an ad name, ad id or layer id. Most methods are get/set pairs that
 * supply a default when nothing is saved. Id lists are kept as comma-joined text through
 * saveLongList/getLongList and saveStringList/getStringList, and maps go through Gson. Daily
 * counters compare a stored timestamp with now by local day (localDay) and restart when the day
 * has changed. Blocking counts work as read-modify-write: a caller reads them with a
 * get...BlockFrequency method and hands the same object back to the matching save method, which
 * adds one.
 */
package com.dradenix.mjad.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dradenix.base.adDownloadStat.AdAppConversionEventData;
import com.dradenix.mjad.base.data.AdBlockingFrequencyInfo;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;
import com.dradenix.tool.preferences.core.PreferenceNameEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MojiAdPreference extends BasePreferences {
    /**
     * The constants double as storage keys through IPreferKey. Methods that build a key by
     * concatenation use the constant's name, because this enum does not override toString, as in
     * CACHE_AD_CLEAR_TIME + adName or layerResId + LAYER_TIME_OUT.name(). Renaming a constant
     * therefore leaves values saved under the old name unread.
     */
    private enum KeyConstant implements IPreferKey {
        SPLASH_REQUEST_WAIT_TIME,// 启屏广告最大请求等待时间(ms)
        SPLASH_AD_TODAY_SHOW_IDS,//本地启屏广告当天展示ids
        SPLASH_AD_SHOWED_IDS,//本地启屏广告展示过的ids
        SPLASH_AD_SHOW_COUNT,//本地启屏广告展示的天数
        SPLASH_AD_REQUEST_TIME,//本地启屏广告存储时间,如果是同一天请求，不用重置展示过的ids
        SPLASH_AD_DOWANLOAD_IDS,//进入页面是占用本地启屏广告，广告未展示完毕，但是下载下来后点进详情页停留时间未满，最后退出app后需要标示下次显示的策略
        SPLASH_AD_NEED_STAT_COUNT,//是否统计本地启屏广告展示过的ids信息

        //有关广告缓存数据的管理--------------------------------
        CACHE_AD_CLEAR_TIME, //缓存广告上次清理时间
        MOJI_AD_CLOSE_TIME, //用户关闭广告的时间信息

        //有些广告的逻辑结构通过eventConfig_mjad拿来数据就能清理，有些广告不是，这里需要本地保存下来广告的另外逻辑
        SPLASH_AD_LAST_SHOW_ID,//上次启屏广告展示广告id
        WEATHER_BG_AD_BLUR_URL,//首页背景广告，需要存储模糊处理的背景图url，如果发现没有再进行处理
        AVATAR_CARD_AD_SHOW_TIME,//动态皮肤锦鲤 卡片数据今日展示的时间
        AVATAR_CARD_AD_FIRST_SHOW_TIME,//动态皮肤锦鲤 卡片数据第一次被展示的时间
        BG_DYNAMIC_AD_LOCAL_TIME,// 非自营动态皮肤，用户本地存储的动态皮肤判断过期的时间
        CLEAR_VIDEO_TIME, //启动时，清理过期的视频皮肤
        DEFAULT_DIR_CLEAR_TIME, //清理默认皮肤和未使用的订阅皮肤的时间
        SPLASH_CLEAR_TIME, //清理大于一个月的启屏缓存时间
        CLEAR_BG_AD_LOCAL_TIME, // 背景广告缓存清理时间
        APP_FIRST_RUN_TIME, //首次启动时间（秒）

        COMBINED_AVATAR_COUNT, //上次缓存的带水印皮肤个数
        SHOW_AD_INDEX, // 展示广告所处的位置的索引
        IS_FIRST_START, // 是否是第一次启动皮肤

        SUIT_CLOTHES_IDS, //用户订阅了哪个穿搭
        SUIT_CLOTHES_ID_WITH_CITY, //用户订阅了哪个穿搭
        LAST_SUIT_CLOTH_SUCCESS_TIME, //最近一次成功的订阅了时间
        VIP_LAST_TOUCH_TIME, //VIP最近一次触摸背景时间
        GET_VIP_BY_REWARDVIDEO, //是否通过激励视频获取过vip
        SETTINT_USER_OPERATE_BG, //记录用户点击不喜欢皮肤后的反馈的枚举
        CLEAR_DYNAMIC_MONA_TIME, //清理莫奈的动态广告
        ME_BLOCKING_TOTAL_FREQUENCY,//"我的"页面当天展示总次数
        ME_BLOCKING_BRAND_FREQUENCY,//"我的"页面当天品牌广展示总次数
        ME_BLOCKING_API_FREQUENCY,//"我的"页面当天api广告展示总次数
        ME_BLOCKING_SDK_FREQUENCY,//"我的"页面当天第三方sdk广告展示总次数
        ME_BLOCKING_FREQUENCY_SAVETIME,//保存"我的"页面数据的时间
        WEATHER_BLOCKING_TOTAL_FREQUENCY,//"首页背景"当天展示总次数
        WEATHER_BLOCKING_BRAND_FREQUENCY,//"首页背景"当天品牌广展示总次数
        WEATHER_BLOCKING_API_FREQUENCY,//"首页背景"当天api广告展示总次数
        WEATHER_BLOCKING_SDK_FREQUENCY,//"首页背景"当天第三方sdk广告展示总次数
        WEATHER_BLOCKING_FREQUENCY_SAVETIME,//保存"首页背景"页面数据的时间
        DISASTER_SUBJECT_BLOCKING_TOTAL_FREQUENCY,//"灾害专题"展示总次数
        DISASTER_SUBJECT_BLOCKING_BRAND_FREQUENCY,//"灾害专题"品牌广展示总次数
        DISASTER_SUBJECT_BLOCKING_API_FREQUENCY,//"灾害专题"api广告展示总次数
        DISASTER_SUBJECT_BLOCKING_SDK_FREQUENCY,//"灾害专题"第三方sdk广告展示总次数
        DISASTER_SUBJECT_BLOCKING_FREQUENCY_SAVETIME,//保存"灾害专题"页面数据的时间
        CLEAR_WEATHER_EGG_TIME, //清除各种彩蛋皮肤的时间
        AD_APP_CONVERSION_EVENT_DATAS, // 双链转化
        IF_SHOW_SPLASH_FROM_NOTIFICATION, // 第三方通知栏打开app记录是否在启屏页显示广告
        POS_FEED_STREAM_MIDDLE_ARTICLE_IDS,    //pos_feed_stream_middle_article本地缓存的id列表，用,分隔
        POS_LOWER_DAILY_DETAILS_IDS,    //pos_lower_daily_details本地缓存的id列表，用,分隔
        POS_WEATHER_FRONT_PAGE_BOTTOM_IDS,    //pos_weather_front_page_bottom本地缓存的id列表，用,分隔
        POS_WEATHER_FRONT_PAGE_MIDDLE_IDS,    //pos_weather_front_page_middle本地缓存的id列表，用,分隔
        POS_DISCOUNT_ENTRY_IDS,    //pos_discount_entry本地缓存的id列表，用,分隔
        POS_VOICE_BROADCAST_ABOVE_IDS,    //pos_voice_broadcast_above本地缓存的id列表，用,分隔
        POS_VOICE_BROADCAST_UNDER_IDS,    //pos_voice_broadcast_under本地缓存的id列表，用,分隔
        POS_SHARE_ENTRANCE_IDS,    //pos_share_entrance本地缓存的id列表，用,分隔
        POS_BELOW_CITY_SELECTION_IDS,    //pos_below_city_selection本地缓存的id列表，用,分隔
        NEW_BG_EXIST_CACHE,  //动动短视频广告，保存已存在的资源
        SCREEN_LOCK_FREQUNCY, //锁屏广告的投放频次
        SCREEN_LOCK_FREQUNCY_UPDATE_TIME, //锁屏广告的投放频次的更新时间，同一天内的更新，可以刷新，不同天要清空已展示的频次
        SCREEN_LOCK_FREQUNCY_HAS_SHOW, //已经请求的锁屏广告的个数
        SCREEN_LOCK_FREQUNCY_LASTRECORD_TIME, //上一次记录已请求的锁屏频次的时间
        SCREEN_LOCK_AD_DATA, //请求锁屏广告的数据存起来
        SCREEN_LOCK_AD_SHOWING, //记录锁屏广告正在显示后台刷新的时候请求新广告数据
        LOCK_SHOW_INTERVAL, //锁屏广告的展示间隔
        LOCK_SHOW_INTERVAL_UPDATE_TIME, //锁屏广告的展示间隔的更新时间，同一天内的更新，可以刷新，不同天要清空已展示的次数
        LOCK_SHOW_INTERVAL_LAST_UPDATE_TIME, //锁屏广告的已展示次数的上次更新的时间
        LOCK_SHOW_INTERVAL_ALREADY, //锁屏广告的已经展示的次数
        MAIN_FEED_TOP_BANNER_FREQUENCY, //首页下拉banner投放频次
        MAIN_FEED_TOP_BANNER_FREQUENCY_TIME, //首页下拉banner投放频次的设置时间
        MAIN_FEED_TOP_BANNER_FREQUENCY_DO_INCREASE, //首页下拉banner本次是否要增长
        EFFECTIVE_TIME, //缓存广告有效期 时间单位小时
        IS_OPEN_BIDDING, //是否开启竞价请求
        MAIN_FEED_TOP_BANNER_FREQUENCY_DO_INCREASE_TIME, //首页下拉banner本次增长是时间
        LAYER_TIME_OUT, //指定layer在各种拉取时的耗时时长
        LAYER_IS_SYNC_ASYNC, //指定layer的拉取是否异步
        BIDDING_GDT_APPID, // 广点通竞价广告AppID
        BIDDING_24_STATUS, // 24小时预报顶部banner广告有无被竞价过的标识
        BIDDING_24_GDT_REQUESTID, // 24小时预报顶部banner广告ID -- 广点通
        BIDDING_24_TT_REQUESTID, // 24小时预报顶部banner广告ID -- 头条
        WINNER_ID, // 竞价广告显示源
        WINNER_ECPM, // 竞价广告底价
    }

    /**
     * Passes the given context straight to BasePreferences.
     */
    public MojiAdPreference(Context context) {
        super(context);
    }

    /**
     * Uses the app-wide context from AppDelegate, so this store can be built where no Context is
     * at hand.
     */
    public MojiAdPreference() {
        super(AppDelegate.getAppContext());
    }

    /**
     * Hands the access mode to the base class; MODE_PRIVATE keeps the store readable only by this
     * app.
     */
    @Override
    public int getFileMode() {
        return Context.MODE_PRIVATE;
    }

    /**
     * Name of the preference store this class reads and writes, taken from
     * PreferenceNameEnum.MOJI_AD.
     */
    @Override
    public String getPreferenceName() {
        return PreferenceNameEnum.MOJI_AD.toString();
    }

    public void setSplashRequestWaitTime(int waitTime) {
        setInt(KeyConstant.SPLASH_REQUEST_WAIT_TIME, waitTime);
    }

    public int getSplashRequestWaitTime() {
        // Falls back to 2000 when no wait time has been saved; per the key's note the unit is
        // milliseconds.
        return getInt(KeyConstant.SPLASH_REQUEST_WAIT_TIME, 2000);
    }

    //通过运营后台的API请求的数据，logId,如果是多个用,分隔
    public void saveTodaySplashAdIds(List<Long> ids) {
        // Kept as comma-joined text by saveLongList, so [11, 42] is stored as "11,42," and a null
        // or empty list is stored as "".
        saveLongList(KeyConstant.SPLASH_AD_TODAY_SHOW_IDS, ids);
    }

    //通过运营后台的API请求的数据，logId,如果是多个用,分隔
    public List<Long> getTodaySplashAdIds() {
        // Decoded by getLongList; when nothing was saved the result is an empty list, never null.
        return getLongList(KeyConstant.SPLASH_AD_TODAY_SHOW_IDS, "");
    }

    //本地已经展示过的启屏广告的，logId,如果是多个用,分隔
    public void saveShowedSplashAdIds(List<Long> ids) {
        // Replaces the whole stored list. To add one id a caller must read with
        // getShowedSplashAdIds, add to that list and save it back.
        saveLongList(KeyConstant.SPLASH_AD_SHOWED_IDS, ids);
    }

    //本地已经展示过的启屏广告的，logId,如果是多个用,分隔
    public List<Long> getShowedSplashAdIds() {
        // Same decoding as getTodaySplashAdIds, but on a separate key, so the today list and the
        // showed list never overwrite each other.
        return getLongList(KeyConstant.SPLASH_AD_SHOWED_IDS, "");
    }

    //本地已经展示过的启屏广告的天数
    public void saveSplashShowCount(int count) {
        setInt(KeyConstant.SPLASH_AD_SHOW_COUNT, count);
    }

    //本地已经展示过的启屏广告的天数
    public int getSplashShowCount() {
        // 0 until saveSplashShowCount has been called.
        return getInt(KeyConstant.SPLASH_AD_SHOW_COUNT, 0);
    }

    //保存启屏广告请求时间
    public void saveSplashRequestTime(long time) {
        // Stored as given; nothing here converts the time unit, so readers must use whatever unit
        // the caller wrote.
        setLong(KeyConstant.SPLASH_AD_REQUEST_TIME, time);
    }

    public long getSplashRequestTime() {
        // 0 when no request time was ever saved.
        return getLong(KeyConstant.SPLASH_AD_REQUEST_TIME, 0);
    }

    /**
     * 清除下载启屏广告ids
     */
    public void clearDownloadSplashAdIds() {
        // Only removes the entry; later reads of that key see their default value.
        remove(KeyConstant.SPLASH_AD_DOWANLOAD_IDS);
    }


    /**
     * 判断当天是否需要展示统计过数据的启屏广告
     */
    public boolean isNeedStatSplashCount() {
        // Defaults to true, so the answer stays yes until saveNeedStatSplashCount(false) is
        // called.
        return getBoolean(KeyConstant.SPLASH_AD_NEED_STAT_COUNT, true);
    }

    public void saveNeedStatSplashCount(boolean isNeed) {
        setBoolean(KeyConstant.SPLASH_AD_NEED_STAT_COUNT, isNeed);
    }

    /**
     * 保存缓存广告清理时间
     */
    public void saveClearCacheAdTime(String adName, long time) {
        // The key is the constant name with adName appended, so adName "feed" gives
        // "CACHE_AD_CLEAR_TIMEfeed" and each ad name gets its own entry. The time is written as
        // decimal text through the inherited editor, and apply() puts the change into effect.
        mEditor.putString(KeyConstant.CACHE_AD_CLEAR_TIME + adName, String.valueOf(time));
        mEditor.apply();
    }

    /**
     * 获取缓存广告清理时间
     */
    public long getClearCacheAdTime(String adName) {
        // Reads the same concatenated key. Missing or empty text gives 0, and text that is not a
        // whole number makes Long.parseLong throw NumberFormatException.
        String time = getString(KeyConstant.CACHE_AD_CLEAR_TIME + adName, "");
        if (!TextUtils.isEmpty(time)) {
            return Long.parseLong(time);
        }
        return 0;
    }

    /**
     * 保存缓存的广告，用户关闭的广告信息,记录什么时候关闭的广告
     */
    public void saveMojiCloseAdInfo(String adName, long time) {
        // Same per-ad-name key scheme as saveClearCacheAdTime, but with the MOJI_AD_CLOSE_TIME
        // prefix, so close times and clear times never collide.
        mEditor.putString(KeyConstant.MOJI_AD_CLOSE_TIME + adName, String.valueOf(time));
        mEditor.apply();
    }

    /**
     * 获取缓存的广告，用户关闭的广告信息
     */
    public long getMojiCloseAdInfo(String adName) {
        // 0 when no close time was ever recorded for this ad name; non-numeric text would throw
        // from Long.parseLong.
        String time = getString(KeyConstant.MOJI_AD_CLOSE_TIME + adName, "");
        if (!TextUtils.isEmpty(time)) {
            return Long.parseLong(time);
        }
        return 0;
    }

    /**
     * 保存启屏广告清理时间
     */
    public void saveSplashClearTime(long time) {
        // Overwrites the previous clear time on every call.
        setLong(KeyConstant.SPLASH_CLEAR_TIME, time);
    }

    /**
     * 获取启屏广告清理时间
     */
    public long getSplashClearTime() {
        // 0 when splash clearing has never been recorded.
        return getLong(KeyConstant.SPLASH_CLEAR_TIME, 0);
    }

    public void saveSplashAdShowLastId(long id) {
        // Overwrites the previous id on every call; only the latest shown id is kept.
        setLong(KeyConstant.SPLASH_AD_LAST_SHOW_ID, id);
    }

    public long getSplashAdShowLastId() {
        // 0 when no splash ad id has been recorded.
        return getLong(KeyConstant.SPLASH_AD_LAST_SHOW_ID, 0);
    }

    public void saveWeatherBgAdBlurUrl(String adBlurUrl) {
        // Stores the single latest URL; saving a new one replaces the old.
        setString(KeyConstant.WEATHER_BG_AD_BLUR_URL, adBlurUrl);
    }

    public String getWeatherBgAdBlurUrl() {
        // Empty string when no blurred URL was saved, which lets a caller detect that blurring has
        // not been done yet.
        return getString(KeyConstant.WEATHER_BG_AD_BLUR_URL, "");
    }

    public void saveAvatarCardAdShowTime(String adName, long time) {
        // Per-ad-name key with the AVATAR_CARD_AD_SHOW_TIME prefix, overwritten on every call.
        mEditor.putString(KeyConstant.AVATAR_CARD_AD_SHOW_TIME + adName, String.valueOf(time));
        mEditor.apply();
    }

    public long getAvatarCardAdShowTime(String adName) {
        // 0 for an ad name that has no show time saved.
        String time = getString(KeyConstant.AVATAR_CARD_AD_SHOW_TIME + adName, "");
        if (!TextUtils.isEmpty(time)) {
            return Long.parseLong(time);
        }
        return 0;
    }

    public void saveAvatarCardAdFirstShowTime(String adName, long time) {
        // The prefix differs from saveAvatarCardAdShowTime, so later show-time writes leave the
        // first-show time alone. This method itself overwrites any first time already saved, so
        // callers must check getAvatarCardAdFirstShowTime before writing.
        mEditor.putString(KeyConstant.AVATAR_CARD_AD_FIRST_SHOW_TIME + adName, String.valueOf(time));
        mEditor.apply();
    }

    public long getAvatarCardAdFirstShowTime(String adName) {
        // 0 when no first show was recorded for this ad name.
        String time = getString(KeyConstant.AVATAR_CARD_AD_FIRST_SHOW_TIME + adName, "");
        if (!TextUtils.isEmpty(time)) {
            return Long.parseLong(time);
        }
        return 0;
    }

    public void saveDynamicAdDeadline(Map<String, Long> deadlineData) {
        // A null map leaves the stored data untouched, while an empty map is saved as "{}".
        if (deadlineData == null) {
            return;
        }
        Gson gson = new Gson();
        // The whole map becomes one JSON object from ad key to deadline and replaces what was
        // stored.
        String data = gson.toJson(deadlineData);
        setString(KeyConstant.BG_DYNAMIC_AD_LOCAL_TIME, data);
    }

    public Map<String, Long> getDynamicAdDeadline() {
        String data = getString(KeyConstant.BG_DYNAMIC_AD_LOCAL_TIME, null);
        // Missing or empty text returns a new empty HashMap instead of null, so callers can
        // iterate the result directly.
        if (TextUtils.isEmpty(data)) {
            return new HashMap<>();
        }
        Gson gson = new Gson();
        // The TypeToken keeps the generic Map<String, Long> type, so Gson builds Long values for
        // the deadlines.
        return gson.fromJson(data, new TypeToken<Map<String, Long>>() {
        }.getType());
    }

    public void saveClearVideoTime(long time) {
        // Overwrites the last video clear time.
        setLong(KeyConstant.CLEAR_VIDEO_TIME, time);
    }

    public long getClearVideoTime() {
        // 0 until a video clear time has been saved.
        return getLong(KeyConstant.CLEAR_VIDEO_TIME, 0);
    }

    public void saveDefaultDirClearTime(long time) {
        // Overwrites the last default-directory clear time.
        setLong(KeyConstant.DEFAULT_DIR_CLEAR_TIME, time);
    }

    public long getDefaultDirClearTime() {
        return getLong(KeyConstant.DEFAULT_DIR_CLEAR_TIME, 0);
    }

    public void saveClearBgAdTime(long time) {
        // Overwrites the last background-ad clear time.
        setLong(KeyConstant.CLEAR_BG_AD_LOCAL_TIME, time);
    }

    public long getClearBgAdTime() {
        return getLong(KeyConstant.CLEAR_BG_AD_LOCAL_TIME, 0);
    }

    public void saveAppFirstRunTime() {
        // Stores seconds rather than milliseconds: 5,432 ms since the epoch becomes 5 through
        // integer division. Each call overwrites the value, so a caller must write it only once to
        // keep the first run.
        setLong(KeyConstant.APP_FIRST_RUN_TIME, System.currentTimeMillis() / 1000L);
    }

    public long getAppFirstRunTime() {
        // 0 until saveAppFirstRunTime has run; the value is in seconds, unlike the other stored
        // times.
        return getLong(KeyConstant.APP_FIRST_RUN_TIME, 0);
    }

    public int getCombinedAvatarCount() {
        // 0 when no count has been cached.
        return getInt(KeyConstant.COMBINED_AVATAR_COUNT, 0);
    }

    public void setCombinedAvatarCount(int count) {
        setInt(KeyConstant.COMBINED_AVATAR_COUNT, count);
    }

    public void setShowAdIndex(int index) {
        setInt(KeyConstant.SHOW_AD_INDEX, index);
    }

    public int getShowAdIndex() {
        // 0 when no index has been saved.
        return getInt(KeyConstant.SHOW_AD_INDEX, 0	);
    }

    public void setIsFirstStart(boolean isFirstStart) {
        setBoolean(KeyConstant.IS_FIRST_START, isFirstStart);
    }

    public boolean getIsFirstStart() {
        // Reads true until setIsFirstStart(false) is stored.
        return getBoolean(KeyConstant.IS_FIRST_START, true);
    }

    public void setSuitClothesIDs(List<Long> ids) {
        // Uses the same comma-joined encoding as the splash id lists and replaces the whole list.
        saveLongList(KeyConstant.SUIT_CLOTHES_IDS, ids);
    }

    /**
     * 获取订阅的穿搭景点ID
     */
    public List<Long> getSuitClothesIDs() {
        // Empty list when nothing has been saved.
        return getLongList(KeyConstant.SUIT_CLOTHES_IDS, "");
    }

    public void setSuitClothesIdWithCity(Map<String, Long> data) {
        Gson gson = new Gson();
        // Gson turns the whole map into one JSON object; a null map is stored as the text "null".
        setString(KeyConstant.SUIT_CLOTHES_ID_WITH_CITY, gson.toJson(data));
    }

    /**
     * 获取订阅的穿搭城市ID
     */
    public Map<String, Long> getSuitClothesIdWithCity() {
        Gson gson = new Gson();
        // The default argument repeats the same read with "" as its default, so the net effect is
        // a read of this key that defaults to "".
        String json = getString(KeyConstant.SUIT_CLOTHES_ID_WITH_CITY, (getString(KeyConstant.SUIT_CLOTHES_ID_WITH_CITY, "")));
        // When nothing is saved the text is empty and Gson yields null for an empty document, so
        // callers can get null here rather than an empty map.
        return gson.fromJson(json, new TypeToken<Map<String, Long>>() {
        }.getType());
    }

    public long getLastSuitClothSuccessTime() {
        // 0 until a successful subscription time has been saved.
        return getLong(KeyConstant.LAST_SUIT_CLOTH_SUCCESS_TIME, 0);
    }

    public void setLastSuitClothSuccessTime(long time) {
        setLong(KeyConstant.LAST_SUIT_CLOTH_SUCCESS_TIME, time);
    }

    public long getLastVipMaskTouchTime() {
        // 0 when no touch time has been stored.
        return getLong(KeyConstant.VIP_LAST_TOUCH_TIME, 0);
    }

    public void setLastVipMaskTouchTime(long time) {
        setLong(KeyConstant.VIP_LAST_TOUCH_TIME, time);
    }

    public boolean gainVipByRewardVideo() {
        // False until recordGainVipByRewardVideo has been called.
        return getBoolean(KeyConstant.GET_VIP_BY_REWARDVIDEO, false);
    }

    public void recordGainVipByRewardVideo() {
        // One-way flag: nothing in this class sets it back to false.
        setBoolean(KeyConstant.GET_VIP_BY_REWARDVIDEO, true);
    }

    public void saveUserOperateBg(int operateType) {
        setInt(KeyConstant.SETTINT_USER_OPERATE_BG, operateType);
    }

    public int getUserOperateBg() {
        // Falls back to 2 when no feedback type has been stored.
        return getInt(KeyConstant.SETTINT_USER_OPERATE_BG, 2);
    }

    public void setClearDynamicMonaTime(long clearDynamicMonaTime) {
        setLong(KeyConstant.CLEAR_DYNAMIC_MONA_TIME, clearDynamicMonaTime);
    }

    public long getClearDynamicMonaTime() {
        // 0 when no clear time has been saved.
        return getLong(KeyConstant.CLEAR_DYNAMIC_MONA_TIME, 0);
    }

    /**
     * 保存我的页面数据
     */
    public void saveMeBlockingFrequency(AdBlockingFrequencyInfo resultData, MojiAdPositionStat
            mojiAdPositionStat) {
        // Null data writes nothing, not even the save time.
        if (resultData == null) {
            return;
        }
        // resultData should hold the counts read earlier by getMeBlockFrequency. The total always
        // goes up by one, and exactly one of brand, sdk or api goes up by one according to the
        // stat. Example: total 2, brand 1, api 0, sdk 1 with AD_THIRD_SDK_PRIORITY stores 3, 1, 0,
        // 2.
        if (mojiAdPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
            setInt(KeyConstant.ME_BLOCKING_TOTAL_FREQUENCY, resultData.getTotal_frequency() + 1);
            setInt(KeyConstant.ME_BLOCKING_BRAND_FREQUENCY, resultData.getBrand_frequency() + 1);
            setInt(KeyConstant.ME_BLOCKING_API_FREQUENCY, resultData.getApi_frequency());
            setInt(KeyConstant.ME_BLOCKING_SDK_FREQUENCY, resultData.getSdk_frequency());
        } else if (mojiAdPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            setInt(KeyConstant.ME_BLOCKING_TOTAL_FREQUENCY, resultData.getTotal_frequency() + 1);
            setInt(KeyConstant.ME_BLOCKING_BRAND_FREQUENCY, resultData.getBrand_frequency());
            setInt(KeyConstant.ME_BLOCKING_API_FREQUENCY, resultData.getApi_frequency());
            setInt(KeyConstant.ME_BLOCKING_SDK_FREQUENCY, resultData.getSdk_frequency() + 1);
        } else if (mojiAdPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
            setInt(KeyConstant.ME_BLOCKING_TOTAL_FREQUENCY, resultData.getTotal_frequency() + 1);
            setInt(KeyConstant.ME_BLOCKING_BRAND_FREQUENCY, resultData.getBrand_frequency());
            setInt(KeyConstant.ME_BLOCKING_API_FREQUENCY, resultData.getApi_frequency() + 1);
            setInt(KeyConstant.ME_BLOCKING_SDK_FREQUENCY, resultData.getSdk_frequency());
        }
        // A stat outside the three handled, null included, writes no counts but still refreshes
        // the save time, so the counts already stored are treated as today's on the next read.
        setLong(KeyConstant.ME_BLOCKING_FREQUENCY_SAVETIME, System.currentTimeMillis());
    }

    /**
     * 获取我的页面屏蔽数据
     */
    public AdBlockingFrequencyInfo getMeBlockFrequency() {
        AdBlockingFrequencyInfo result = new AdBlockingFrequencyInfo();
        // Defaults to now, so a store that was never saved counts as today's and yields the stored
        // ints, which default to 0.
        long startTime = getLong(KeyConstant.ME_BLOCKING_FREQUENCY_SAVETIME, System.currentTimeMillis());
        Date startTimeDate = new Date(startTime);
        // When the save time falls on another day, the stored counts are not read and the freshly
        // constructed object comes back, so daily counts restart without clearing storage.
        if (AdUtil.isToday(startTimeDate)) {//如果是今天的数据
            result.setTotal_frequency(getInt(KeyConstant.ME_BLOCKING_TOTAL_FREQUENCY, 0));
            result.setBrand_frequency(getInt(KeyConstant.ME_BLOCKING_BRAND_FREQUENCY, 0));
            result.setApi_frequency(getInt(KeyConstant.ME_BLOCKING_API_FREQUENCY, 0));
            result.setSdk_frequency(getInt(KeyConstant.ME_BLOCKING_SDK_FREQUENCY, 0));
        }
        return result;
    }

    /**
     * 保存首页背景广告数据
     */
    public void saveWeatherBlockingFrequency(AdBlockingFrequencyInfo resultData, MojiAdPositionStat
            mojiAdPositionStat) {
        // Same scheme as saveMeBlockingFrequency but on the WEATHER_ keys, so counts for the two
        // pages never mix.
        if (resultData == null) {
            return;
        }
        // Example: total 4, brand 2, api 1, sdk 1 with AD_THIRD_API_PRIORITY stores 5, 2, 2, 1.
        if (mojiAdPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
            setInt(KeyConstant.WEATHER_BLOCKING_TOTAL_FREQUENCY, resultData.getTotal_frequency() + 1);
            setInt(KeyConstant.WEATHER_BLOCKING_BRAND_FREQUENCY, resultData.getBrand_frequency() + 1);
            setInt(KeyConstant.WEATHER_BLOCKING_API_FREQUENCY, resultData.getApi_frequency());
            setInt(KeyConstant.WEATHER_BLOCKING_SDK_FREQUENCY, resultData.getSdk_frequency());
        } else if (mojiAdPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            setInt(KeyConstant.WEATHER_BLOCKING_TOTAL_FREQUENCY, resultData.getTotal_frequency() + 1);
            setInt(KeyConstant.WEATHER_BLOCKING_BRAND_FREQUENCY, resultData.getBrand_frequency());
            setInt(KeyConstant.WEATHER_BLOCKING_API_FREQUENCY, resultData.getApi_frequency());
            setInt(KeyConstant.WEATHER_BLOCKING_SDK_FREQUENCY, resultData.getSdk_frequency() + 1);
        } else if (mojiAdPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
            setInt(KeyConstant.WEATHER_BLOCKING_TOTAL_FREQUENCY, resultData.getTotal_frequency() + 1);
            setInt(KeyConstant.WEATHER_BLOCKING_BRAND_FREQUENCY, resultData.getBrand_frequency());
            setInt(KeyConstant.WEATHER_BLOCKING_API_FREQUENCY, resultData.getApi_frequency() + 1);
            setInt(KeyConstant.WEATHER_BLOCKING_SDK_FREQUENCY, resultData.getSdk_frequency());
        }
        // The save time is refreshed even when the stat matched none of the branches.
        setLong(KeyConstant.WEATHER_BLOCKING_FREQUENCY_SAVETIME, System.currentTimeMillis());
    }

    /**
     * 获取首页背景屏蔽数据
     */
    public AdBlockingFrequencyInfo getWeatherBlockFrequency() {
        AdBlockingFrequencyInfo result = new AdBlockingFrequencyInfo();
        // Missing save time defaults to now, so the first read returns the zero defaults rather
        // than skipping the read.
        long startTime = getLong(KeyConstant.WEATHER_BLOCKING_FREQUENCY_SAVETIME, System.currentTimeMillis());
        Date startTimeDate = new Date(startTime);
        // A save time from an earlier day returns the object as constructed and leaves the old
        // counts in storage until the next save overwrites them.
        if (AdUtil.isToday(startTimeDate)) {//如果是今天的数据
            result.setTotal_frequency(getInt(KeyConstant.WEATHER_BLOCKING_TOTAL_FREQUENCY, 0));
            result.setBrand_frequency(getInt(KeyConstant.WEATHER_BLOCKING_BRAND_FREQUENCY, 0));
            result.setApi_frequency(getInt(KeyConstant.WEATHER_BLOCKING_API_FREQUENCY, 0));
            result.setSdk_frequency(getInt(KeyConstant.WEATHER_BLOCKING_SDK_FREQUENCY, 0));
        }
        return result;
    }

    public void setClearWeatherEggTime(long clearWeatherEggTime) {
        setLong(KeyConstant.CLEAR_WEATHER_EGG_TIME, clearWeatherEggTime);
    }

    public long getClearWeatherEggTime() {
        // 0 when no weather egg clear time has been saved.
        return getLong(KeyConstant.CLEAR_WEATHER_EGG_TIME, 0);
    }

    public int getEffectiveTime() {
        // 0 when no lifetime has been saved; per the key's note the unit is hours.
        return getInt(KeyConstant.EFFECTIVE_TIME, 0);
    }

    public void setEffectiveTime(int time) {
        setInt(KeyConstant.EFFECTIVE_TIME, time);
    }

    public void saveAdAppConversionEventData(Map<String, AdAppConversionEventData> adAppConversionEventDataHash) {
        // A null map is ignored and keeps what was stored; an empty map stores "{}".
        if (adAppConversionEventDataHash != null) {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject();
            Iterator<String> iterator = adAppConversionEventDataHash.keySet().iterator();
            while (iterator.hasNext()) {
                try {
                    String key = iterator.next();
                    // Each value is first turned into JSON text by Gson and then stored as a
                    // string inside the outer JSONObject, so the stored form is an object whose
                    // values are JSON strings. A JSONException on one key is printed, that key is
                    // skipped and the rest are still saved.
                    jsonObject.put(key, gson.toJson(adAppConversionEventDataHash.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            MJLogger.d("syf", "saveAdAppConversionEventDataHash:" + jsonObject.toString());
            // Replaces the whole stored set on every save.
            setString(KeyConstant.AD_APP_CONVERSION_EVENT_DATAS, jsonObject.toString());
        }
    }

    public Map<String, AdAppConversionEventData> getAdAppConversionEventData() {
        String datas = getString(KeyConstant.AD_APP_CONVERSION_EVENT_DATAS, "");
        MJLogger.d("syf", "getAdAppConversionEventDataHash:" + datas);
        final Gson gson = new Gson();
        try {
            Map<String, AdAppConversionEventData> adAppConversionEventDataHash = new HashMap<>();
            // Nothing saved gives an empty map.
            if (!TextUtils.isEmpty(datas)) {
                JSONObject jsonObject = new JSONObject(datas);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Reverses the nesting done by saveAdAppConversionEventData: the outer value
                    // is read as a string and Gson parses that string into
                    // AdAppConversionEventData.
                    adAppConversionEventDataHash.put(key, gson.fromJson(jsonObject.getString(key), AdAppConversionEventData.class));
                }
            }
            return adAppConversionEventDataHash;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException while parsing the outer object or reading a key drops the whole result,
        // so callers must handle both null and an empty map.
        return null;
    }

    /**
     * 本地广告投放从第三方通知栏打开位置
     */
    public void setIfShowSplashFromNotification(boolean show) {
        setBoolean(KeyConstant.IF_SHOW_SPLASH_FROM_NOTIFICATION, show);
    }

    /**
     * 记录 本地广告投放从第三方通知栏打开位置
     */
    public boolean getIfShowSplashFromNotification() {
        // False until setIfShowSplashFromNotification(true) is stored.
        return getBoolean(KeyConstant.IF_SHOW_SPLASH_FROM_NOTIFICATION, false);
    }

    public List<Long> getCaheAdIdsByAdPos(MojiAdPosition adPos) {
        // Returns null, not an empty list, for a null position or one with no cache key, so
        // callers can tell "not cached here" from "cached but no ids".
        if (adPos == null) {
            return null;
        }
        IPreferKey key = getKeyForPosition(adPos);
        if (key == null) {
            return null;
        }
        if (TextUtils.isEmpty(key.name())) {
            return null;
        }
        // A mapped position with nothing saved returns an empty list.
        return getLongList(key, "");
    }

    public void saveCaheAdIdsByAdPos(MojiAdPosition adPos, List<Long> ids) {
        // A null or unmapped position is a silent no-op.
        if (adPos == null) {
            return;
        }
        IPreferKey key = getKeyForPosition(adPos);
        if (key == null) {
            return;
        }
        if (TextUtils.isEmpty(key.name())) {
            return;
        }
        // Overwrites the entire id list for that position.
        saveLongList(key, ids);
    }

    //根据广告位获取本地缓存广告id列表对应的key
    private IPreferKey getKeyForPosition(MojiAdPosition adPos) {
        if (adPos == null) {
            return null;
        }
        // Each of the nine listed positions has its own KeyConstant. Adding a cached position
        // needs both a new constant and a case here; without them the getter returns null and the
        // save does nothing.
        switch (adPos) {
            case POS_FEED_STREAM_MIDDLE_ARTICLE:
                return KeyConstant.POS_FEED_STREAM_MIDDLE_ARTICLE_IDS;
            case POS_LOWER_DAILY_DETAILS:
                return KeyConstant.POS_LOWER_DAILY_DETAILS_IDS;
            case POS_WEATHER_FRONT_PAGE_BOTTOM:
                return KeyConstant.POS_WEATHER_FRONT_PAGE_BOTTOM_IDS;
            case POS_WEATHER_FRONT_PAGE_MIDDLE:
                return KeyConstant.POS_WEATHER_FRONT_PAGE_MIDDLE_IDS;
            case POS_DISCOUNT_ENTRY:
                return KeyConstant.POS_DISCOUNT_ENTRY_IDS;
            case POS_VOICE_BROADCAST_ABOVE:
                return KeyConstant.POS_VOICE_BROADCAST_ABOVE_IDS;
            case POS_VOICE_BROADCAST_UNDER:
                return KeyConstant.POS_VOICE_BROADCAST_UNDER_IDS;
            case POS_SHARE_ENTRANCE:
                return KeyConstant.POS_SHARE_ENTRANCE_IDS;
            case POS_BELOW_CITY_SELECTION:
                return KeyConstant.POS_BELOW_CITY_SELECTION_IDS;
            default://需要缓存的为其它广告，或者不需要缓存的广告，直接返回空
                return null;
        }
    }

    /**
     * Splits on commas and skips empty pieces, so the trailing comma from saveLongList and a
     * stored "" both decode cleanly: "11,42," gives [11, 42]. A piece that is not a whole number
     * makes Long.parseLong throw NumberFormatException out to the caller.
     */
    private List<Long> getLongList(IPreferKey key, String defaultValue) {
        List<Long> result = new ArrayList<>();
        String longStr = getString(key, defaultValue);
        if (!TextUtils.isEmpty(longStr)) {
            String[] longDatas = longStr.split(",");
            for (String tmp : longDatas) {
                if (!TextUtils.isEmpty(tmp)) {
                    result.add(Long.parseLong(tmp));
                }
            }
        }
        return result;
    }

    private void saveLongList(IPreferKey key, List<Long> datas) {
        // Null or empty input stores "", which getLongList reads back as an empty list.
        if (datas == null || datas.isEmpty()) {
            set(key, "");
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (Long tmp : datas) {
                // Null entries are skipped and every id is followed by a comma, so [7, null, 9]
                // becomes "7,9,".
                if (tmp == null) {
                    continue;
                }
                stringBuilder.append(tmp.toString());
                stringBuilder.append(",");
            }
            set(key, stringBuilder.toString());
        }
    }

    /**
     * 保存最新的背景
     */
    public void setNewBgExistCache(String id) {
        // Read-append-write on the same comma-joined text that getNewBgExistCacheList decodes.
        List<String> cacheList = getNewBgExistCacheList();
        // With nothing stored, the id is written as-is without a trailing comma, for example "a".
        // The next new id rewrites it through saveStringList as "a,b,".
        if (cacheList == null || cacheList.isEmpty()) {
            setString(KeyConstant.NEW_BG_EXIST_CACHE, id);
        } else {
            // A duplicate id leaves the stored text unchanged.
            if (cacheList.contains(id)) {
                return;
            }
            cacheList.add(id);
            saveStringList(KeyConstant.NEW_BG_EXIST_CACHE, cacheList);
        }
    }

    public String getNewBgExistCache() {
        // Returns the raw stored text, trailing comma included, unlike getNewBgExistCacheList.
        return getString(KeyConstant.NEW_BG_EXIST_CACHE, "");
    }

    public List<String> getNewBgExistCacheList() {
        // Empty list when nothing is stored.
        return getStringList(KeyConstant.NEW_BG_EXIST_CACHE, "");
    }

    /**
     * Same splitting as getLongList but keeps strings. Ids must not contain commas, since a comma
     * inside one splits it into separate entries on read.
     */
    private List<String> getStringList(IPreferKey key, String defaultValue) {
        List<String> stringArrayList = new ArrayList<>();
        String str = getString(key, defaultValue);
        if (!TextUtils.isEmpty(str)) {
            String[] stringDatas = str.split(",");
            for (String tmp : stringDatas) {
                if (!TextUtils.isEmpty(tmp)) {
                    stringArrayList.add(tmp);
                }
            }
        }
        return stringArrayList;
    }

    private void saveStringList(IPreferKey newBgExistCache, List<String> cacheList) {
        // Null or empty input stores "", so the next setNewBgExistCache call takes the first-id
        // branch again.
        if (cacheList == null || cacheList.isEmpty()) {
            set(newBgExistCache, "");
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (String tmp : cacheList) {
                // Null and empty entries are skipped, so they never produce an empty slot between
                // commas.
                if (TextUtils.isEmpty(tmp)) {
                    continue;
                }
                if (tmp != null) {
                    stringBuilder.append(tmp);
                    stringBuilder.append(",");
                }
            }
            set(newBgExistCache, stringBuilder.toString());
        }
    }

    /**
     * 设置是否正在展示锁屏广告
     */
    public void setScreenLockAdShowing(boolean isShowing) {
        setBoolean(KeyConstant.SCREEN_LOCK_AD_SHOWING, isShowing);
    }

    /**
     * 获取是否锁屏广告正在显示
     */
    public boolean getScreenLockAdShowing() {
        // False until setScreenLockAdShowing(true) is stored.
        return getBoolean(KeyConstant.SCREEN_LOCK_AD_SHOWING, false);
    }

    /**
     * 设置锁屏广告请求数据
     */
    public void setScreenLockAd(String adData) {
        setString(KeyConstant.SCREEN_LOCK_AD_DATA, adData);
    }

    public String getScreenLockAd1() {
        // Always returns an empty string without reading the store; the saved data is read by
        // getScreenLockAd.
        return "";
    }

    /**
     * 获取锁屏广告请求数据
     */
    public String getScreenLockAd() {
        // Empty string when no lock-screen ad data has been saved.
        return getString(KeyConstant.SCREEN_LOCK_AD_DATA, "");
    }

    /**
     * SCREEN_LOCK_FREQUNCY  设置锁屏广告投放的频次
     * 需要看之前设置的时间，同一天可以继续添加，不同一天，需要清空已展示的次数
     */
    public void setScreenLockFrequncy(int frequncy) {
        long updateTime = getLong(KeyConstant.SCREEN_LOCK_FREQUNCY_UPDATE_TIME, 0);//上次更新时间
        // Day numbers are whole local days since the epoch, so the "same day" test flips at local
        // midnight. A missing update time
        // reads as 0, an epoch day, so the first call ever always resets the shown count.
        int nowDay = localDay(System.currentTimeMillis());
        int lastUpdateDay = localDay(updateTime);
        MJLogger.v("LockScreen", " 更新频次  数值-- " + frequncy + "    上次更新频次时间 - " + updateTime + "  ," +
                "本次更新跟上次更新 " + (nowDay == lastUpdateDay ? "是" : "不是") + "同一天  " + (nowDay == lastUpdateDay ? "不需要" : "需要") + "重置数据");
        // On a new local day the shown count is zeroed before the new frequency is stored; within
        // the same day an update keeps counting from what was already shown.
        if (nowDay != lastUpdateDay) {
            setScreenLockFrequncyHasShow(0);
            setLong(KeyConstant.SCREEN_LOCK_FREQUNCY_LASTRECORD_TIME, System.currentTimeMillis());
        }
        setInt(KeyConstant.SCREEN_LOCK_FREQUNCY, frequncy);
        // Stamping the update time makes a second call later the same day keep the shown count.
        setLong(KeyConstant.SCREEN_LOCK_FREQUNCY_UPDATE_TIME, System.currentTimeMillis());
    }

    /**
     * SCREEN_LOCK_FREQUNCY  获取锁屏广告投放的频次
     */
    public int getScreenLockFrequncy() {
        // 0 when no frequency has been set.
        return getInt(KeyConstant.SCREEN_LOCK_FREQUNCY, 0);
    }

    /**
     * SCREEN_LOCK_FREQUNCY_HAS_SHOW  设置已经投放量
     */
    public void setScreenLockFrequncyHasShow(int frequncyHasShow) {
        MJLogger.v("LockScreen", " 1111111111111 已经展示的次数--- " + frequncyHasShow);
        setInt(KeyConstant.SCREEN_LOCK_FREQUNCY_HAS_SHOW, frequncyHasShow);
        // Every explicit set also stamps LASTRECORD_TIME, which addScreenLockFrequncyHasShow uses
        // to decide whether the stored count belongs to today.
        setLong(KeyConstant.SCREEN_LOCK_FREQUNCY_LASTRECORD_TIME, System.currentTimeMillis());
    }


    /**
     * 锁屏广告展示次数自增1
     */
    public void addScreenLockFrequncyHasShow() {
        int hasShow = getScreenLockFrequncyHasShow();
        // The day check here uses LASTRECORD_TIME, which each set or add of the shown count
        // refreshes, not the frequency's UPDATE_TIME.
        long updateTime = getLong(KeyConstant.SCREEN_LOCK_FREQUNCY_LASTRECORD_TIME, 0);//上次更新时间
        int nowDay = localDay(System.currentTimeMillis());
        int lastUpdateDay = localDay(updateTime);
        String log = "22222222 已经展示的次数--- " + hasShow + "  总次数-" + getScreenLockFrequncy() + "   是否是同一天数据 -- " + lastUpdateDay + "   " + nowDay + "        ";
        if (nowDay != lastUpdateDay) {//最后更新视频不是今天，就是更新数据
            hasShow = 1;
        }

        MJLogger.v("LockScreen", log + hasShow + "    now0- " + System.currentTimeMillis());
        // Stores hasShow + 1 within the same local day and 1 on a new day, so the assignment above
        // only changes what is logged. Example: 3 stored earlier today gives 4; 3 stored yesterday
        // gives 1. With no record yet the last day is the epoch day, so the first call stores 1.
        setInt(KeyConstant.SCREEN_LOCK_FREQUNCY_HAS_SHOW, nowDay == lastUpdateDay ? hasShow + 1 : 1);
        MJLogger.v("LockScreen", "33333333 存储后 已经展示的次数--- " + getScreenLockFrequncyHasShow() + "  总次数-" + getScreenLockFrequncy() + "   是否是同一天数据 -- " + lastUpdateDay + "   " + nowDay);
        // Stamping now keeps the next call on the same day incrementing instead of restarting at
        // 1.
        setLong(KeyConstant.SCREEN_LOCK_FREQUNCY_LASTRECORD_TIME, System.currentTimeMillis());
    }

    /**
     * SCREEN_LOCK_FREQUNCY_HAS_SHOW  获取已经投放量
     */
    public int getScreenLockFrequncyHasShow() {
        // 0 when no shown count has been stored.
        return getInt(KeyConstant.SCREEN_LOCK_FREQUNCY_HAS_SHOW, 0);
    }

    /**
     * 设置锁屏广告启屏间隔
     */
    public void setLockShowInterval(int interval) {
        long updateTime = getLong(KeyConstant.LOCK_SHOW_INTERVAL_UPDATE_TIME, 0);//上次更新时间
        // Same local day arithmetic as setScreenLockFrequncy; a missing update time counts as the
        // epoch day and forces the already-shown count back to 0.
        int nowDay = localDay(System.currentTimeMillis());
        int lastUpdateDay = localDay(updateTime);
        MJLogger.v("LockScreen", " 更新间隔  数值-- " + interval + "    上次更新频次时间 - " + updateTime + "  ," +
                "本次更新跟上次更新 " + (nowDay == lastUpdateDay ? "是" : "不是") + "同一天  " + (nowDay == lastUpdateDay ? "不需要" : "需要") + "重置数据");
        // A new day resets the already-shown count through setLockIntervalAlreadyCount, which also
        // stamps LAST_UPDATE_TIME.
        if (nowDay != lastUpdateDay) {
            setLockIntervalAlreadyCount(0);
            setLong(KeyConstant.LOCK_SHOW_INTERVAL_LAST_UPDATE_TIME, System.currentTimeMillis());
        }
        setInt(KeyConstant.LOCK_SHOW_INTERVAL, interval);
        // Stamping the update time keeps later same-day interval updates from resetting the count.
        setLong(KeyConstant.LOCK_SHOW_INTERVAL_UPDATE_TIME, System.currentTimeMillis());
    }

    /**
     * 获取锁屏广告启屏间隔
     */
    public int getLockShowInterval() {
        // 0 when no interval has been set.
        return getInt(KeyConstant.LOCK_SHOW_INTERVAL, 0);
    }

    /**
     * 设置锁屏广告已经展示的次数
     */
    public void setLockIntervalAlreadyCount(int count) {
        setInt(KeyConstant.LOCK_SHOW_INTERVAL_ALREADY, count);
        // The stamp lets addLockIntervalAlreadyCount treat this count as today's.
        setLong(KeyConstant.LOCK_SHOW_INTERVAL_LAST_UPDATE_TIME, System.currentTimeMillis());
    }

    /**
     * 增加锁屏广告展示的次数 ,自增加1
     */
    public void addLockIntervalAlreadyCount() {
        int count = getLockIntervalAlreadyCount();
        // The day check uses LAST_UPDATE_TIME, the stamp refreshed by every set or add of the
        // already-shown count.
        long updateTime = getLong(KeyConstant.LOCK_SHOW_INTERVAL_LAST_UPDATE_TIME, 0);//上次更新时间
        int nowDay = localDay(System.currentTimeMillis());
        int lastUpdateDay = localDay(updateTime);
        String log = "频次间隔 22222222 已经展示的次数--- " + count + "  总次数-" + getLockShowInterval() + "   是否是同一天数据 -- " + lastUpdateDay + "   " + nowDay + "        ";
        if (nowDay != lastUpdateDay) {//最后更新视频不是今天，就是更新数据
            count = 1;
        }
        MJLogger.v("LockScreen", log + count + "    now0- " + System.currentTimeMillis());
        // Same rule as addScreenLockFrequncyHasShow: count + 1 within the same local day, otherwise
        // 1, and the earlier assignment only affects the log text.
        setInt(KeyConstant.LOCK_SHOW_INTERVAL_ALREADY, nowDay == lastUpdateDay ? count + 1 : 1);
        MJLogger.v("LockScreen", "33333333 存储后 已经展示的次数--- " + getLockIntervalAlreadyCount() + "  总次数-" + getLockShowInterval() + "   是否是同一天数据 -- " + lastUpdateDay + "   " + nowDay);
        // Stamping now keeps further same-day calls incrementing.
        setLong(KeyConstant.LOCK_SHOW_INTERVAL_LAST_UPDATE_TIME, System.currentTimeMillis());
    }


    /**
     * 获取锁屏广告已经展示的次数
     */
    public int getLockIntervalAlreadyCount() {
        // 0 when no count has been stored.
        return getInt(KeyConstant.LOCK_SHOW_INTERVAL_ALREADY, 0);
    }

    /**
     * Converts epoch milliseconds to a day number in the device's default time zone. The zone's
     * offset at that instant, daylight saving included, is added before dividing by 86400000, the
     * milliseconds in a day. Example: at UTC+8, 17:00 UTC on epoch day 10 is 01:00 local on the
     * next day, so the result is 11, not 10.
     */
    private static int localDay(long millis) {
        return (int) ((millis + TimeZone.getDefault().getOffset(millis)) / 86400000L);
    }

    /**
     * 设置首页下拉banner的活动次数
     */
    public void setMainFeedTopBannerFrequency(int count) {
        // The time is stamped before the count. Nothing here restarts the count on a new day, so
        // freshness must be judged from getMainFeedTopBannerFrequencyTime.
        setLong(KeyConstant.MAIN_FEED_TOP_BANNER_FREQUENCY_TIME, System.currentTimeMillis());
        setInt(KeyConstant.MAIN_FEED_TOP_BANNER_FREQUENCY, count);
    }

    /**
     * 获取首页下拉banner的活动次数
     */
    public int getMainFeedTopBannerFrequency() {
        // 0 when no frequency has been set.
        return getInt(KeyConstant.MAIN_FEED_TOP_BANNER_FREQUENCY, 0);
    }

    public long getMainFeedTopBannerFrequencyTime() {
        // 0 when setMainFeedTopBannerFrequency has never run.
        return getLong(KeyConstant.MAIN_FEED_TOP_BANNER_FREQUENCY_TIME, 0);
    }

    /**
     * 设置首页下拉banner的活动次数本次是否增长
     */
    public void setMainFeedTopBannerFrequencyIncrease(boolean isIncrease) {
        // Same pattern: the time is stamped with each flag write, so
        // getMainFeedTopBannerFrequencyIncreaseTime tells when the flag was last set.
        setLong(KeyConstant.MAIN_FEED_TOP_BANNER_FREQUENCY_DO_INCREASE_TIME, System.currentTimeMillis());
        setBoolean(KeyConstant.MAIN_FEED_TOP_BANNER_FREQUENCY_DO_INCREASE, isIncrease);
    }

    /**
     * 获取首页下拉banner的活动次数,这次是否进行了过增长
     */
    public boolean getMainFeedTopBannerFrequencyIncrease() {
        // False when the flag has never been set.
        return getBoolean(KeyConstant.MAIN_FEED_TOP_BANNER_FREQUENCY_DO_INCREASE, false);
    }

    /**
     * 首页下拉banner上次设置是否增长的时间
     */
    public long getMainFeedTopBannerFrequencyIncreaseTime() {
        return getLong(KeyConstant.MAIN_FEED_TOP_BANNER_FREQUENCY_DO_INCREASE_TIME, 0);
    }

    /**
     * 设置竞价开启状态，1为开启
     */
    public void setOpenBidding(int isOpenBidding) {
        // Only 1 turns bidding on; 0, 2 or any other value stores false.
        setBoolean(KeyConstant.IS_OPEN_BIDDING, isOpenBidding == 1);
    }

    /**
     * 竞价是否开启
     *
     * @return true - 开启，false - 未开启
     */
    public boolean isOpenBidding() {
        // False until setOpenBidding(1) has been stored.
        return getBoolean(KeyConstant.IS_OPEN_BIDDING, false);
    }

    /**
     * 设置动态分层的拉取耗时时长
     */
    public void saveLayerTimeOut(int layerResId, int time) {
        // The key is the layer id's text followed by the constant name, so layer 7 gives
        // "7LAYER_TIME_OUT", one entry per layer.
        setInt(layerResId + KeyConstant.LAYER_TIME_OUT.name(), time);
    }

    /**
     * 获取动态分层的拉取耗时时长
     */
    public int getLayerTimeOut(int layerResId) {
        // 0 for a layer with no saved time.
        return getInt(layerResId + KeyConstant.LAYER_TIME_OUT.name(), 0);
    }

    /**
     * 设置动态分层是否异步拉取
     */
    public void saveIsSyncAsync(int layerResId, boolean isAsync) {
        // Same per-layer scheme, so layer 7 uses "7LAYER_IS_SYNC_ASYNC".
        setBoolean(layerResId + KeyConstant.LAYER_IS_SYNC_ASYNC.name(), isAsync);
    }

    /**
     * 获取动态分层是否异步拉取
     */
    public boolean getIsSyncAsync(int layerResId) {
        // False for a layer that was never saved.
        return getBoolean(layerResId + KeyConstant.LAYER_IS_SYNC_ASYNC.name(), false);
    }

    /**
     * 设置竞价广告GDT AppId
     *
     * @param appid appid
     */
    public void setBiddingGDTAppId(String appid) {
        setString(KeyConstant.BIDDING_GDT_APPID, appid);
    }

    public String getBiddingGDTAppId() {
        // Returns a fixed fallback string when no app id has been saved.
        return getString(KeyConstant.BIDDING_GDT_APPID, "YOUR_GDT_APP_ID");
    }

    /**
     * 设置竞价标识
     *
     * @param adPos  adPos 当前调用广告位
     * @param status 竞价状态
     */
    public void setBiddingStatus(MojiAdPosition adPos, int status) {
        // Only POS_TWENTY_FOUR_FORECAST_TOP_BANNER has storage, and every other position is
        // ignored. adPos must not be null, since switching on a null enum throws
        // NullPointerException.
        switch (adPos) {
            case POS_TWENTY_FOUR_FORECAST_TOP_BANNER:
                setInt(KeyConstant.BIDDING_24_STATUS, status);
                break;
            default:
                break;
        }
    }

    /**
     * 获取竞价标识
     *
     * @param adPos adPos 当前调用广告位
     * @return 竞价状态，默认0
     */
    public int getBiddingStatus(MojiAdPosition adPos) {
        // Any position other than the 24-hour banner always gives 0, whatever was saved; a null
        // adPos throws as in setBiddingStatus.
        switch (adPos) {
            case POS_TWENTY_FOUR_FORECAST_TOP_BANNER:
                return getInt(KeyConstant.BIDDING_24_STATUS, 0);
            default:
                return 0;
        }
    }

    /**
     * 设置竞价广告GDT RequestId
     *
     * @param adPos       adPos 当前调用广告位
     * @param requestId   requestId
     */
    public void setBiddingGDTRequestId(MojiAdPosition adPos, String requestId) {
        // Writes only for the 24-hour banner; other positions drop the id.
        switch (adPos) {
            case POS_TWENTY_FOUR_FORECAST_TOP_BANNER:
                setString(KeyConstant.BIDDING_24_GDT_REQUESTID, requestId);
                break;
            default:
                break;
        }
    }

    /**
     * 获取竞价广告GDT RequestId
     *
     * @param adPos       adPos 当前调用广告位
     * @return requestId  requestId
     */
    public String getBiddingGDTRequestId(MojiAdPosition adPos) {
        // The 24-hour banner falls back to a fixed string when nothing is saved, and other
        // positions always get "".
        switch (adPos) {
            case POS_TWENTY_FOUR_FORECAST_TOP_BANNER:
                return getString(KeyConstant.BIDDING_24_GDT_REQUESTID, "YOUR_GDT_PLACEMENT_ID");
            default:
                return "";
        }
    }

    /**
     * 设置竞价广告TT RequestId
     *
     * @param adPos       adPos 当前调用广告位
     * @param requestId   requestId
     */
    public void setBiddingTTRequestId(MojiAdPosition adPos, String requestId) {
        // Writes only for the 24-hour banner, under a key separate from the GDT request id.
        switch (adPos) {
            case POS_TWENTY_FOUR_FORECAST_TOP_BANNER:
                setString(KeyConstant.BIDDING_24_TT_REQUESTID, requestId);
                break;
            default:
                break;
        }
    }

    /**
     * 获取竞价广告TT RequestId
     *
     * @param adPos       adPos 当前调用广告位
     * @return requestId  requestId
     */
    public String getBiddingTTRequestId(MojiAdPosition adPos) {
        // The 24-hour banner falls back to a fixed string when nothing is saved, and other
        // positions always get "".
        switch (adPos) {
            case POS_TWENTY_FOUR_FORECAST_TOP_BANNER:
                return getString(KeyConstant.BIDDING_24_TT_REQUESTID, "YOUR_TT_CODE_ID");
            default:
                return "";
        }
    }

    /**
     * 设置竞价广告竞价获胜方
     *
     * @param adId   广告ID
     * @param winnerId   竞争获胜方
     */
    public void saveWinnerId(String adId, int winnerId) {
        // The key is WINNER_ID with adId appended, so adId "abc" uses "WINNER_IDabc", one entry
        // per ad.
        setInt(KeyConstant.WINNER_ID + adId, winnerId);
    }

    /**
     * 获得竞价广告竞价获胜方
     *
     * @param adId        广告ID
     * @return winnerId   竞价获胜方
     */
    public int getWinnerId(String adId) {
        // Falls back to 5 when nothing was saved for that ad id.
        return getInt(KeyConstant.WINNER_ID + adId, 5);
    }

    /**
     * 设置竞价广告底价
     *
     * @param adId       广告ID
     * @param winnerECPM 竞价获胜底价
     */
    public void saveWinnerEcpm(String adId, double winnerECPM) {
        // Per-ad key WINNER_ECPM + adId, written through the base class's double setter.
        setDouble(KeyConstant.WINNER_ECPM + adId, winnerECPM);
    }

    /**
     * 获得竞价广告底价
     *
     * @param adId        广告ID
     * @return winnerID  竞价获胜底价
     */
    public double getWinnerEcpm(String adId) {
        // Returns -1 when nothing was saved for that ad id.
        return getDouble(KeyConstant.WINNER_ECPM + adId, -1d);
    }
}
