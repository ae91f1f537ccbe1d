/*
 * Receives the outcome of one ad request and delivers at most one onSuccess or onFailed, guarded
 * by the synchronized finished flag. When the constructing thread had a Looper and needMainThread
 * is true, delivery is posted to a Handler on that Looper; otherwise the abstract callbacks run
 * directly on whichever thread reported the result. startTime arms an optional CountDownTimer
 * that, on expiry, reports TIMEOUT through the same guarded path and drops the session's entry
 * from AdSocketManager's callback map. The remaining methods translate AdCommonInterface protocol
 * values into local data objects and enums, with fixed fallbacks for null or unrecognised input.
 */
package com.dradenix.mjad.base.network;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.data.AdBlockingFrequencyInfo;
import com.dradenix.mjad.base.data.AdIconInfo;
import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.network.inter.RequestCallback;
import com.dradenix.mjad.base.network.socket.AdSocketManager;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdOpenType;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.enumdata.MojiAdSdkType;
import com.dradenix.mjad.enumdata.MojiAdShowType;
import com.dradenix.mjad.enumdata.MojiAdSkipType;
import com.dradenix.mjad.reddot.data.AdRedDot;
import com.dradenix.mjad.statistics.AdRateOfRequestParams;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;

/**
 * 通过setNeedMainThread来决定，是否使用主线程进行回调
 */
public abstract class AdRequestCallback<E> implements RequestCallback {

    /**
     * When false, startTime does nothing, so no timeout is ever reported and the request waits for
     * a real result.
     */
    private boolean timeOutEnabled = true;
    private boolean needMainThread = true;
    /**
     * Default of 5000 ms, used by startTime(String) and quoted in the timeout statistics
     * description.
     */
    private long totalTime = 5 * 1000;
    /**
     * Created lazily on the first startTime and then reused; later restarts cancel and start this
     * same instance.
     */
    private CountDownTimer timer;
    //记录请求标记
    public String sessionId;
    /**
     * One-way flag. It is never reset, so each instance delivers at most one result, and every
     * onHandler call after the first is ignored.
     */
    private boolean finished;
    /**
     * 在创建线程的Looper上进行回调的处理器
     */
    private CallbackHandler handler;

