/*
 * Drives one ad slot from request to display. The position-based loadAd fetches ads over the
 * network, the list overload picks the first usable entry, and the single-ad overload asks the
 * subclass for a style creater, wires listeners and builds the view. Every skip or failure, and a
 * user close, ends in notifyGone, which reports to the shown listener. The last request parameters
 * and whether that request failed on the network are kept, so a later connectivity event can
 * repeat it.
 */
package com.dradenix.mjad.common.control;

import android.content.Context;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.IResetIntentParams;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.listener.AdViewCloseListener;
import com.dradenix.mjad.common.listener.AdViewShownListener;
import com.dradenix.mjad.common.network.AdCommonRequest;
import com.dradenix.mjad.common.network.AdCommonRequestCallBack;
import com.dradenix.mjad.common.receiver.NetWorkChangeEvent;
import com.dradenix.mjad.common.view.creater.AbsAdStyleViewCreater;
import com.dradenix.mjad.enumdata.AdCommonCloseType;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.log.MJLogger;

import java.util.List;

/**
 * 一个广告位的加载与展示：请求广告，按广告位和样式选出 creater 生成 view，
 * 展示、消失、关闭都通知给 AdViewShownListener（一般是 CommonAdView）
 */
public abstract class CommonAdViewControl extends CommonAdControl {
    private static final String TAG = "CommonAdViewControl";
    /**
     * Replaced only when a new ad finds a creater; a load that fails keeps the previous one.
     */
    private AbsAdStyleViewCreater mCreater;
    private AdViewShownListener mAdViewShownListener;
    private IResetIntentParams mIResetIntentParams;
    /**
     * 上一次按广告位请求的参数，网络恢复时用来重新请求
     */
    private int mCityId;
    private int mIsVipOrOther;
    private AdCommonInterface.AdPosition mRequestPosition;
    /**
     * True only when the last position request failed with NONET, SOCKET_FAIL or TIMEOUT; cleared
     * at the start of each such request.
     */
    private boolean mFailedByNet;

    public CommonAdViewControl(Context context) {
        super(context);
    }

    /**
     * 按广告位和样式选出 creater，没有对应样式时返回 null
     */
    abstract AbsAdStyleViewCreater getStyleAdView(AdCommon adCommon);

    public AbsAdStyleViewCreater getCreater() {
        return mCreater;
    }

    public void setOnAdViewVisibleListener(AdViewShownListener listener) {
        this.mAdViewShownListener = listener;
    }

    public void setIResetIntentParams(IResetIntentParams iResetIntentParams) {
        this.mIResetIntentParams = iResetIntentParams;
        // Also pushed to a creater that already exists, so this setter works whether it is called
        // before or after loading.
        if (mCreater != null) {
            mCreater.setIResetIntentParams(iResetIntentParams);
        }
    }

    /**
     * 请求一个广告位的广告并展示第一条可展示的
     *
     * @param cityId       请求所属的城市，-1 为当前城市
     * @param isVipOrOther 会员等不展示广告的标记，只随请求记录
     */
    public void loadAd(int cityId, int isVipOrOther, final AdCommonInterface.AdPosition position) {
        // Saved before any early return, so a retry on reconnect reuses the same city, flag and
        // position.
        mCityId = cityId;
        mIsVipOrOther = isVipOrOther;
        mRequestPosition = position;
        mFailedByNet = false;
        if (position == null) {
            notifyGone(MojiAdGoneType.GONE_WITH_NORMAL, "");
            return;
        }
        if (!AdUtil.isNeedShowAd(position)) {
            // 用户今天关闭过该广告位
            notifyGone(MojiAdGoneType.GONE_WITH_NORMAL, "");
            return;
        }
        new AdCommonRequest(cityId, mContext, position).getAdInfo(new AdCommonRequestCallBack() {
            @Override
            public void onFailed(ERROR_CODE errCode, String sessionId) {
                MJLogger.d(TAG, "load " + position + " failed: " + errCode);
                // Only these three codes make the slot eligible for a retry in
                // eventOnNetWorkChange; any other error hides it normally.
                mFailedByNet = errCode == ERROR_CODE.NONET || errCode == ERROR_CODE.SOCKET_FAIL || errCode == ERROR_CODE.TIMEOUT;
                notifyGone(mFailedByNet ? MojiAdGoneType.GONE_WITH_NET_ERROR : MojiAdGoneType.GONE_WITH_NORMAL, sessionId);
            }

            @Override
            public void onSuccess(List<AdCommon> data, String sessionId) {
                loadAd(data, sessionId);
            }
        });
    }

