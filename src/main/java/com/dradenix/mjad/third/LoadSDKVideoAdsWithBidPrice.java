/*
 * Runs a priority bid for one ad slot among reward-video ads from several sources.
 * loadSDKAdWithBidPrice works on a pool thread: it counts each non-SDK ad as answered at once,
 * starts a loader for each SDK ad and restarts a timeout timer after each one. Each SDK success,
 * and each failure other than SKIP, adds to a shared counter. When the counter reaches the number
 * of priced ads, or when the timer finishes, sortAdsByPriorityAndCallback picks the ad with the
 * lowest priority value and hands it to its partner's loader listener. mBidFinished and
 * mCallbackFinished are never reset, so the bid and the final caller callback each happen once per
 * instance.
 */
package com.dradenix.mjad.third;

import android.content.Context;
import android.os.CountDownTimer;

import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.listener.InnerSDKRewardVideoListener;
import com.dradenix.mjad.common.listener.OnRewardVideoBidPriceListener;
import com.dradenix.mjad.common.network.ISDKRequestCallBack;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.ThirdAdPartener;
import com.dradenix.mjad.statistics.AdSDKConsumeTimeRequestStat;
import com.dradenix.mjad.third.baidu.LoadBaiduAd;
import com.dradenix.mjad.third.gdt.LoadGDTAd;
import com.dradenix.mjad.third.toutiao.LoadTouTiaoAd;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.mjad.util.AdExecutors;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功能：第三方视频广告综合竞价加载控制器
 */
public class LoadSDKVideoAdsWithBidPrice {
    /**
     * Loader listeners, one per partner, stored when that partner's SDK load succeeds. The bid
     * winner goes to the listener that matches its partner; if that listener is null, the ad is
     * not handed on.
     */
    private OnRewardVideoBidPriceListener gdtListener;
    private OnRewardVideoBidPriceListener toutiaoListener;
    private OnRewardVideoBidPriceListener baiduListener;
    /**
     * Number of priced ads that have answered: non-SDK ads at once, SDK ads on success or on a
     * failure other than SKIP. The bid runs when this reaches the size of the priced-ad index
     * list, e.g. 3 of 3.
     */
    private AtomicInteger mCurRequestedSdkAdCount = new AtomicInteger(0);
    /**
     * Serialises whole loadSDKAdWithBidPrice runs; the bid itself is guarded by the instance
     * monitor of sortAdsByPriorityAndCallback instead.
     */
    private final Object mLock = new Object();
    /**
     * Package-visible because BidTimeoutTask sets it from the main-thread executor;
     * startBidTimeout cancels and clears any earlier timer first.
     */
    CountDownTimer mBidTimeoutTimer;// 竞价超时定时器
    /**
     * Set after the first final failure or success is sent to the caller, so later ones are
     * dropped.
     */
    private boolean mCallbackFinished = false;
    /**
     * Set when the bid has run, so the answers and the timer together run it only once.
     */
    private boolean mBidFinished = false;

    /**
     * Removes, in place, null entries and SDK ads that AdDispatcher does not report as loaded and
     * valid; non-SDK ads stay. When the bid ended by timeout, each removed ad is logged and
     * reported through a timeout stat.
     */
    private void filterNoneSDKAd(List<AdCommon> result, boolean isBidTimeout) {
        Iterator<AdCommon> it = result.iterator();
        while (it.hasNext()) {
            AdCommon adItem = it.next();
            // 去掉不能展示的SDK广告
            if (adItem == null || (AdDispatcher.checkIsSDKAd(adItem) && !AdDispatcher.isSDKLoadedValid(adItem))) {
                if (isBidTimeout) {
                    if (adItem != null) {
                        MJLogger.v("sdkbidprice", "广告综合竞价时间控制统计-----adid-- " + adItem.id + "   " + adItem.positionName
                                + "   " + adItem.adRequeestId + "      广告主= " + (adItem.partener != null ? adItem.partener.name() : ""));
                    }
                    AdSDKConsumeTimeRequestStat dpStat = new AdSDKConsumeTimeRequestStat();
                    dpStat.dpReportTimeout(adItem);
                }
                if (MJLogger.isDevelopMode()) {
                    MJLogger.v("sdkbidprice", " 删除不能达到展示条件的广告  " + adItem.id + "   doReport--" + isBidTimeout);
                }

                it.remove();
            }
        }
    }

