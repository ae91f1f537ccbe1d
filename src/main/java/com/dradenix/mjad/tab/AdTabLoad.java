/*
 * Requests the bottom-tab ad and the blocking (brand popup or icon) ads for one tab type, loads
 * their images, and reports each outcome through a LoadAdTabListener. loadAd stores the listener
 * and sends an AdTabRequest whose callback passes each kind of result to its own deal method: live
 * view, me tab, tab ad or weather tab. Each deal method uses adPositionStat and the validity
 * checks to choose one action: reuse drawables from lastBlocking, load the blocking image and
 * icon, load only the icon, load only the blocking image, or bind at once. The loads run as tasks
 * on the IO thread type or through Picasso, and their callbacks report failures or call
 * onBindData. Every callback shares mLoadAdTabListener, and several branches call it without a
 * null check, so loadAd must have set it before any result arrives.
 */
package com.dradenix.mjad.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.tab.data.AdBlocking;
import com.dradenix.mjad.tab.data.AdTab;
import com.dradenix.mjad.tab.data.AdTabAndBlocking;
import com.dradenix.mjad.tab.db.BlockingDbManager;
import com.dradenix.mjad.tab.network.AdBlockingAndIconLoadTask;
import com.dradenix.mjad.tab.network.AdBlockingGifLoadTask;
import com.dradenix.mjad.tab.network.AdBlockingTabIconLoadTask;
import com.dradenix.mjad.tab.network.AdTabAndBlockingBidCallback;
import com.dradenix.mjad.tab.network.AdTabDownLoadTask;
import com.dradenix.mjad.tab.network.AdTabRequest;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadType;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 底部tab 包括广告 弹窗
 */
public class AdTabLoad {

    private static final String TAG = "AdTabLoad";
    /**
     * Result from an earlier load, or null. The me and weather paths compare its adId and image
     * URLs with the new result so they can reuse drawables that are already loaded. When it is
     * null, every reuse check fails and all resources load again.
     */
    private AdTabAndBlocking lastBlocking;
    /**
     * Tab type this loader serves. It is sent to the request and the callback, and the me path
     * tries reuse only when it equals 3.
     */
    private int tabType;
    // Picasso holds a Target only weakly and nothing holds this loader, so each Target is kept
    // here until its load ends.
    private static final Set<Target> mTargets = Collections.synchronizedSet(new HashSet<Target>());
    /**
     * When null, loadAd returns before sending any request, and loadBlockingWithoutIcon reports
     * failure instead of loading.
     */
    protected Context mContext;
    /**
     * Set only by loadAd. Every task and request callback below reads it.
     */
    protected LoadAdTabListener mLoadAdTabListener;

    public AdTabLoad(Context context, AdTabAndBlocking lastBlocking, int type) {
        mContext = context;
        this.lastBlocking = lastBlocking;
        this.tabType = type;
    }

    /**
     * 加载品牌图标资源，图标准备好后绑定数据
     */
    private void loadBlockingIconAndBind(final AdTabAndBlocking tabAndBlocking, AdBlocking adBlocking, final boolean skipBind) {
        // Passes true as the third task argument, where loadBlockingAndIcon passes false. Here the
        // icon being ready triggers the bind, and blocking readiness is ignored. When skipBind is
        // true, the resources are still prepared, but only the failure and drag-button events
        // reach the listener.
        new AdBlockingAndIconLoadTask(mContext, adBlocking, true, new BrandResLoadListener() {
            @Override
            public void onResLoadMeBlockFailed() {
                if (null != mLoadAdTabListener) {
                    mLoadAdTabListener.onLoadMeBlockFailed();
                }
            }

            @Override
            public void onResLoadDisAsterBlockFailed() {
                if (null != mLoadAdTabListener) {
                    mLoadAdTabListener.onLoadDisasterBlockFailed();
                }
            }

            @Override
            public void onLoadDragBtnSuccess() {
                if (null != mLoadAdTabListener) {
                    mLoadAdTabListener.onLoadBlockingDragButtonSuccess();
                }
            }

            @Override
            public void onBlockingPrepared() {
            }

            // Binds the whole tabAndBlocking, not only this AdBlocking, so the listener receives
            // every part of the result at once.
            @Override
            public void onIconPrepared() {
                if (null != mLoadAdTabListener && !skipBind) {
                    mLoadAdTabListener.onBindData(tabAndBlocking);
                }
            }
        }).execute(ThreadType.IO_THREAD);
    }

