/*
 * Handles click and exposure reporting for the single AdCommon held by the base class, which is
 * read through getAdInfo(), across three third-party SDK ad types as well as API and self-served
 * ads. Callers bind each SDK native object to its views with bindGDTDataListener, bindToutiaoData
 * or bindBaiDu. Each of these registers a listener whose click callbacks either call recordClick()
 * or send Baidu events directly. recordShow branches on adPositionStat and clears the inherited
 * isNeedRecordShow flag once an SDK or API exposure is recorded, so later calls skip those
 * branches. setThirdClick fills touch coordinates into the click URL before the click stat is
 * sent.
 */
package com.dradenix.mjad.common.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dradenix.badge.BadgeType;
import com.dradenix.mjad.R;
import com.dradenix.mjad.base.AdClickDataControl;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.reddot.data.AdRedDot;
import com.dradenix.mjad.reddot.db.RedDotDbManager;
import com.dradenix.mjad.statistics.AdMaterialStat;
import com.dradenix.mjad.tab.TabAdRequestManager;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.redpoint.RedPointManager;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJPools;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告点击管理器
 */
public class CommonAdControl extends AdClickDataControl<AdCommon> {
    private static final String TAG_TT = "LoadTouTiaoAd";
    private static final String TAG_GDT = "LoadGDTAd2.0";
    private static final String TAG_BAIDU = "BAIDU_AD";
    /**
     * Set through setSkipUrl. In the shown code they are read only by getString(), which appends
     * them to toString().
     */
    private String skipUrl;
    private String skipTitle;

    public CommonAdControl(Context context) {
        super(context);
    }

    public void setSkipUrl(String url, String title) {
        this.skipUrl = url;
        this.skipTitle = title;
    }

    @Override
    protected void setThirdClick(AdCommon adCommon, View view) {
        super.setThirdClick(adCommon, view);
        // Placeholders are replaced only when addCoordinate is 1 and clickUrl is non-empty, using
        // the recorded view size and touch down/up points. For example, with viewWidth 720 the
        // token __WIDTH__ becomes 720. The result is written back into adCommon.clickUrl, so a
        // later click finds no placeholders left.
        if (adCommon != null && adCommon.addCoordinate == 1 && !TextUtils.isEmpty(adCommon.clickUrl)) {
            adCommon.clickUrl = adCommon.clickUrl.replaceAll("__WIDTH__", String.valueOf(adCommon.viewWidth))
                    .replaceAll("__HEIGHT__", String.valueOf(adCommon.adViewHeight))
                    .replaceAll("__DOWN_X__", String.valueOf(adCommon.down_x))
                    .replaceAll("__DOWN_Y__", String.valueOf(adCommon.down_y))
                    .replaceAll("__UP_X__", String.valueOf(adCommon.up_x))
                    .replaceAll("__UP_Y__", String.valueOf(adCommon.up_y));
        }
        //第三方点击汇报
        AdMaterialStat adMaterialStat = new AdMaterialStat();
        // false marks this as a click report. recordShow passes true for exposures. The stat
        // therefore sees the substituted URL, while super.setThirdClick above ran before the
        // substitution.
        adMaterialStat.sendCommonAdStat(false, adCommon);
        switch (adCommon.partener) {
            case PARTENER_TOUTIAO:
                break;
            case PARTENER_GDT:
                break;
            case PARTENER_BAIDU:
                break;
        }
    }


    /**
     * 绑定广点通2.0
     *
     * @param adViewContainer
     * @param adViews
     * @param isAdBlockPage
     */
    public void bindGDTDataListener(final ViewGroup adViewContainer, final List<View> adViews, final boolean isAdBlockPage) {
        // If the context, the ad, or its NativeUnifiedADData is missing, only a debug log is
        // written and nothing is bound.
        if (mContext == null || getAdInfo() == null || getAdInfo().gdtDataAd == null) {
            MJLogger.d(TAG_GDT, " bindGDTData2.0 convertView is null ! ad view gone ");
            return;
        }
        AdCommon ad = getAdInfo();
        NativeUnifiedADData gdtDataAd = ad.gdtDataAd;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(1, 1);
        // The container must really be a NativeAdContainer, or this cast throws
        // ClassCastException. After binding, listener registration is handed to the MJPools thread
        // pool, while the status log runs on the calling thread.
        gdtDataAd.bindAdToView(mContext, (NativeAdContainer) adViewContainer, layoutParams, adViews);
        //注册ad监听器
        MJPools.executeWithMJThreadPool(() -> registerGdtEventListener(gdtDataAd, ad, isAdBlockPage));
        //输出下载状态
        updateAdStatusChanged(ad, gdtDataAd);
    }

