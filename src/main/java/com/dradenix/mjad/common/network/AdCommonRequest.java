/*
 * Requests common ad data for one ad position through MjAdCommonRequest. The callback built in
 * sendMsg filters the returned list and then takes exactly one path: a reward-video load and bid,
 * a price bidding load, a single third-party SDK load, or handing the list straight to the caller.
 * Results from the asynchronous paths reach the caller through BidRewardCallback, BiddingCallback
 * or ThirdSdkLoadCallback, which hold this request and call notifySuccess or the caller's
 * onFailed. Whenever mAdPosition is set, request end, empty results, timeouts and failures are
 * recorded in AdStatistics under the requestId and the position number.
 */
package com.dradenix.mjad.common.network;

import android.content.Context;

import com.dradenix.launchserver.AdCommonInterface.AdPosition;
import com.dradenix.mjad.base.network.AdRequest;
import com.dradenix.mjad.bid.LoadSDKWithBiddingPrice;
import com.dradenix.mjad.bid.reward.RewardAdLoadAndBidPrice;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjad.third.ThirdSDkAdManager;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.mjad.util.AdUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 获取通用广告数据，包括第三方广告
 */
public class AdCommonRequest extends AdRequest<AdCommonRequestCallBack> {
    /**
     * Both fields stay -1 unless a constructor sets them, and both are passed unchanged to
     * MjAdCommonRequest in sendMsg.
     */
    private int mRequestType = -1;
    private int mSubType = -1;

    public AdCommonRequest(int type, Context context, AdPosition position) {
        super(context, position);
        mRequestType = type;
    }

    public AdCommonRequest(int type, Context context, AdPosition position, int subType) {
        super(context, position);
        mRequestType = type;
        mSubType = subType;
    }

    /**
     * Sets mFeedtabId, which is inherited from AdRequest, and leaves mSubType at -1.
     */
    public AdCommonRequest(int feedTabId, int type, Context context, AdPosition position) {
        super(context, position);
        mRequestType = type;
        mFeedtabId = feedTabId;
    }

    /**
     * If the chosen ad's partner is unsupported, fails at once with NODATA. Otherwise
     * ThirdSDkAdManager loads it, and ThirdSdkLoadCallback receives the full filtered list for its
     * completion and material checks.
     */
    private void loadThirdPartAd(List<AdCommon> adCommonList, String requestId, AdCommon lastThirdAd,
                                 final AdCommonRequestCallBack back) {
        if (AdDispatcher.isThirdPartnerUnSupported(lastThirdAd)) {
            back.onFailed(ERROR_CODE.NODATA, requestId);
            return;
        }
        ThirdSDkAdManager enegine = new ThirdSDkAdManager(mContext);
        enegine.loadThirdAdData(requestId, lastThirdAd, new ThirdSdkLoadCallback(this, adCommonList, back));
    }

    /**
     * Shared by the helper callbacks. It wraps the single winning ad in a new one-element list. A
     * null callback means nothing is delivered.
     */
    final void notifySuccess(AdCommon ad, AdCommonRequestCallBack back, String requestId) {
        if (back != null) {
            List<AdCommon> newAdCommonList = new ArrayList<>();
            newAdCommonList.add(ad);
            back.onSuccess(newAdCommonList, requestId);
        }
    }

    /**
     * bidPriceAdArray only travels to BiddingCallback, which uses its size in log lines.
     */
    private void loadBiddingAd(final List<AdCommon> adCommonList, final String requestId,
                               ArrayList<Integer> bidPriceAdArray, final AdCommonRequestCallBack back) {
        LoadSDKWithBiddingPrice engine = new LoadSDKWithBiddingPrice(mAdPosition);
        engine.loadAd(mContext, adCommonList, new BiddingCallback(AdCommonRequest.this, back, adCommonList, bidPriceAdArray), requestId);
    }
    /**
     * 激励视频广告加载并竞价
     */
    public void loadRewardVideoSDKBidPrice(final List<AdCommon> adCommonList, final String requestId,
                                           ArrayList<Integer> bidPriceAdArray, final AdCommonRequestCallBack back) {
        // sendMsg reaches this method only after checking that the list has a first element.
        if (adCommonList.size() > 0) {
            RewardAdLoadAndBidPrice engine = new RewardAdLoadAndBidPrice(mAdPosition);
            engine.loadAd(mContext, adCommonList, new BidRewardCallback(AdCommonRequest.this, bidPriceAdArray, back, requestId), requestId);
        }
    }

    @Override
    public void getAdInfo(final AdCommonRequestCallBack back) {
        super.getAdInfo(back);
    }