    /**
     * 展示列表中第一条可用的广告，没有时隐藏
     */
    public void loadAd(List<AdCommon> adCommons, String sessionId) {
        if (adCommons != null) {
            for (AdCommon adCommon : adCommons) {
                // Skips null entries and those whose status is missing or AD_UNAVAILABLE; for
                // [null, unavailable, ok] the third ad is shown and the rest are ignored.
                if (adCommon != null && adCommon.adPositionStat != null
                        && adCommon.adPositionStat != MojiAdPositionStat.AD_UNAVAILABLE) {
                    loadAd(adCommon, sessionId);
                    return;
                }
            }
        }
        notifyGone(MojiAdGoneType.GONE_WITH_NORMAL, sessionId);
    }

    /**
     * 展示一条广告：选出 creater，生成并填充 view，creater 填充完成后回调 onAdViewVisible
     */
    public void loadAd(final AdCommon adCommon, final String sessionId) {
        if (adCommon == null || adCommon.position == null || !AdUtil.isNeedShowAd(adCommon)) {
            notifyGone(MojiAdGoneType.GONE_WITH_NORMAL, sessionId);
            return;
        }
        // The ad's own session ID wins; the request's ID fills it only when missing or empty.
        if (adCommon.sessionId == null || adCommon.sessionId.isEmpty()) {
            adCommon.sessionId = sessionId;
        }
        AbsAdStyleViewCreater creater = getStyleAdView(adCommon);
        if (creater == null) {
            MJLogger.d(TAG, "no creater for " + adCommon.position + " style " + adCommon.adStyle);
            notifyGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, sessionId);
            return;
        }
        setAdInfo(adCommon);
        mCreater = creater;
        // Listeners are set before createView so the creater can report visibility or a close
        // while it builds.
        creater.setIResetIntentParams(mIResetIntentParams);
        creater.setOnAdViewVisiblelistener(mAdViewShownListener);
        creater.setOnAdCloseListener(new AdViewCloseListener() {
            @Override
            public void onAdViewClose(String clickId) {
                // The close listener's click ID is passed on as the session ID of the gone
                // notification.
                onAdClosed(adCommon, clickId);
            }
        });
        // An exception from the creater hides the slot with GONE_WITH_SHOW_ERROR instead of
        // propagating to the caller.
        try {
            creater.createView(adCommon, sessionId);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            notifyGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, sessionId);
        }
    }

    /**
     * 用户点了关闭：记录关闭，按关闭方式决定今天是否还展示该广告位，然后隐藏
     */
    private void onAdClosed(AdCommon adCommon, String sessionId) {
        recordClose();
        // Only CLOSE_ONE_DAY stores the close time, under the position's enum name; other close
        // types just hide the slot.
        if (adCommon.closeType == AdCommonCloseType.CLOSE_ONE_DAY && adCommon.position != null) {
            new MojiAdPreference().saveMojiCloseAdInfo(adCommon.position.name(), System.currentTimeMillis());
        }
        notifyGone(MojiAdGoneType.GONE_WITH_CLICK_CLOSE, sessionId);
    }

    /**
     * 网络恢复时，上次因网络失败的广告位重新请求
     */
    public void eventOnNetWorkChange(NetWorkChangeEvent event) {
        // A reconnect triggers a request only after a network failure; because loadAd clears the
        // flag, each network failure allows one retry.
        if (event != null && event.isConnected && mFailedByNet && mRequestPosition != null) {
            loadAd(mCityId, mIsVipOrOther, mRequestPosition);
        }
    }

    /**
     * Drops the notification when no listener has been set yet.
     */
    private void notifyGone(MojiAdGoneType goneType, String sessionId) {
        if (mAdViewShownListener != null) {
            mAdViewShownListener.onAdViewGone(goneType, sessionId);
        }
    }
}
