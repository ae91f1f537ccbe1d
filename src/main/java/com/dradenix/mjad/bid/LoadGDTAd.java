package com.dradenix.mjad.bid;

import android.content.Context;

import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.network.ISDKRequestCallBack;
import com.dradenix.mjad.enumdata.ERROR_CODE;

/**
 * The constructors start the load immediately. A null adCommon fails at once with NODATA, passing
 * sessionId as the session id. The shorter constructor passes false for doSDKBidPrice.
 */
public class LoadGDTAd {
    private void load(Context context, String sessionId, boolean otherProgress, AdCommon adCommon, boolean doSDKBidPrice, ISDKRequestCallBack iSDKRequestCallBack) {
        if (adCommon != null) {
            new GDTNativeUnifiedADDataLoader2(context, adCommon, sessionId, otherProgress, doSDKBidPrice, iSDKRequestCallBack).loadGDTAd();
        } else if (iSDKRequestCallBack != null) {
            iSDKRequestCallBack.onFailed(ERROR_CODE.NODATA, sessionId);
        }
    }

    public LoadGDTAd(Context context, String sessionId, boolean otherProgress, AdCommon adCommon, ISDKRequestCallBack iSDKRequestCallBack) {
        load(context, sessionId, otherProgress, adCommon, false, iSDKRequestCallBack);
    }

    public LoadGDTAd(Context context, String sessionId, boolean otherProgress, AdCommon adCommon, boolean doSDKBidPrice, ISDKRequestCallBack iSDKRequestCallBack) {
        load(context, sessionId, otherProgress, adCommon, doSDKBidPrice, iSDKRequestCallBack);
    }
}
