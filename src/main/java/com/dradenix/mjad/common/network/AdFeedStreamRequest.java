/*
 * Requests feed-stream ads by passing the feed intervals, feed tab, advert IDs and first-screen
 * flag on to a common ad request. On success, each returned ad marked with third-SDK priority gets
 * a third-party SDK load before the full list and guid reach the caller. Failures are forwarded to
 * the caller unchanged.
 */
package com.dradenix.mjad.common.network;

import android.app.Activity;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.network.AdRequest;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.data.FeedInterval;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.third.ThirdSDkAdManager;

import java.util.List;

public class AdFeedStreamRequest extends AdRequest<AdFeedStreamRequestCallBack> {
    /**
     * Defaults to false. Only the six-argument constructor sets it, and sendMsg forwards it to the
     * common request.
     */
    private boolean isFeedFirstScreen=false;
    public AdFeedStreamRequest(Activity context, AdCommonInterface.AdPosition position, List<FeedInterval> mFeedIntervals, List<Long> mAdvertIds) {
        super(context, position, mFeedIntervals, mAdvertIds);
    }
    public AdFeedStreamRequest(Activity context, AdCommonInterface.AdPosition position, List<FeedInterval> mFeedIntervals, int feedTap, List<Long> mAdvertIds,boolean isFeedFirstScreen) {
        super(context, position, mFeedIntervals, feedTap,mAdvertIds);
        this.isFeedFirstScreen=isFeedFirstScreen;
    }

    public AdFeedStreamRequest(Activity context, AdCommonInterface.AdPosition position, List<FeedInterval> mFeedIntervals, int feedTap, List<Long> mAdvertIds) {
        super(context, position, mFeedIntervals, feedTap,mAdvertIds);
    }

    /**
     * Adds no behaviour of its own; it passes the feed-typed callback to the base request.
     */
    public void getAdInfo(final AdFeedStreamRequestCallBack callback) {
        super.getAdInfo(callback);
    }


    protected void sendMsg(final AdFeedStreamRequestCallBack callback) {
        // A fresh common request is built on every send from the values captured by the
        // constructor, so repeated sends share no request state.
        MjAdCommonRequest request = new MjAdCommonRequest(mContext, mAdPosition, mFeedIntervals,mFeedtabId,mAdvertIds,isFeedFirstScreen);
        request.getAdInfo(new MjAdCommonRequestCallback() {
                              @Override
                              public void onFailed(ERROR_CODE errcode, String errormsg) {
                                  callback.onFailed(errcode, errormsg);
                              }

                              @Override
                              public void onSuccess(List<AdCommon> adcommonlist, String guid) {
                                  // A null or empty list skips the third-party scan but still
                                  // reaches callback.onSuccess below.
                                  if (adcommonlist != null && adcommonlist.size() > 0) {
                                      for (AdCommon item : adcommonlist) {
                                          if (item != null && item.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                                              // A new manager is made for each matching ad and
                                              // given the response guid and a null third argument.
                                              // Its result is not read here, so the caller's
                                              // callback follows right after the loop.
                                              ThirdSDkAdManager thirdAdManager = new ThirdSDkAdManager(mContext);
                                              thirdAdManager.loadThirdAdData(guid, item, null);
                                          }
                                      }
                                  }
                                  // Runs after the loop on every success with the same list, even
                                  // when it is null or empty.
                                  callback.onSuccess(adcommonlist,guid);
                              }



        });

    }
}