    /**
     * Sorts result in place and returns its first element; the caller checks for an empty list
     * first, because get(0) would throw on one.
     */
    private AdCommon selectBidPriceAd(List<AdCommon> result, ArrayList<Integer> adArray) {
        if (result == null) {
            return null;
        }

        sortAdsByPriority(result);

        logSortedAds(result, adArray);

        return result.get(0);
    }

    /**
     * Treats the ad at this index as answered at once when it is not an SDK ad, and runs the bid
     * if that makes every priced ad answered. Returns true so the caller skips the SDK request for
     * it, and false for SDK ads.
     */
    private boolean handleNonSdkAd(List<Integer> adArray, Integer index, List<AdCommon> result, String adSlot, ISDKRequestCallBack callback) {
        if (!AdDispatcher.checkIsSDKAd(result.get(index))) {// 如果得到的广告不是SDK广告
            mCurRequestedSdkAdCount.incrementAndGet();
            if (MJLogger.isDevelopMode()) {
                MJLogger.d("sdkbidprice", "  API或者自有广告 ： " + result.get(index).id + "  优先级1:" + result.get(index).priority +
                        "  sdkCount-- " + mCurRequestedSdkAdCount.get() + "    价格： " + result.get(index).adPrice
                        + "   " + result.get(index).adPositionStat);
            }

            // 已经达到所有SDK广告的请求
            if (mCurRequestedSdkAdCount.get() >= adArray.size()) {
                // 按优先级处理数据源，回调给页面渲染
                sortAdsByPriorityAndCallback(result, adSlot, callback, false);
            }
            return true;
        }
        return false;
    }

    /**
     * Counts one SDK success and runs the bid only when this is the last awaited answer; otherwise
     * the loaded ad waits in result for the others or for the timeout.
     */
    private void onSdkAdLoadSuccess(AdCommon adData, List<Integer> adArray, List<AdCommon> result, String adSlot, ISDKRequestCallBack callback) {
        mCurRequestedSdkAdCount.incrementAndGet();

        if (MJLogger.isDevelopMode()) {
            MJLogger.d("sdkbidprice", " sdk广告 onSuccess ： " + adData.id + "  优先级:" + adData.priority +
                    "  sdkCount-- " + mCurRequestedSdkAdCount.get() + "    价格： " + adData.adPrice);
        }

        // 已经达到所有SDK广告的请求
        if (mCurRequestedSdkAdCount.get() >= adArray.size()) {
            MJLogger.d("sdkbidprice", "所有 SDK 广告请求成功，执行竞价，得到优先级最高的 1 条广告，回调给页面渲染");

            // 按优先级处理数据源，回调给页面渲染
            sortAdsByPriorityAndCallback(result, adSlot, callback, false);

        } else {// 其他SDK广告没有请求成功
            MJLogger.d("sdkbidprice", "SDK 广告请求成功，但不执行回调，等待其他SDK广告请求结束之后再执行竞价，得到优先级最高的广告之后再回调");
        }
    }

    /**
     * Starts the matching partner loader for one ad with bidding turned on. The context is held
     * weakly so a pending start does not keep it alive, so contextRef.get() may return null once
     * the context is collected.
     */
    private static class SdkLoaderStarter {
        private WeakReference<Context> contextRef;
        private AdCommon ad;
        private String adSlot;
        private ISDKRequestCallBack callback;
        private InnerSDKRewardVideoListener listener;

        public SdkLoaderStarter(Context context, String adSlot, AdCommon ad,
                                ISDKRequestCallBack callback, InnerSDKRewardVideoListener listener) {
            contextRef = new WeakReference<Context>(context);
            this.ad = ad;
            this.adSlot = adSlot;
            this.callback = callback;
            this.listener = listener;
        }