    /**
     * Runs on a pool thread, and any exception from registration is logged, not rethrown. On a
     * click, the ad-block landing flag is set before recordClick(), and only when isAdBlockPage is
     * true.
     */
    private void registerGdtEventListener(final NativeUnifiedADData nativeAPPInstallAdView, final AdCommon ad, boolean isAdBlockPage) {
        try {
            nativeAPPInstallAdView.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    MJLogger.i(TAG_GDT, "广告曝光:   " + AdUtil.adCommonLog(ad));
                }

                @Override
                public void onADClicked() {
                    MJLogger.i(TAG_GDT, "广告被点击:   " + AdUtil.adCommonLog(ad));
                    if (isAdBlockPage) {
                        TabAdRequestManager.INSTANCE.setFromAdBlockingLandPage(true);
                    }
                    recordClick();
                }

                @Override
                public void onADError(AdError error) {
                    MJLogger
                            .i(
                                    TAG_GDT,
                                    "错误回调 "
                                            + "error code :" + error.getErrorCode() + "  error msg: "
                                            + error.getErrorMsg() + "error:   "
                                            + AdUtil.adCommonLog(ad)
                            );
                }

                @Override
                public void onADStatusChanged() {
                }
            });
        } catch (Exception e) {
            MJLogger.e(TAG_GDT, e);
        }
    }

    /**
     * 根据广告的app状态输出日志
     */
    private void updateAdStatusChanged(AdCommon ad, final NativeUnifiedADData appAd) {
        // Non-app ads log the browsing label. App ads log one label per SDK status value; status 4
        // prints getProgress() followed by a percent sign, and any unlisted value falls back to
        // the browsing label.
        if (!appAd.isAppAd()) {
            MJLogger.d(TAG_GDT, "浏览:   " + AdUtil.adCommonLog(ad));
            return;
        }
        int status = appAd.getAppStatus(); // 获取app安装状态
        switch (status) {
            case 0:
                MJLogger.d(TAG_GDT, "下载:   " + AdUtil.adCommonLog(ad));
                break;
            case 1:
                MJLogger.d(TAG_GDT, "启动:   " + AdUtil.adCommonLog(ad));
                break;
            case 2:
                MJLogger.d(TAG_GDT, "更新:   " + AdUtil.adCommonLog(ad));
                break;
            case 4: // 输出下载进度
                MJLogger.d(TAG_GDT, appAd.getProgress() + "%");
                break;
            case 8:
                MJLogger.d(TAG_GDT, "安装:   " + AdUtil.adCommonLog(ad));
                break;
            case 16:
                MJLogger.d(TAG_GDT, "下载失败，重新下载:   " + AdUtil.adCommonLog(ad));
                break;
            default:
                MJLogger.d(TAG_GDT, "浏览:   " + AdUtil.adCommonLog(ad));
                break;
        }
    }


    /**
     * 绑定穿山甲广告处理
     */
    public void bindToutiaoData(final ViewGroup adViewContainers, final List<View> adViews, final boolean isAdBlockPage) {
        // Returns without registering anything if the ad or its TTNativeAd is missing.
        if (getAdInfo() == null || getAdInfo().ttFeedAd == null) {
            MJLogger.v(TAG_TT, " bindToutiaoData convertView is null ! ad view gone  ");
            return;
        }
        // Creative views are passed as null. onAdClicked and onAdCreativeClick both call
        // recordClick(), but only onAdClicked sets the ad-block landing flag. The callbacks
        // re-read getAdInfo() when they fire, so they log whatever ad the control holds at that
        // moment.
        getAdInfo().ttFeedAd.registerViewForInteraction(adViewContainers, adViews, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (isAdBlockPage) {
                    TabAdRequestManager.INSTANCE.setFromAdBlockingLandPage(true);
                }
                MJLogger.i(TAG_TT, " onAdClicked  :" + getAdInfo().id + "    ," + (getAdInfo().position != null && !TextUtils.isEmpty(getAdInfo().position.name()) ? getAdInfo().position.name() : ""));
                recordClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                MJLogger.i(TAG_TT, " onAdCreativeClick  :" + getAdInfo().id + "    ," + (getAdInfo().position != null && !TextUtils.isEmpty(getAdInfo().position.name()) ? getAdInfo().position.name() : ""));
                recordClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                MJLogger.i(TAG_TT, "onAdShow :" + getAdInfo().id + "    ," + (getAdInfo().position != null && !TextUtils.isEmpty(getAdInfo().position.name()) ? getAdInfo().position.name() : ""));
            }
        });
        // 下载类广告需要设置Activity
        if (getAdInfo().ttFeedAd.getInteractionType() == 4) {
            // If mContext is not an Activity, no Activity is set and nothing is logged.
            if (mContext instanceof Activity) {
                getAdInfo().ttFeedAd.setActivityForDownloadApp((Activity) mContext);
            }
        }
    }

    public void recordShow(View view) {
        // A missing or unavailable ad sends nothing at all, not even the Top5 event.
        if (getAdInfo() == null || getAdInfo().adPositionStat == MojiAdPositionStat.AD_UNAVAILABLE) {
            return;
        }
        // Runs on every call for an available ad, before the priority checks, so the Top5 events
        // are not limited by isNeedRecordShow.
        recordTop5(getAdInfo().position);
        if (getAdInfo().adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            // The exposure stat goes out before the per-partner checks. isNeedRecordShow is
            // cleared only in a case whose SDK object and view are both non-null, so until that
            // happens each call sends the stat again.
            if (isNeedRecordShow && getAdInfo().partener != null) {
                //三方sdk 汇报
                AdMaterialStat adMaterialStat = new AdMaterialStat();
                adMaterialStat.sendCommonAdStat(true, getAdInfo());
                switch (getAdInfo().partener) {
                    case PARTENER_TOUTIAO:
                        if (getAdInfo().ttFeedAd != null && view != null) {
                            isNeedRecordShow = false;
                            super.recordShow();
                        }
                        break;

                    case PARTENER_GDT:
                        if (getAdInfo().gdtDataAd != null && view != null) {
                            isNeedRecordShow = false;
                            super.recordShow();
                            // Every direct child of a NativeAdContainer becomes clickable, and
                            // binding happens here with isAdBlockPage false. A view of any other
                            // type is still counted as shown but is not bound.
                            List<View> clickableViews = new ArrayList<>();
                            if (view instanceof NativeAdContainer) {
                                NativeAdContainer layout = (NativeAdContainer) view;
                                int count = layout.getChildCount();
                                for (int j = 0; j < count; j++) {
                                    clickableViews.add(layout.getChildAt(j));
                                }
                                bindGDTDataListener((ViewGroup) view, clickableViews, false);
                            }
                        }
                        break;
                    case PARTENER_BAIDU:
                        if (getAdInfo().baiduAd != null && view != null) {
                            isNeedRecordShow = false;
                            super.recordShow();
                        }
                        break;
                }
            }
        } else if (getAdInfo().adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
            //三方api 汇报
            if (isNeedRecordShow) {
                // The flag is cleared first, so an API ad sends exactly one exposure stat per
                // control until the flag is set again.
                isNeedRecordShow = false;
                AdMaterialStat adMaterialStat = new AdMaterialStat();
                adMaterialStat.sendCommonAdStat(true, getAdInfo());
                super.recordShow();
            }
        } else if (getAdInfo().adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
            //自处理 汇报
            super.recordShow();
        }
    }

    //有的广告位Top 5 需要单独记录日志
    private void recordTop5(MojiAdPosition adPosition) {
        // Feed details and the feed top banner share one event, and daily details uses another;
        // both send the value "0". Every other position sends nothing.
        switch (adPosition) {
            case POS_FEED_STREAM_DETAILS:
            case POS_FEED_TOP_BANNER:
                EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_WEATHER_FEED_AD_SW, "0");
                break;
            case POS_LOWER_DAILY_DETAILS:
                EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_WEATHER_EVERYDAY_AD_SW, "0");
                break;
            default:
                break;
        }
    }

    @Override
    public void setClick(View view) {
        super.setClick(view);
    }

    @Override
    public String toString() {
        // Each result ends with skipUrl followed by skipTitle; Java string concatenation turns a
        // null field into the text "null".
        if (getAdInfo() == null) {
            return "getAdInfo null" + getString();
        }
        if (getAdInfo() instanceof List) {
            return Arrays.toString(((List) getAdInfo()).toArray()) + getString();
        }
        return getAdInfo().toString() + getString();
    }

    private String getString() {
        return skipUrl + skipTitle;
    }


    /**
     * 消除红点
     */
    private void dismissRedPoint(AdCommon info) {
        // Acts only for POS_MY_PAGE_DYNAMIC_MENU. The stored red-dot row for that position is
        // marked clicked if it is not already, and the ad badge is then cleared through
        // RedPointManager even when no row exists.
        if (info == null) {
            return;
        }
        if (info.position != MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU) {
            return;
        }
        AdRedDot redDot = new RedDotDbManager().getData(info.position.value);
        if (redDot != null) {
            if (!redDot.isClick) {
                new RedDotDbManager().setClickData(info.position.value);
            }
        }
        RedPointManager.getInstance().dealAdPosRedDot(false, BadgeType.MESSAGE_NUM_AD);
    }


    /**
     * Registers only when view is a ViewGroup; any other view leaves the ad unbound. Clicks here
     * skip recordClick(); they clear the menu red point and send the Baidu click event instead.
     */
    public void bindBaiDu(final AdCommon common, View view) {
        if (common == null || common.baiduAd == null) {
            return;
        }
        List<View> clickViews = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // 要添加到的父视图中的子视图
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = viewGroup.getChildAt(i);
                // 去除关闭按钮，不加入可点击view的list
                if (childView == null || childView.getId() != R.id.iv_moji_ad_close) {
                    clickViews.add(childView);
                }
            }
            MJLogger.i(TAG_BAIDU, "绑定百度视图 ");
            common.baiduAd.registerViewForInteraction(view, clickViews, null, new NativeResponse.AdInteractionListener() {
                @Override
                public void onADExposed() {
                    MJLogger.d("ad_debug", "baidu-onADExposed");
                    // A successful exposure sends 1 in property1, and onADExposureFailed sends 0;
                    // the failure reason is not reported.
                    sendBaiDuAdExposed(common.id, 1, common.sessionId);
                }

                /**
                 * 广告展示失败的回调
                 */
                @Override
                public void onADExposureFailed(int reason) {
                    sendBaiDuAdExposed(common.id, 0, common.sessionId);
                }

                @Override
                public void onADStatusChanged() {
                    MJLogger.d(TAG_BAIDU, "下载状态回调 ");
                }

                @Override
                public void onAdClick() {
                    MJLogger.d("ad_debug", "baidu-onAdClick");
                    dismissRedPoint(common);
                    sendBaiAdDuClick(common.id, common.sessionId);
                }

                @Override
                public void onAdUnionClick() {
                    MJLogger.d(TAG_BAIDU, "联盟官网点击回调 ");
                }
            });
        }
    }

    /**
     * 百度广告点击汇报
     */
    protected void sendBaiAdDuClick(long aid, String sessionId) {
        //设置请求参数
        JSONObject jsonObject = new JSONObject();
        // property6 carries the session id. A JSON error is only printed, and the event is still
        // sent with the ad id as a string.
        try {
            jsonObject.put("property6", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_AD_ALL_AID_BDCK, aid + "", jsonObject);
    }

    /**
     * 百度广告 曝光 汇报
     */
    protected void sendBaiDuAdExposed(long aid, int bdse, String sessionId) {
        //设置请求参数
        JSONObject jsonObject = new JSONObject();
        // property1 holds the 1 or 0 exposure result and property6 holds the session id, under the
        // same error handling as the click report.
        try {
            jsonObject.put("property1", bdse);
            jsonObject.put("property6", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_AD_ALL_AID_BDSW, aid + "", jsonObject);
    }


}