    /**
     * The inner callback records the request end time before anything else. It then delivers an
     * empty or null list as it came, or filters the list and picks a loading path.
     */
    @Override
    protected void sendMsg(final AdCommonRequestCallBack back) {
        MjAdCommonRequestCallback callback = new MjAdCommonRequestCallback() {
            @Override
            public void onSuccess(final List<AdCommon> adCommonList, final String requestId) {
                if (mAdPosition != null) {
                    AdStatistics.getInstance().endRequestCommonAd(requestId, mAdPosition.getNumber(), System.currentTimeMillis());
                }
                if (adCommonList == null || adCommonList.size() <= 0) {
                    if (mAdPosition != null) {
                        AdStatistics.getInstance().noCommonAd(requestId, mAdPosition.getNumber());
                    }
                    back.onSuccess(adCommonList, requestId);
                    return;
                }
                AdCommon lastThirdAd = null;
                // An explicit iterator is used so entries can be removed while looping. Removed
                // entries are preload videos, null ads, ads with no stat or AD_UNAVAILABLE, and
                // ads from unsupported partners. The first ad that survives becomes lastThirdAd.
                for (Iterator<AdCommon> iterator = adCommonList.iterator(); iterator.hasNext(); ) {
                    AdCommon adCommon = iterator.next();
                    if (AdDispatcher.checkPreloadVideo(adCommon)) {
                        iterator.remove();
                        continue;
                    }
                    if (adCommon == null || adCommon.adPositionStat == null || adCommon.adPositionStat == MojiAdPositionStat.AD_UNAVAILABLE) {
                        iterator.remove();
                        continue;
                    } else if (AdDispatcher.isThirdPartnerUnSupported(adCommon)) {
                        iterator.remove();
                        continue;
                    } else {
                        if (lastThirdAd == null) {
                            lastThirdAd = adCommon;
                        }
                    }
                }
                ArrayList<Integer> bidPriceAdArray = AdDispatcher.getBidPriceAdArray(adCommonList);
                // The order of the checks decides the path. A reward-video position on the first
                // ad wins first. Next comes bidding, when the bid array has at least two entries.
                // Then comes the ad in lastThirdAd. For example, three kept non-reward ads with
                // two bid entries go to loadBiddingAd.
                if (adCommonList.size() > 0 && adCommonList.get(0) != null && AdUtil.isRewardVideoAd(adCommonList.get(0).position)) {
                    //激励视频
                    loadRewardVideoSDKBidPrice(adCommonList, requestId, bidPriceAdArray, back);
                } else if (!bidPriceAdArray.isEmpty() && bidPriceAdArray.size() >= 2) {
                    //竞价广告
                    loadBiddingAd(adCommonList, requestId, bidPriceAdArray, back);
                } else if (lastThirdAd != null) {
                    if (lastThirdAd.position != null) {
                        AdStatistics.getInstance().setCommonAdId(requestId, lastThirdAd.position.value, lastThirdAd.id);
                    }
                    //第三方SDK逻辑
                    if (lastThirdAd.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                        if (lastThirdAd.position != null) {
                            AdStatistics.getInstance().startRequestCommonThirdAd(requestId, lastThirdAd.position.value, System.currentTimeMillis());
                        }
                        //极速版短视频位置不在此处加载第三方SDK
                        if (mAdPosition != AdPosition.POS_SPEED_VERSION_SHORT_VIDEO) {
                            // Only AD_THIRD_SDK_PRIORITY starts an SDK load, and only outside the
                            // speed-version short-video position. In every other case the caller
                            // gets the filtered list at once.
                            loadThirdPartAd(adCommonList, requestId, lastThirdAd, back);
                        } else {
                            back.onSuccess(adCommonList, requestId);
                        }
                    } else {
                        back.onSuccess(adCommonList, requestId);
                    }
                    if (lastThirdAd.adPositionStat == null || lastThirdAd.adPositionStat == MojiAdPositionStat.AD_UNAVAILABLE) {
                        if (mAdPosition != null) {
                            AdStatistics.getInstance().noCommonAd(requestId, mAdPosition.getNumber());
                        }
                    }

                } else {
                    // This branch is reached only when filtering removed every ad, so the caller
                    // receives an empty list.
                    if (mAdPosition != null) {
                        AdStatistics.getInstance().noCommonAd(requestId, mAdPosition.getNumber());
                    }
                    back.onSuccess(adCommonList, requestId);
                }
            }

            @Override
            public void onFailed(ERROR_CODE errorCode, final String requestId) {
                if (mAdPosition != null) {
                    if (errorCode == ERROR_CODE.TIMEOUT) {
                        AdStatistics.getInstance().requestCommonAdTimeOut(requestId, mAdPosition.getNumber());
                    } else {
                        AdStatistics.getInstance().requestCommonAdFail(requestId, mAdPosition.getNumber());
                    }
                }
                back.onFailed(errorCode, requestId);
            }
        };
        // The constructor order differs from this class's own: sub type, feed tab id, request
        // type, context, position.
        MjAdCommonRequest mjAdCommonRequest = new MjAdCommonRequest(mSubType, mFeedtabId, mRequestType, mContext, mAdPosition);
        mjAdCommonRequest.getAdInfo(callback);
    }
}