    /**
     * 加载图标
     *
     * @param adBlocking 广告数据
     */
    private void loadTabIcon(final AdBlocking adBlocking) {
        // Anonymous subclass so the result can be handled on completion. A null BlockTabIcon means
        // the icon could not be prepared.
        AdBlockingTabIconLoadTask adBlockingTabIconLoadTask = new AdBlockingTabIconLoadTask(mContext, adBlocking) {
            @Override
            protected void onPostExecute(BlockTabIcon result) {
                // The parent's completion logic runs first, before the listener is told anything.
                super.onPostExecute(result);
                if (result != null) {
                    // A show is recorded only when the icon is ready. tabIconShow is set in both
                    // branches, so it always reflects the latest attempt.
                    adBlocking.mBlockingTabControl.recordShow();
                    adBlocking.tabIconShow = true;
                    // Routes by ad position. The home page goes to the weather-icon callback with
                    // the full BlockTabIcon, while the disaster popup receives only its drawable.
                    // Any other position sets the flag but calls no listener. The listener is
                    // called without a null check here.
                    if (adBlocking.position == MojiAdPosition.POS_BLOCKING_TAB_HOME_PAGE) {
                        mLoadAdTabListener.onLoadWeatherBlockingIconSuccess(result);
                    } else if (adBlocking.position == MojiAdPosition.POS_DISASTER_SPECIAL_BLOCKING) {
                        mLoadAdTabListener.onLoadDisasterBlockingIconSuccess(result.getIconDrawable());
                    } else if (adBlocking.position == MojiAdPosition.POS_BLOCKING_TAB_MY_PAGE) {
                        mLoadAdTabListener.onLoadMeBlockingIconSuccess(result);
                    }
                } else {
                    adBlocking.tabIconShow = false;
                    if (adBlocking.position == MojiAdPosition.POS_BLOCKING_TAB_HOME_PAGE) {
                        mLoadAdTabListener.onLoadWeatherBlockingIconFailed();
                    } else if (adBlocking.position == MojiAdPosition.POS_BLOCKING_TAB_MY_PAGE) {
                        mLoadAdTabListener.onLoadMeBlockingIconFailed();
                    } else if (adBlocking.position == MojiAdPosition.POS_DISASTER_SPECIAL_BLOCKING) {
                        mLoadAdTabListener.onLoadDisasterBlockingIconFailed();
                    }
                }
            }
        };
        adBlockingTabIconLoadTask.execute(ThreadType.IO_THREAD);
    }

    /**
     * 下载图标
     *
     * @param adTab 广告数据
     */
    private void loadTabAd(final AdTab adTab) {
        // A null or invalid tab ad reports icon failure at once and downloads nothing. The top and
        // bottom checks below still run on their own.
        if (null == adTab || !adTab.isTabIconValid()) {
            if (null != mLoadAdTabListener) {
                mLoadAdTabListener.onLoadAdIconFailed();
            }
        } else {
            // The third task argument is left null on this path.
            new AdTabDownLoadTask(mContext, adTab, null) {
                @Override
                protected void onPostExecute(TabAdControl tabAdControl) {
                    super.onPostExecute(tabAdControl);
                    // 至少需要4个状态图
                    if (null == tabAdControl || null == tabAdControl.drawables || tabAdControl.drawables.size() < 4) {
                        if (mLoadAdTabListener != null) {
                            mLoadAdTabListener.onLoadAdIconFailed();
                        }
                    } else {
                        if (mLoadAdTabListener != null) {
                            mLoadAdTabListener.onLoadAdIconSuccess(tabAdControl);
                        }
                    }
                }
            }.execute(ThreadType.IO_THREAD);
        }
        //顶部广告
        if (adTab != null && adTab.isTabTopValid()) {
            if (null != mLoadAdTabListener) {
                mLoadAdTabListener.onLoadAdTopSuccess(adTab.tabTop.imageUrl);
            }
        } else {
            if (null != mLoadAdTabListener) {
                mLoadAdTabListener.onLoadAdTopFailed();
            }
        }
        //底部广告
        if (adTab != null && adTab.isTabBottomValid()) {
            if (null != mLoadAdTabListener) {
                mLoadAdTabListener.onLoadAdBottomSuccess(adTab.tabBottom.imageUrl);
            }
        } else {
            if (null != mLoadAdTabListener) {
                mLoadAdTabListener.onLoadAdBottomFailed();
            }
        }

    }

