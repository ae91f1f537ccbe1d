/*
 * Hands a list of candidate ads to one of two bid-price loaders. The choice depends on a
 * per-position preference read when loadAd is called.
 */
package com.dradenix.mjad.bid;

import android.content.Context;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.network.ISDKRequestCallBack;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.tool.log.MJLogger;

import java.util.List;

public class LoadSDKWithBiddingPrice {
    /**
     * May be null when the no-argument constructor is used.
     */
    protected AdCommonInterface.AdPosition mAdPosition;

    public LoadSDKWithBiddingPrice() {
    }

    public LoadSDKWithBiddingPrice(AdCommonInterface.AdPosition adPosition) {
        this.mAdPosition = adPosition;
    }

    /**
     * Without a position the preference is not read and LoadedAdBidPrice1 is chosen; the possibly
     * null position is still passed on.
     */
    public void loadAd(Context context, List<AdCommon> list, ISDKRequestCallBack iSDKRequestCallBack, String sessionId) {
        boolean isSyncAsync = this.mAdPosition != null ? new MojiAdPreference().getIsSyncAsync(this.mAdPosition.getNumber()) : false;
        MJLogger.i("LoadSDKWithBidPrice", "mAdPositionis：" + (this.mAdPosition != null ? this.mAdPosition.getNumber() : 0) + "======SyncAsync: " + isSyncAsync);
        // A true preference selects LoadedAdBidPrice2, and false selects LoadedAdBidPrice1.
        if (isSyncAsync) {
            new LoadedAdBidPrice2(context).loadAd(list, this.mAdPosition, sessionId, iSDKRequestCallBack);
        } else {
            new LoadedAdBidPrice1(context).loadAd(list, this.mAdPosition, sessionId, iSDKRequestCallBack);
        }
    }
}