        public void start() {
            // A missing ad or partner, or any partner other than the three below, fails at once
            // through the listener with NODATA, which the bid listener counts as an answer.
            if (ad == null || ad.partener == null) {
                listener.onRewardVideoAdLoadFailed(ERROR_CODE.NODATA, adSlot);
                return;
            }

            switch (ad.partener) {
                case PARTENER_GDT:
                    // 广点通
                    AbsSDKAdLoader adLoader1 = new LoadGDTAd();
                    adLoader1.init(contextRef.get(), ad, adSlot, callback, listener);
                    // Bid mode is set after init and before loadSDKAd, so it is in place when the
                    // load starts.
                    adLoader1.setIsNeedBidPrice(true);
                    adLoader1.loadSDKAd();
                    break;
                case PARTENER_BAIDU:
                    // 百度
                    AbsSDKAdLoader adLoader2 = new LoadBaiduAd();
                    adLoader2.init(contextRef.get(), ad, adSlot, callback, listener);
                    adLoader2.setIsNeedBidPrice(true);
                    adLoader2.loadSDKAd();
                    break;
                case PARTENER_TOUTIAO:
                    // 头条
                    AbsSDKAdLoader adLoader3 = new LoadTouTiaoAd();
                    adLoader3.init(contextRef.get(), ad, adSlot, callback, listener);
                    adLoader3.setIsNeedBidPrice(true);
                    adLoader3.loadSDKAd();
                    break;
                default:
                    listener.onRewardVideoAdLoadFailed(ERROR_CODE.NODATA, adSlot);
                    break;
            }
        }
    } // end of class SdkLoaderStarter


    /**
     * Logs only in develop mode; it expects result to be sorted and non-empty, as it reads
     * result.get(0).
     */
    private void logSortedAds(List<AdCommon> result, ArrayList<Integer> adArray) {
        if (MJLogger.isDevelopMode()) {
            // 竞价过滤后的广告数据源，按照优先级排序
            for (AdCommon adItem : result) {
                MJLogger.v("sdkbidprice", "  ==排序过滤后 的广告id ： " + adItem.id + "  优先级:" + adItem.priority
                        + "    价格： " + adItem.adPrice);
            }

            // 竞价选取的最佳广告
            MJLogger.v("sdkbidprice", "  ==能合法展示的广告id ： " + result.get(0).id + "  优先级:" + result.get(0).priority
                    + "    价格： " + result.get(0).adPrice);
        }
    }

    /**
     * Sorts ascending by priority, so the smallest value wins: priorities 3, 1, 2 become 1, 2, 3
     * and the ad with 1 comes first. Each ad needs a non-null partner, because the log line calls
     * partener.name().
     */
    private void sortAdsByPriority(List<AdCommon> result) {
        for (AdCommon ad : result) {
            MJLogger.d("sdkbidprice", " ****** 优先级 ： " + ad.partener.name() + " -- priority = " + ad.priority);
        }
        Collections.sort(result, new Comparator<AdCommon>() {
            @Override
            public int compare(AdCommon o1, AdCommon o2) {
                return o1.priority - o2.priority;
            }
        });
    }