    /**
     * 处理 活动弹窗
     */
    protected void dealLiveAdBlocking(AdTabAndBlocking adTabAndBlocking) {
        // Acts only on a self-priority live-view blocking whose icon and blocking are both valid.
        // Any other input reports nothing.
        if (adTabAndBlocking != null && adTabAndBlocking.mAdLiveViewBlocking != null
                && adTabAndBlocking.mAdLiveViewBlocking.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY
                && adTabAndBlocking.mAdLiveViewBlocking.isIconValid()
                && adTabAndBlocking.mAdLiveViewBlocking.isBlockingValid()) {
            AdBlocking adBlocking = adTabAndBlocking.mAdLiveViewBlocking;
            // Checks the blocking database by adId. If this ad has not been shown, the blocking
            // image and icon are both loaded. If it has been shown, only the icon is loaded. Both
            // calls pass skipBind as true, so this path never triggers onBindData.
            if (!new BlockingDbManager(mContext).isBlockingLiveShow(adBlocking.adId)) {
                loadBlockingAndIcon(adTabAndBlocking, adTabAndBlocking.mAdLiveViewBlocking, true);
            } else {
                loadBlockingIconAndBind(adTabAndBlocking, adTabAndBlocking.mAdLiveViewBlocking, true);
            }
        }
    }

    /**
     * 处理 我的tab
     */
    protected void dealMeAdTabAndBlocking(AdTabAndBlocking adTabAndBlocking) {
        // There are four cases: self-priority with valid icon and blocking, third-party SDK with
        // adStyle 17, third-party API with a valid blocking, or no me blocking at all. Any other
        // combination reports nothing.
        if (adTabAndBlocking != null
                && adTabAndBlocking.mAdMeBlocking != null
                && adTabAndBlocking.mAdMeBlocking.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY
                && adTabAndBlocking.mAdMeBlocking.isIconValid()
                && adTabAndBlocking.mAdMeBlocking.isBlockingValid()) {
            // Reuse is attempted only for tab type 3. Every other tab type loads brand resources
            // from scratch.
            if (tabType == 3) {
                if (lastBlocking != null
                        && lastBlocking.mAdMeBlocking != null
                        && lastBlocking.mAdMeBlocking.adId == adTabAndBlocking.mAdMeBlocking.adId) {
                    // The same ad id is not enough to reuse a result. A popup also needs an equal
                    // blocking image URL; otherwise an equal icon URL is needed. If the id matches
                    // but neither URL does, the brand resources are loaded again.
                    if (adTabAndBlocking.mAdMeBlocking.is_popup
                            && lastBlocking.mAdMeBlocking.blockingImageInfo.imageUrl.equals(adTabAndBlocking.mAdMeBlocking.blockingImageInfo.imageUrl)) {
                        //已经下载过
                        if (mLoadAdTabListener != null && lastBlocking.mAdMeBlocking.blocking != null) {
                            // Copies the blocking, icon, close and closeAnimation drawables from
                            // the last result, then binds without any network load. If there is no
                            // listener or no previous blocking drawable, everything is reloaded
                            // instead.
                            adTabAndBlocking.mAdMeBlocking.blocking = lastBlocking.mAdMeBlocking.blocking;
                            adTabAndBlocking.mAdMeBlocking.icon = lastBlocking.mAdMeBlocking.icon;
                            adTabAndBlocking.mAdMeBlocking.close = lastBlocking.mAdMeBlocking.close;
                            adTabAndBlocking.mAdMeBlocking.closeAnimation = lastBlocking.mAdMeBlocking.closeAnimation;
                            mLoadAdTabListener.onBindData(adTabAndBlocking);
                        } else {
                            loadBlockingAndIcon(adTabAndBlocking, adTabAndBlocking.mAdMeBlocking, false);
                        }
                    } else if (lastBlocking.mAdMeBlocking.iconInfo != null && adTabAndBlocking.mAdMeBlocking.iconInfo != null && lastBlocking.mAdMeBlocking.iconInfo.iconUrl != null && lastBlocking.mAdMeBlocking.iconInfo.iconUrl.equals(adTabAndBlocking.mAdMeBlocking.iconInfo.iconUrl)) {
                        //已经下载过
                        if (mLoadAdTabListener != null && lastBlocking.mAdMeBlocking.icon != null) {
                            // Only the icon is copied on this branch. The blocking drawable is
                            // left as it arrived.
                            adTabAndBlocking.mAdMeBlocking.icon = lastBlocking.mAdMeBlocking.icon;
                            mLoadAdTabListener.onBindData(adTabAndBlocking);
                        } else {
                            loadBlockingIconAndBind(adTabAndBlocking, adTabAndBlocking.mAdMeBlocking, false);
                        }
                    } else {
                        // The ad id matches but neither URL matches, so popup or icon resources
                        // are loaded depending on is_popup.
                        loadBrandRes(adTabAndBlocking, adTabAndBlocking.mAdMeBlocking);
                    }
                } else {
                    loadBrandRes(adTabAndBlocking, adTabAndBlocking.mAdMeBlocking);
                }
            } else {
                loadBrandRes(adTabAndBlocking, adTabAndBlocking.mAdMeBlocking);
            }
        } else if (adTabAndBlocking != null
                && adTabAndBlocking.mAdMeBlocking != null
                && adTabAndBlocking.mAdMeBlocking.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY
                && adTabAndBlocking.mAdMeBlocking.adStyle == 17) {
            // Bound at once with no image loading. The listener is called without a null check.
            mLoadAdTabListener.onBindData(adTabAndBlocking);
        } else if (adTabAndBlocking != null && adTabAndBlocking.mAdMeBlocking != null
                && adTabAndBlocking.mAdMeBlocking.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY
                && adTabAndBlocking.mAdMeBlocking.isBlockingValid()) {
            MJLogger.d(TAG, "mAdMeBlocking=" + adTabAndBlocking.mAdMeBlocking.toString());
            // Third-party API ads load only the blocking image. No tab icon is fetched on this
            // path.
            loadBlockingWithoutIcon(adTabAndBlocking, adTabAndBlocking.mAdMeBlocking);
        } else if (adTabAndBlocking.mAdMeBlocking == null) {
            // With no me blocking, the result is still bound so that its other parts reach the
            // listener.
            mLoadAdTabListener.onBindData(adTabAndBlocking);
        }
    }

