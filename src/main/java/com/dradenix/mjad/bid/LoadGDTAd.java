package com.dradenix.mjad.bid;

import android.content.Context;

import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.network.ISDKRequestCallBack;
import com.dradenix.mjad.enumdata.ERROR_CODE;

/**
 * The constructors start the load immediately. A null adCommon fails at once with NODATA, passing
 * str as the session id. The shorter constructor passes false for z2.
 */
public class LoadGDTAd {
    private void load(Context context, String str, boolean z, AdCommon adCommon, boolean z2, ISDKRequestCallBack iSDKRequestCallBack) {
        if (adCommon != null) {
            new GDTNativeUnifiedADDataLoader2(context, adCommon, str, z, z2, iSDKRequestCallBack).loadGDTAd();
        } else if (iSDKRequestCallBack != null) {
            iSDKRequestCallBack.onFailed(ERROR_CODE.NODATA, str);
        }
    }

    public LoadGDTAd(Context context, String str, boolean z, AdCommon adCommon, ISDKRequestCallBack iSDKRequestCallBack) {
        load(context, str, z, adCommon, false, iSDKRequestCallBack);
    }

    public LoadGDTAd(Context context, String str, boolean z, AdCommon adCommon, boolean z2, ISDKRequestCallBack iSDKRequestCallBack) {
        load(context, str, z, adCommon, z2, iSDKRequestCallBack);
    }
}