    /**
     * The first call, from the last answer or from the timer, sets mBidFinished, and every later
     * call returns at once. Being synchronized, the main-thread timer and the load callbacks
     * cannot both get past that check.
     */
    final synchronized void sortAdsByPriorityAndCallback(List<AdCommon> result,
                                                   String adSlot, ISDKRequestCallBack callback, boolean isBidTimeout) {
        MJLogger.v("sdkbidprice", "---- sortAdsByPriorityAndCallback " + adSlot + "   result.size = " + result.size());
        if (mBidFinished) {
            return;
        }
        mBidFinished = true;

        // An empty list ends the bid with NODATA, sent only when a callback was given.
        if (result == null || result.size() == 0) {
            if (callback != null) {
                callbackNoData(adSlot, callback);
            }
            return;
        }

        // 遍历，删除加载失败的激励视频广告
        Iterator<AdCommon> it = result.iterator();
        // Drops every ad not marked as a loaded reward video; the SDK success listener sets the
        // mark to true, and a counted failure sets it to false.
        while (it.hasNext()) {
            AdCommon adItem = it.next();
            if (adItem.isRewardVideoAdValid == false) {
                it.remove();
            }
        }

        // A single surviving ad goes straight to its partner's listener without filtering or
        // sorting; an ad from any other partner gets no callback here.
        if (result.size() == 1) {
            if (result.get(0).partener == ThirdAdPartener.PARTENER_GDT) {
                // 将广告回调传给加载器
                if (gdtListener != null) {
                    gdtListener.onRewardVideoBidPriceCompleted(result.get(0), adSlot);
                }
            } else if(result.get(0).partener == ThirdAdPartener.PARTENER_TOUTIAO) {
                // 将广告回调传给加载器
                if (toutiaoListener != null) {
                    toutiaoListener.onRewardVideoBidPriceCompleted(result.get(0), adSlot);
                }
            } else if(result.get(0).partener == ThirdAdPartener.PARTENER_BAIDU) {
                // 将广告回调传给加载器
                if (baiduListener != null) {
                    baiduListener.onRewardVideoBidPriceCompleted(result.get(0), adSlot);
                }
            }
            return;
        }

        // 得到所有有价格的广告
        ArrayList<Integer> adArray = AdDispatcher.getBidPriceAdArray(result);
        if(result.size() < 1 || adArray.size() < 1) {
            callbackNoData(adSlot, callback);
            return;
        }

        // 先过滤不能达到展示条件的SDK广告
        filterNoneSDKAd(result, isBidTimeout);

        if (result.size() == 0) {
            MJLogger.v("sdkbidprice", "---- filterNoneSDKAd 广告列表为空，执行没有数据的失败回调 ");
            callbackNoData(adSlot, callback);
            return;
        }

        // If, for example, a GDT ad with priority 2 and a Baidu ad with priority 1 survive the
        // filter, the Baidu ad is picked and passed to baiduListener.
        AdCommon maxAd = selectBidPriceAd(result, adArray);
        MJLogger.d("sdkbidprice", "竞价结果： " + maxAd.partener + " -- 优先级：" + maxAd.partener);
        MJLogger.d("sdkbidprice", "展示激励视频 ，将 " + maxAd.partener + " 广告回调传给激励视频加载器 ");
        // 将广告回调传给加载器
        if (maxAd.partener == ThirdAdPartener.PARTENER_GDT) {
            if (gdtListener != null) {
                gdtListener.onRewardVideoBidPriceCompleted(maxAd, adSlot);
            }
        } else if(maxAd.partener == ThirdAdPartener.PARTENER_TOUTIAO) {
            if (toutiaoListener != null) {
                toutiaoListener.onRewardVideoBidPriceCompleted(maxAd, adSlot);
            }
        } else if(maxAd.partener == ThirdAdPartener.PARTENER_BAIDU) {
            if (baiduListener != null) {
                baiduListener.onRewardVideoBidPriceCompleted(maxAd, adSlot);
            }
        }
    }

    /**
     * Reports NODATA to the caller only if no final callback has gone out yet, then marks the
     * callback as done.
     */
    private void callbackNoData(String adSlot, ISDKRequestCallBack callback) {
        if(!mCallbackFinished) {
            callback.onFailed(ERROR_CODE.NODATA, adSlot);
        }
        mCallbackFinished = true;
    }

    /**
     * Gives the caller the ad, unless a final callback has already gone out; the request listener
     * calls this when the video closes.
     */
    private void callbackSuccess(AdCommon adData, String adSlot, ISDKRequestCallBack callback) {
        if(!mCallbackFinished) {
            callback.onSuccess(adData, adSlot);
        }
        mCallbackFinished = true;
    }

    /**
     * Walks the priced-ad indices in order. The timeout is the bidPriceSDKTimeout of the first ad
     * in result, not of the ad being requested, and with 0 no timer starts.
     */
    private void requestAllSdkAds(List<Integer> adArray, List<AdCommon> result, String adSlot, ISDKRequestCallBack callback, Context context) {
        long bidTimeout = 0;
        // 竞价执行请求，请求成功则暂不回调
        for (Integer index : adArray) {
            if(bidTimeout == 0 && !result.isEmpty() && result.get(0) != null) {
                bidTimeout = result.get(0).bidPriceSDKTimeout;

                MJLogger.v("sdkbidprice", "  综合竞价超时时间--- " + bidTimeout + "  id- " + result.get(0).id);
            }

            if(handleNonSdkAd(adArray, index, result, adSlot, callback)) {
                continue;
            }

            // After each SDK request the timer is started again, so the full timeout counts from
            // the last SDK request rather than the first.
            requestSdkAd(adArray, result, adSlot, callback, context, index);

            // 如果竞价时间控制先执行回调，则直接结束
            startBidTimeout(bidTimeout, result, adSlot, callback);
        }
    }