    /**
     * 处理底部tab广告
     */
    protected void dealTabAd(AdTabAndBlocking adTabAndBlocking) {
        // A self-priority tab ad takes over this call. The live, me and weather icons are skipped
        // entirely, and loadTabAd reports top and bottom itself.
        if ((adTabAndBlocking != null && adTabAndBlocking.mAdTab != null)
                && adTabAndBlocking.mAdTab.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
            loadTabAd(adTabAndBlocking.mAdTab);
            return;
        } else {
            // The live-view icon is loaded only when it is valid. No failure callback exists for
            // it.
            if ((adTabAndBlocking != null && adTabAndBlocking.mAdLiveViewBlocking != null)
                    && adTabAndBlocking.mAdLiveViewBlocking.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY
                    && adTabAndBlocking.mAdLiveViewBlocking.isTabIconValid()) {
                loadTabIcon(adTabAndBlocking.mAdLiveViewBlocking);
            }
        }
        // When there is no valid self-priority me icon, the me-icon failure is reported so the tab
        // can fall back.
        if ((adTabAndBlocking != null && adTabAndBlocking.mAdMeBlocking != null)
                && adTabAndBlocking.mAdMeBlocking.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY
                && adTabAndBlocking.mAdMeBlocking.isTabIconValid()) {
            loadTabIcon(adTabAndBlocking.mAdMeBlocking);
        } else {
            if (null != mLoadAdTabListener) {
                mLoadAdTabListener.onLoadMeBlockingIconFailed();
            }
        }
        // The weather icon follows the same rule: if there is nothing valid to load, weather-icon
        // failure is reported.
        if ((adTabAndBlocking != null && adTabAndBlocking.mAdWeatherBlocking != null)
                && adTabAndBlocking.mAdWeatherBlocking.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY
                && adTabAndBlocking.mAdWeatherBlocking.isTabIconValid()) {
            loadTabIcon(adTabAndBlocking.mAdWeatherBlocking);
        } else {
            if (null != mLoadAdTabListener) {
                mLoadAdTabListener.onLoadWeatherBlockingIconFailed();
            }
        }

        // Reaching this point means no self-priority tab ad was present, so the top and bottom
        // images are always reported as failed.
        if (null != mLoadAdTabListener) {
            mLoadAdTabListener.onLoadAdTopFailed();
            mLoadAdTabListener.onLoadAdBottomFailed();
        }
    }