    /**
     * Creates a new asynchronous callback.
     */
    public AdRequestCallback() {
        // myLooper is null on a plain worker thread. In that case handler stays null, and every
        // result is delivered directly on the reporting thread whatever needMainThread says.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            handler = new CallbackHandler(looper);
        } else {
            MJLogger.i("AdRequestCallback", "current Thread have not Looper!");
        }

    }


    /**
     * Stops a running countdown so onFinish does not fire; it does nothing if startTime never
     * created a timer.
     */
    public void cancelTime() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Synchronized because success, failure and timeout can arrive on different threads. Only the
     * first caller gets true, and every later caller gets false.
     */
    private synchronized boolean markFinished() {
        if (finished) {
            return false;
        }
        finished = true;
        return true;
    }

    /**
     * Null input, or any value other than the two listed, falls back to SKIPIN.
     */
    public MojiAdSkipType getAdCommonSkipType(AdCommonInterface.SkipType skipType) {
        if (skipType != null) {
            switch (skipType) {
                case SKIPIN:
                    return MojiAdSkipType.SKIPIN;
                case SKIPOUT:
                    return MojiAdSkipType.SKIPOUT;
                default:
                    break;
            }
        }
        return MojiAdSkipType.SKIPIN;
    }

    /**
     * iconInfo must not be null, because its getters are called without a check.
     */
    public AdIconInfo getAdIconInfo(AdCommonInterface.IconInfo iconInfo) {
        AdIconInfo mojiAdIconInfo = new AdIconInfo();
        mojiAdIconInfo.iconId = iconInfo.getIconId();
        mojiAdIconInfo.iconUrl = iconInfo.getIconUrl();
        mojiAdIconInfo.width = iconInfo.getWidth();
        mojiAdIconInfo.height = iconInfo.getHeight();
        return mojiAdIconInfo;
    }

    /**
     * Reuses the icon holder for an image, so the image id and url land in the iconId and iconUrl
     * fields.
     */
    public AdIconInfo getAdImageIconInfo(AdCommonInterface.ImageInfo iconInfo) {
        AdIconInfo mojiAdIconInfo = new AdIconInfo();
        mojiAdIconInfo.iconId = iconInfo.getImageId();
        mojiAdIconInfo.iconUrl = iconInfo.getImageUrl();
        mojiAdIconInfo.width = iconInfo.getWidth();
        mojiAdIconInfo.height = iconInfo.getHeight();
        return mojiAdIconInfo;
    }

    /**
     * Null input gives an AdImageInfo with default field values, never null.
     */
    public AdImageInfo getAdImageInfo(AdCommonInterface.ImageInfo imageInfo) {
        AdImageInfo adImageInfo = new AdImageInfo();
        if (imageInfo != null) {
            adImageInfo.imageId = imageInfo.getImageId();
            adImageInfo.imageUrl = imageInfo.getImageUrl();
            adImageInfo.width = imageInfo.getWidth();
            adImageInfo.height = imageInfo.getHeight();
        }
        return adImageInfo;
    }

    /**
     * Returns null for null input, so callers must check. The end time is multiplied by 1000L in
     * long arithmetic, so, for example, 90 becomes 90000 without int overflow.
     */
    public AdRedDot getAdRedDot(AdCommonInterface.RedDot redDot) {
        AdRedDot mRedDot = null;
        if (redDot != null) {
            mRedDot = new AdRedDot();
            mRedDot.redDotID = redDot.getRedDotID();
            mRedDot.isShowRedDot = redDot.getIsShowRedDot();
            mRedDot.endTime = redDot.getEndTime() * 1000L;
        }
        return mRedDot;
    }

    /**
     * Null input gives an empty info object rather than null.
     */
    public AdBlockingFrequencyInfo getBlockRequency(AdCommonInterface.BlockingFrequency blockingFrequency) {
        AdBlockingFrequencyInfo adBlockingFrequency = new AdBlockingFrequencyInfo();
        if (blockingFrequency != null) {
            adBlockingFrequency.setTotal_frequency(blockingFrequency.getTotalFrequency());
            adBlockingFrequency.setApi_frequency(blockingFrequency.getApiFrequency());
            adBlockingFrequency.setBrand_frequency(blockingFrequency.getBrandFrequency());
            adBlockingFrequency.setSdk_frequency(blockingFrequency.getSdkFrequency());
            adBlockingFrequency.setPosition_id(blockingFrequency.getPositionId());
        }
        return adBlockingFrequency;
    }

    /**
     * HTTP maps to 1 and MMA to 2; null or any other value gives -99.
     */
    public int getMojiAdMonitorType(AdCommonInterface.MonitorSend monitorSend) {
        if (monitorSend != null) {
            switch (monitorSend) {
                case HTTP:
                    return 1;
                case MMA:
                    return 2;
                default:
                    break;
            }
        }
        return -99;
    }

    /**
     * Returns null for null input or any position not listed below, so callers must handle null.
     * Most cases map to the local constant of the same name.
     */
    public MojiAdPosition getMojiAdPosition(AdCommonInterface.AdPosition position) {
        if (position != null) {
            switch (position) {
                //开屏广告
                case POS_SPLASH:
                    return MojiAdPosition.POS_SPLASH;
                //游戏查询入口
                case POS_GAME_GATE:
                    return MojiAdPosition.POS_GAME_GATE;
                // 折扣查询入口
                case POS_DISCOUNT_ENTRY:
                    return MojiAdPosition.POS_DISCOUNT_ENTRY;
                //语音播报挂件，上
                case POS_VOICE_BROADCAST_ABOVE:
                    return MojiAdPosition.POS_VOICE_BROADCAST_ABOVE;
                // 分享入口
                case POS_SHARE_ENTRANCE:
                    return MojiAdPosition.POS_SHARE_ENTRANCE;
                // 语音播报挂件，下
                case POS_VOICE_BROADCAST_UNDER:
                    return MojiAdPosition.POS_VOICE_BROADCAST_UNDER;
                // 天气首页顶部底图
                case POS_WEATHER_FRONT_PAGE_TOP:
                    return MojiAdPosition.POS_WEATHER_FRONT_PAGE_TOP;
                // 天气首页中间卡片
                case POS_WEATHER_FRONT_PAGE_MIDDLE:
                    return MojiAdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE;
                //15日天气顶部banner
                case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER:
                    return MojiAdPosition.POS_FIFTEEN_DAY_FORECAST_TOP_BANNER;
                //24小时天气顶部banner
                case POS_TWENTY_FOUR_FORECAST_TOP_BANNER:
                    return MojiAdPosition.POS_TWENTY_FOUR_FORECAST_TOP_BANNER;
                //天气首页底部banner
                case POS_WEATHER_FRONT_PAGE_BOTTOM:
                    return MojiAdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM;
                // 天气首页指数入口
                case POS_WEATHER_HOME_INDEX_ENTRY:
                    return MojiAdPosition.POS_WEATHER_HOME_INDEX_ENTRY;
                //城市选择
                case POS_BELOW_CITY_SELECTION:
                    return MojiAdPosition.POS_BELOW_CITY_SELECTION;
                // 我的页面动态菜单
                case POS_MY_PAGE_DYNAMIC_MENU:
                    return MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU;
                // 时光中间文章
                case POS_FEED_STREAM_MIDDLE_ARTICLE:
                    return MojiAdPosition.POS_FEED_STREAM_MIDDLE_ARTICLE;
                // 时光详情页
                case POS_FEED_STREAM_DETAILS:
                    return MojiAdPosition.POS_FEED_STREAM_DETAILS;
                //tab
                case POS_TAB_PAGE:
                    return MojiAdPosition.POS_TAB_PAGE;
                // 穿衣助手底部卡片1
                case POS_DRESS_ASSISTANT_CARD_ONE:
                    return MojiAdPosition.POS_DRESS_ASSISTANT_CARD_ONE;
                //穿衣助手底部卡片2
                case POS_DRESS_ASSISTANT_CARD_TWO:
                    return MojiAdPosition.POS_DRESS_ASSISTANT_CARD_TWO;
                //穿衣助手底部卡片3
                case POS_DRESS_ASSISTANT_CARD_THREE:
                    return MojiAdPosition.POS_DRESS_ASSISTANT_CARD_THREE;
                // 橱窗卡片
                case POS_DISPLAY_WINDOW_CARD:
                    return MojiAdPosition.POS_DISPLAY_WINDOW_CARD;
                // 空气详情中间位置广告
                case POS_AIR_INDEX_MIDDLE_BANNER:
                    return MojiAdPosition.POS_AIR_INDEX_MIDDLE_BANNER;
                //时光信息流
                case POS_FEED_STREAM_INFORMATION:
                    return MojiAdPosition.POS_FEED_STREAM_INFORMATION;
                case POS_FEED_ARTICLE_STREAM:
                    return MojiAdPosition.POS_FEED_ARTICLE_STREAM;
                // 阻断页广告 我的页面下
                case POS_BLOCKING_TAB_MY_PAGE:
                    return MojiAdPosition.POS_BLOCKING_TAB_MY_PAGE;
                case POS_DISASTER_SPECIAL_BLOCKING:
                    return MojiAdPosition.POS_DISASTER_SPECIAL_BLOCKING;
                case POS_BLOCKING_TAB_HOME_PAGE:
                    return MojiAdPosition.POS_BLOCKING_TAB_HOME_PAGE;
                case POS_ASSIST_REPLACE:
                    return MojiAdPosition.POS_ASSIST_REPLACE;
                // 皮肤换装广告
                case POS_AVATAR_SUIT_CLOTHES:
                    return MojiAdPosition.POS_AVATAR_SUIT_CLOTHES;
                // 文章详情页 广告位
                case POS_INDEX_ARTICLE_UPPER_BANNER:
                    return MojiAdPosition.POS_INDEX_ARTICLE_UPPER_BANNER;
                // 文章详情页 推荐广告位
                case POS_INDEX_ARTICLE_RECOMMENDATION:
                    return MojiAdPosition.POS_INDEX_ARTICLE_RECOMMENDATION;
                //时光顶部banner
                case POS_FEED_TOP_BANNER:
                    return MojiAdPosition.POS_FEED_TOP_BANNER;
                //15日顶部角标Icon
                case POS_FIFTEEN_DAY_FORECAST_TOP_BANNER_ICON:
                    return MojiAdPosition.POS_FIFTEEN_DAY_FORECAST_TOP_BANNER_ICON;
                //时光角标Icon
                case POS_TIME_SCENE_DETAIL_ICON:
                    // Maps to a local constant with a different name than the protocol value.
                    return MojiAdPosition.POS_FEED_STREAM_FLOTAGE_ICON;
                case POS_HOME_INDEX_WORD_LINK:
                    return MojiAdPosition.POS_HOME_INDEX_WORD_LINK;
                // 公告广告位_文字链广告
                case POS_ANNOUNCEMENT_TEXT_CHAIN:
                    // Also maps to a local constant with a different name.
                    return MojiAdPosition.POS_FEED_FIRST_SCREEN_BANNER;
                case POS_WEATHER_ANDLITE_INCOMEVIDEO:
                    return MojiAdPosition.POS_WEATHER_ANDLITE_INCOMEVIDEO;
                //阻断页下banner
                case POS_BLOCKING_BELOW_BANNER:
                    return MojiAdPosition.POS_BLOCKING_BELOW_BANNER;
                //天气日详情页信息流广告
                case POS_LOWER_DAILY_DETAILS:
                    return MojiAdPosition.POS_LOWER_DAILY_DETAILS;
                case POS_WEATHER_ANDLITE_INCOMEVIDEO_ONE:
                    return MojiAdPosition.POS_WEATHER_ANDLITE_INCOMEVIDEO_ONE;
                //极速版跳转至内容短视频页面广告
                case POS_SPEED_VERSION_SHORT_VIDEO:
                    return MojiAdPosition.POS_SPEED_VERSION_SHORT_VIDEO;
                case POS_WEATHER_ANDLITE_INCOMEVIDEO_TWO:
                    return MojiAdPosition.POS_WEATHER_ANDLITE_INCOMEVIDEO_TWO;
                case POS_WEATHER_ANDLITE_INCOMEVIDEO_THREE:
                    return MojiAdPosition.POS_WEATHER_ANDLITE_INCOMEVIDEO_THREE;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Never returns null: null and every unmatched value become AD_UNAVAILABLE.
     */
    public MojiAdPositionStat getMojiAdPositionStat(AdCommonInterface.AdPositionStat adPositionStat) {
        if (adPositionStat != null) {
            switch (adPositionStat) {
                case AD_UNAVAILABLE:
                    return MojiAdPositionStat.AD_UNAVAILABLE;
                case AD_SELF_PRIORITY:
                    return MojiAdPositionStat.AD_SELF_PRIORITY;
                case AD_THIRD_SDK_PRIORITY:
                    return MojiAdPositionStat.AD_THIRD_SDK_PRIORITY;
                case AD_THIRD_API_PRIORITY:
                    return MojiAdPositionStat.AD_THIRD_API_PRIORITY;
                default:
                    return MojiAdPositionStat.AD_UNAVAILABLE;
            }
        }
        return MojiAdPositionStat.AD_UNAVAILABLE;
    }

    /**
     * Returns null for null input or any show type not listed.
     */
    public MojiAdShowType getMojiAdShowType(AdCommonInterface.AdShowType showType) {
        if (showType != null) {
            switch (showType) {
                case SPLASH_IMAGE:
                    return MojiAdShowType.SPLASH_IMAGE;
                case SPLASH_VIDEO:
                    return MojiAdShowType.SPLASH_VIDEO;
                case BG_IMAGE:
                    return MojiAdShowType.BG_IMAGE;
                case BG_ANIMATION:
                    return MojiAdShowType.BG_ANIMATION;
                case AVATAR_CLOTHING:
                    return MojiAdShowType.AVATAR_CLOTHING;
                case AVATAR_PROPERTY:
                    return MojiAdShowType.AVATAR_PROPERTY;
                case AVATAR_ANIMATION:
                    return MojiAdShowType.AVATAR_ANIMATION;
                case UTIL_ONLY_IMAGE:
                    return MojiAdShowType.UTIL_ONLY_IMAGE;
                case UTIL_IMAGE_WORDS:
                    return MojiAdShowType.UTIL_IMAGE_WORDS;
                case UTIL_ONLY_WORDS:
                    return MojiAdShowType.UTIL_ONLY_WORDS;
                case UTIL_ONLY_ICON:
                    return MojiAdShowType.UTIL_ONLY_ICON;
                case UTIL_ICON_WORDS:
                    return MojiAdShowType.UTIL_ICON_WORDS;
                case UTIL_MP3:
                    return MojiAdShowType.UTIL_MP3;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Only 1 to 4 have their own types; 0, negatives and every other int become OPEN_DEFAULT_URL.
     */
    public MojiAdOpenType getOpenTypeById(int openType) {
        MojiAdOpenType mMojiOpenType;
        switch (openType) {
            case 1:
                mMojiOpenType = MojiAdOpenType.OPEN_NATIVE;
                break;
            case 2:
                mMojiOpenType = MojiAdOpenType.OPEN_SDK;
                break;
            case 3:
                mMojiOpenType = MojiAdOpenType.OPEN_MINI_PROGRAM;
                break;
            case 4:
                mMojiOpenType = MojiAdOpenType.OPEN_APP;

                break;
            default:
                mMojiOpenType = MojiAdOpenType.OPEN_DEFAULT_URL;
                break;
        }
        return mMojiOpenType;
    }

    /**
     * 1 gives OPEN_JD and 2 gives OPEN_TAOBAO; 0 and every other value give OPEN_URL.
     */
    public MojiAdSdkType getSdkTypeById(int openSDkType) {
        MojiAdSdkType mMojiAdSdkType;
        switch (openSDkType) {
            case 1:
                mMojiAdSdkType = MojiAdSdkType.OPEN_JD;
                break;
            case 2:
                mMojiAdSdkType = MojiAdSdkType.OPEN_TAOBAO;
                break;
            case 0:
            default:
                mMojiAdSdkType = MojiAdSdkType.OPEN_URL;
                break;
        }
        return mMojiAdSdkType;
    }

    /**
     * Shared by real failures and the timer's onFinish. The finished guard means that, for
     * example, a TIMEOUT arriving after a success is dropped.
     */
    public void onHandlerFailed(ERROR_CODE errCode) {
        if (markFinished()) {
            //会把超时回调也在这里处理了
            cancelTime();
            // Posting with what = 1 routes the failure to CallbackHandler on the constructing
            // thread's Looper; otherwise onFailed runs on the current thread.
            if (handler != null && needMainThread) {
                Message message = handler.obtainMessage();
                message.obj = errCode;
                message.what = 1;
                handler.sendMessage(message);
            } else {
                onFailed(errCode, sessionId);
            }
        }

    }

    /**
     * Mirrors onHandlerFailed but uses what = 0. The log lines record the thread-choice flag and
     * the reporting thread.
     */
    public void onHandlerSuccess(E data) {
        if (markFinished()) {
            cancelTime();
            MJLogger.d("cltest", "isNeedMainThread: " + needMainThread);
            MJLogger.d("cltest", "MjAdCommonRequestCallback onSuccess +Thread02: " + Thread.currentThread().getName());
            if (handler != null && needMainThread) {
                Message message = handler.obtainMessage();
                message.obj = data;
                message.what = 0;
                handler.sendMessage(message);
            } else {
                onSuccess(data, sessionId);
            }
        }
    }

    /**
     * sessionId is read at delivery time, so it holds whatever startTime(String) last stored, or
     * null if that was never called.
     */
    public abstract void onFailed(ERROR_CODE errCode, String sessionId);

    public abstract void onSuccess(E data, String sessionId);

    /**
     * Must be set before the result arrives. It only has an effect if the constructor found a
     * Looper.
     */
    public void setNeedMainThread(boolean needMainThread) {
        this.needMainThread = needMainThread;
    }

    /**
     * Only affects later startTime calls; turning it off does not stop a timer that is already
     * running.
     */
    public void setNeedTimeOut(boolean needTimeOut) {
        timeOutEnabled = needTimeOut;
    }

    /**
     * Used only by later startTime(String) calls and by the timeout description text. It does not
     * change a timer that was already created.
     */
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Stores tagId as sessionId, then starts a countdown of totalTime with one-second ticks.
     */
    public void startTime(String tagId) {
        sessionId = tagId;
        startTime(tagId, totalTime, 1000);
    }

    /**
     * Unlike the one-argument form, this does not set sessionId. Once the timer exists it is
     * reused, so totalTime, timerInterval and tagId only take effect on the first call that
     * creates it.
     */
    public void startTime(final String tagId, long totalTime, long timerInterval) {
        if (timeOutEnabled) {
            // Stops any running countdown, so calling this again restarts the full duration
            // instead of running two timers.
            cancelTime();
            if (timer == null) {
                timer = new CountDownTimer(totalTime, timerInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        //用于埋点
                        if (new ProcessPrefer().eventADNetRequest()) {
                            MJLogger.v("AdRateOfRequestParams", "   广告响应超时  -- ");
                            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_AD_RESPONSE_TIMEOUT, new AdRateOfRequestParams()
                                    .setErrorDescrition("local timeout " + AdRequestCallback.this.totalTime).getJsonString());
                        }
                        // Goes through the same finished guard, so if a result already arrived,
                        // the timeout produces no callback.
                        onHandlerFailed(ERROR_CODE.TIMEOUT);
                        // Removes the entry stored under this tagId from AdSocketManager's
                        // mCallBackMap. A null or empty tagId skips the removal.
                        if (!TextUtils.isEmpty(tagId)) {
                            AdSocketManager.getInstance().mCallBackMap.remove(tagId);
                        }
                    }
                };
            }
            // Starts the new timer, or restarts the existing one after the cancel above.
            timer.start();
        }
    }

    /**
     * 回调任务提交的处理器
     */
    private class CallbackHandler extends android.os.Handler {
        /**
         * @param looper The non-null Looper object used to implement the event queue
         */
        protected CallbackHandler(Looper looper) {
            // Bound to the Looper captured in the outer constructor, so handleMessage runs on that
            // thread.
            super(looper);
        }

        @SuppressWarnings("WrongConstant")
        @Override
        public void handleMessage(Message msg) {
            // what = 0 carries the success data through an unchecked cast to E, and 1 carries an
            // ERROR_CODE. Any other code is ignored.
            switch (msg.what) {
                case 0:
                    onSuccess((E) msg.obj, sessionId);
                    break;
                case 1:
                    onFailed((ERROR_CODE) msg.obj, sessionId);
                    break;
                default:
                    break;
            }
        }
    }
}