    private void requestSdkAd(final List<Integer> adArray, final List<AdCommon> result, final String adSlot, final ISDKRequestCallBack callback, Context context, Integer index) {
        // SDK广告
        final AdCommon adData = result.get(index);
        // Listener for one SDK loader. A success stores the loader's bid listener by partner,
        // marks the ad loaded and counts it; a failure other than SKIP marks the ad invalid and
        // counts it.
        SdkLoaderStarter loader = new SdkLoaderStarter(context, adSlot, adData, callback, new InnerSDKRewardVideoListener() {
            @Override
            public void onRewardVideoAdLoadSuccess(AdCommon adData, OnRewardVideoBidPriceListener listener) {
                MJLogger.d("sdkbidprice", " ********* 最终回调执行竞价逻辑 ***********");
                if (adData != null) {
                    if (adData.partener == ThirdAdPartener.PARTENER_GDT) {
                        gdtListener = listener;
                    } else if (adData.partener == ThirdAdPartener.PARTENER_TOUTIAO) {
                        toutiaoListener = listener;
                    } else if (adData.partener == ThirdAdPartener.PARTENER_BAIDU) {
                        baiduListener = listener;
                    }
                    // Marked valid so the sweep in sortAdsByPriorityAndCallback keeps this ad.
                    adData.isRewardVideoAdValid = true;
                    onSdkAdLoadSuccess(adData, adArray, result, adSlot, callback);
                }
            }

            @Override
            public void onRewardVideoAdLoadFailed(ERROR_CODE errCode, String adslot) {
                // SKIP is matched by mId and not counted, so the bid is left to the other answers
                // or to the timer, while the caller gets the failure at once unless a final
                // callback already went out.
                if(errCode.mId != ERROR_CODE.SKIP.mId) {
                    mCurRequestedSdkAdCount.incrementAndGet();

                    adData.isRewardVideoAdValid = false;
                    MJLogger.v("sdkbidprice","  sdk广告 onFailed ： " + "  mCurRequestedSdkAdCount -- " + mCurRequestedSdkAdCount.get());
                    // 已经达到所有SDK广告的请求
                    if (mCurRequestedSdkAdCount.get() >= adArray.size()) {
                        // 按优先级处理数据源，回调给页面渲染
                        sortAdsByPriorityAndCallback(result, adSlot, callback, false);
                    }
                } else {
                    // 请求失败回调，但是跳过加载
                    if (!mCallbackFinished) {
                        callback.onFailed(errCode, adSlot);
                    }
                    mCallbackFinished = true;
                }
            }

            @Override
            public void onRewardVideoClose(AdCommon adData) {
                // The final success reaches the caller only when the shown video is closed.
                callbackSuccess(adData, adSlot, callback);
            }
        });
        loader.start();
    }

    /**
     * Does nothing when the timeout is 0 or negative, or when the caller already has its final
     * callback. Otherwise it cancels the old timer and posts a BidTimeoutTask to the main-thread
     * executor, which creates and starts the new timer there.
     */
    private void startBidTimeout(long bidTimeout, final List<AdCommon> result, final String adSlot, final ISDKRequestCallBack callback) {
        if (bidTimeout > 0) {
            if(mCallbackFinished) {
                return;
            }

            if(mBidTimeoutTimer != null) {
                mBidTimeoutTimer.cancel();
                mBidTimeoutTimer = null;
            }

            Runnable task = new BidTimeoutTask(this, bidTimeout, result, adSlot, callback);

            AdExecutors.getInstance().mainThread().execute(task);
        }
    }

    /**
     * 综合竞价加载第三方SDK激励视频广告入口
     *
     * @param adList 广告数据源
     */
    public void loadSDKAdWithBidPrice(final Context context, final List<AdCommon> adList,
                                      final ISDKRequestCallBack callback, final String adSlot) {
        // All work runs on a high-priority IO pool thread under mLock, so the caller returns at
        // once and two runs on one instance do not interleave their request loops.
        MJPools.executeWithMJThreadPool(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    // 得到所有有价格的广告
                    ArrayList<Integer> adArray = AdDispatcher.getBidPriceAdArray(adList);
                    // 有两个及两个以上的广告才进行竞价
                    if (adArray.isEmpty()  || adArray.size() < 2) {
                        // With fewer than two priced ads the caller gets NODATA and no SDK is
                        // requested.
                        if (callback != null) {
                            callback.onFailed(ERROR_CODE.NODATA, adSlot);
                        }
                        return;
                    }

                    requestAllSdkAds(adArray, adList, adSlot, callback, context);
                }

            }
        }, ThreadType.IO_THREAD, ThreadPriority.HIGH);
    }
}