    /**
     * 处理 天气tab
     */
    protected void dealWeatherAdTabAndBlocking(AdTabAndBlocking adTabAndBlocking) {
        // Unlike the me path, reuse here does not depend on tabType. It is tried for any tab type
        // whenever the ad ids match.
        if (adTabAndBlocking != null
                && adTabAndBlocking.mAdWeatherBlocking != null
                && adTabAndBlocking.mAdWeatherBlocking.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY
                && adTabAndBlocking.mAdWeatherBlocking.isBlockingValid()) {
            if (lastBlocking != null
                    && lastBlocking.mAdWeatherBlocking != null
                    && lastBlocking.mAdWeatherBlocking.adId == adTabAndBlocking.mAdWeatherBlocking.adId) {
                // Without a listener nothing is loaded at all, because every reuse result would
                // only be bound to it.
                if (mLoadAdTabListener == null) {
                    return;
                }
                // Here the listener is checked once up front, so the reuse branches below call it
                // directly. Both last URLs are null-checked before equals; the icon info is optional.
                if (adTabAndBlocking.mAdWeatherBlocking.is_popup
                        && lastBlocking.mAdWeatherBlocking.blockingImageInfo.imageUrl != null
                        && lastBlocking.mAdWeatherBlocking.blockingImageInfo.imageUrl.equals(adTabAndBlocking.mAdWeatherBlocking.blockingImageInfo.imageUrl)) {
                    //已经下载过
                    if (lastBlocking.mAdWeatherBlocking.blocking != null) {
                        // Same copy as the me path: blocking, icon, close and closeAnimation come
                        // from the last result, then the result is bound immediately.
                        adTabAndBlocking.mAdWeatherBlocking.blocking = lastBlocking.mAdWeatherBlocking.blocking;
                        adTabAndBlocking.mAdWeatherBlocking.icon = lastBlocking.mAdWeatherBlocking.icon;
                        adTabAndBlocking.mAdWeatherBlocking.close = lastBlocking.mAdWeatherBlocking.close;
                        adTabAndBlocking.mAdWeatherBlocking.closeAnimation = lastBlocking.mAdWeatherBlocking.closeAnimation;
                        mLoadAdTabListener.onBindData(adTabAndBlocking);
                    } else {
                        // The popup URL matches, but the earlier blocking drawable is missing, so
                        // both the blocking and the icon are reloaded. The bind happens when the
                        // blocking is ready.
                        loadBlockingAndIcon(adTabAndBlocking, adTabAndBlocking.mAdWeatherBlocking, false);
                    }
                } else if (lastBlocking.mAdWeatherBlocking.iconInfo != null && adTabAndBlocking.mAdWeatherBlocking.iconInfo != null
                        && lastBlocking.mAdWeatherBlocking.iconInfo.iconUrl != null
                        && lastBlocking.mAdWeatherBlocking.iconInfo.iconUrl.equals(adTabAndBlocking.mAdWeatherBlocking.iconInfo.iconUrl)) {
                    //已经下载过
                    if (lastBlocking.mAdWeatherBlocking.icon != null) {
                        // Only the icon is reused. The blocking drawable is left as it arrived.
                        adTabAndBlocking.mAdWeatherBlocking.icon = lastBlocking.mAdWeatherBlocking.icon;
                        mLoadAdTabListener.onBindData(adTabAndBlocking);
                    } else {
                        loadBlockingIconAndBind(adTabAndBlocking, adTabAndBlocking.mAdWeatherBlocking, false);
                    }
                } else {
                    // The id matches but no URL does, so loadBrandRes chooses the load by
                    // is_popup.
                    loadBrandRes(adTabAndBlocking, adTabAndBlocking.mAdWeatherBlocking);
                }
            } else {
                loadBrandRes(adTabAndBlocking, adTabAndBlocking.mAdWeatherBlocking);
            }
        } else if (adTabAndBlocking != null
                && adTabAndBlocking.mAdWeatherBlocking != null
                && adTabAndBlocking.mAdWeatherBlocking.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY
                && adTabAndBlocking.mAdWeatherBlocking.adStyle == 17) {
            // A third-party SDK weather blocking with adStyle 17 is bound directly without loading
            // images.
            mLoadAdTabListener.onBindData(adTabAndBlocking);
        } else if (adTabAndBlocking != null
                && adTabAndBlocking.mAdWeatherBlocking != null
                && adTabAndBlocking.mAdWeatherBlocking.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY
                && adTabAndBlocking.mAdWeatherBlocking.isBlockingValid()) {
            MJLogger.d(TAG, "mAdWeatherBlocking=" + adTabAndBlocking.mAdWeatherBlocking.toString());
            // Only the blocking image is loaded. The weather tab icon is reported as failed right
            // away, because this path loads no icon.
            loadBlockingWithoutIcon(adTabAndBlocking, adTabAndBlocking.mAdWeatherBlocking);
            mLoadAdTabListener.onLoadWeatherBlockingIconFailed();
        } else if (adTabAndBlocking.mAdWeatherBlocking == null) {
            // With no weather blocking, the remaining parts of the result are still bound.
            mLoadAdTabListener.onBindData(adTabAndBlocking);
        }
    }

    /**
     * The listener is replaced before the context check, so it is stored even when a null context
     * ends the call early.
     */
    public void loadAd(LoadAdTabListener requestListener) {
        mLoadAdTabListener = requestListener;
        if (mContext == null) {
            return;
        }
        MJLogger.d(TAG, "loadAd");
        // Each callback method passes its result to the matching deal method. The sessionId is not
        // used by any of them.
        AdTabAndBlockingBidCallback adTabAndBlockingBidCallback = new AdTabAndBlockingBidCallback() {
            @Override
            public void onLoadedLiveAd(@NonNull AdTabAndBlocking adTabAndBlocking, @Nullable String sessionId) {
                dealLiveAdBlocking(adTabAndBlocking);
            }

            @Override
            public void onLoadedMeAd(@NonNull AdTabAndBlocking adTabAndBlocking, @Nullable String sessionId) {
                dealMeAdTabAndBlocking(adTabAndBlocking);
            }

            @Override
            public void onLoadedTabAd(@NonNull AdTabAndBlocking adTabAndBlocking, @Nullable String sessionId) {
                dealTabAd(adTabAndBlocking);
            }

            @Override
            public void onLoadedWeatherAd(@NonNull AdTabAndBlocking adTabAndBlocking, @Nullable String sessionId) {
                dealWeatherAdTabAndBlocking(adTabAndBlocking);
            }

            @Override
            public void onFailed(ERROR_CODE errorCode, String sessionId) {
                // Marks the shared tab-ad request status as false. Only the me-blocking and
                // ad-icon failures are reported; the weather and disaster listeners receive
                // nothing.
                TabAdRequestManager.INSTANCE.updateTabAdRequestStatus(false);
                MJLogger.d(TAG, "onFailed--ERROR_CODE=" + errorCode.mId + "    sessionId:" + sessionId);
                if (mLoadAdTabListener != null) {
                    mLoadAdTabListener.onLoadMeBlockFailed();
                    mLoadAdTabListener.onLoadAdIconFailed();
                }
            }
        };
        // Gives the callback a total time of 15000 ms, which is 15 seconds.
        adTabAndBlockingBidCallback.setTotalTime(15000L);
        adTabAndBlockingBidCallback.setCurrentTabType(tabType);
        // The request and the callback both receive the same tabType, so results are routed for
        // the tab this loader was built with.
        new AdTabRequest(mContext, tabType).getAdInfo(adTabAndBlockingBidCallback);
    }

    /**
     * 加载素材和品牌资源
     *
     * @param adTabAndBlocking 广告数据
     * @param adBlocking       素材数据
     * @param skipBind         是否跳过绑定
     */
    protected void loadBlockingAndIcon(final AdTabAndBlocking adTabAndBlocking, AdBlocking adBlocking, final boolean skipBind) {
        // Passes false as the third task argument. This variant binds when the blocking image is
        // ready and ignores icon readiness, the reverse of loadBlockingIconAndBind.
        new AdBlockingAndIconLoadTask(mContext, adBlocking, false, new BrandResLoadListener() {
            @Override
            public void onResLoadMeBlockFailed() {
                if (null != mLoadAdTabListener) {
                    mLoadAdTabListener.onLoadMeBlockFailed();
                }
            }

            @Override
            public void onResLoadDisAsterBlockFailed() {
                if (null != mLoadAdTabListener) {
                    mLoadAdTabListener.onLoadDisasterBlockFailed();
                }
            }

            @Override
            public void onLoadDragBtnSuccess() {
                if (null != mLoadAdTabListener) {
                    mLoadAdTabListener.onLoadBlockingDragButtonSuccess();
                }
            }

            @Override
            public void onBlockingPrepared() {
                if (null != mLoadAdTabListener && !skipBind) {
                    mLoadAdTabListener.onBindData(adTabAndBlocking);
                }
            }

            // The icon's readiness is ignored here because the bind has already happened on
            // onBlockingPrepared.
            @Override
            public void onIconPrepared() {
            }

        }).execute(ThreadType.IO_THREAD);
    }

    /**
     * 只加载素材图片，不加载图标：gif 用 AdBlockingGifLoadTask，其余用 Picasso
     */
    protected synchronized void loadBlockingWithoutIcon(final AdTabAndBlocking adTabAndBlocking, final AdBlocking adBlocking) {
        // The method is synchronized on this loader instance. If the context, blocking, image info
        // or URL is missing, failure is reported only for third-API ads, chosen by the blocking's
        // own tabType: 2 reports me failure, 4 reports disaster failure, and any other value
        // reports nothing.
        if (mContext == null || adBlocking == null || adBlocking.blockingImageInfo == null || TextUtils.isEmpty(adBlocking.blockingImageInfo.imageUrl)) {
            if (adBlocking != null && adBlocking.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY && null != mLoadAdTabListener) {
                if (adBlocking.tabType == 2) {
                    mLoadAdTabListener.onLoadMeBlockFailed();
                } else if (adBlocking.tabType == 4) {
                    mLoadAdTabListener.onLoadDisasterBlockFailed();
                }
            }
            return;
        }
        final String url = adBlocking.blockingImageInfo.imageUrl;
        MJLogger.d(TAG, "Picasso load url = " + url);
        // The suffix check is case-sensitive, so a URL ending in ".GIF" goes to Picasso instead of
        // the gif task.
        if (url.endsWith(".gif")) {
            new AdBlockingGifLoadTask(mContext, url, new GIfBlockingLoadListener() {
                @Override
                public void onSuccess(Drawable drawable) {
                    // A null drawable ends the load silently, with no failure callback.
                    if (drawable != null) {
                        adBlocking.blocking = drawable;
                        if (mLoadAdTabListener != null) {
                            mLoadAdTabListener.onBindData(adTabAndBlocking);
                        }
                    }
                }
            }).execute(ThreadType.IO_THREAD);
            return;
        }
        // When the activity is no longer alive, Picasso is not started and no callback fires.
        if (AdUtil.activityIsAlive(mContext)) {
            Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // The target is removed from the set before the result is used, so
                            // every finished load frees its entry.
                            mTargets.remove(this);
                            // Wraps the bitmap with the context's resources so the drawable uses
                            // the display's density.
                            adBlocking.blocking = new BitmapDrawable(mContext.getResources(), bitmap);
                            if (mLoadAdTabListener != null) {
                                mLoadAdTabListener.onBindData(adTabAndBlocking);
                            }
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {
                            // Uses the same failure routing as the precondition check above:
                            // third-API ads only, with tabType 2 for me and 4 for disaster.
                            mTargets.remove(this);
                            if (adBlocking != null && adBlocking.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY
                                    && null != mLoadAdTabListener) {
                                if (adBlocking.tabType == 2) {
                                    mLoadAdTabListener.onLoadMeBlockFailed();
                                } else if (adBlocking.tabType == 4) {
                                    mLoadAdTabListener.onLoadDisasterBlockFailed();
                                }
                            }
                        }

                        @Override
                        public void onPrepareLoad(Drawable drawable) {

                        }
                    };
            // The target is added before the load starts, so it is held for the whole time the
            // load runs.
            mTargets.add(target);
            Picasso.with(mContext).load(url).into(target);
        }
    }

    /**
     * 加载品牌资源
     *
     * @param adTabAndBlocking 广告数据
     * @param adBlocking       素材数据
     */
    protected void loadBrandRes(AdTabAndBlocking adTabAndBlocking, AdBlocking adBlocking) {
        // A popup loads the blocking image and icon and binds when the blocking is ready. A
        // non-popup loads only the icon and binds when the icon is ready. skipBind is false on
        // both paths, so each ends in onBindData when the load succeeds.
        if (adBlocking.is_popup) {
            loadBlockingAndIcon(adTabAndBlocking, adBlocking, false);
        } else {
            loadBlockingIconAndBind(adTabAndBlocking, adBlocking, false);
        }
    }

}
