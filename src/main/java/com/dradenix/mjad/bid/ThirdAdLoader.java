/*
 * Holds one third-party ad request and routes it by adCommon.partener to the TouTiao, Baidu or GDT
 * loader, each of which reports through the stored callback. Missing data or an unknown partner
 * fails with NODATA.
 */
package com.dradenix.mjad.bid;

import android.content.Context;

import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.network.ISDKRequestCallBack;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.ThirdAdPartener;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

class ThirdAdLoader {

    private ISDKRequestCallBack callBack;
    private AdCommon adCommon;
    private String sessionId;
    /**
     * The context is held weakly; get() may return null, and that null is passed on to the partner
     * loader.
     */
    private WeakReference<Context> contextRef;


    public ThirdAdLoader(Context context, String sessionId, AdCommon adCommon, ISDKRequestCallBack callBack) {
        this.contextRef = new WeakReference<>(context);
        this.adCommon = adCommon;
        this.sessionId = sessionId;
        this.callBack = callBack;
    }


    /**
     * The TouTiao and GDT cases use this.sessionId and the callBack field instead of the
     * parameters. From loadAd2 both carry the same values.
     */
    private void dispatchToPartner(@NotNull ThirdAdPartener partener, String sessionId, AdCommon adCommon, ISDKRequestCallBack isdkRequestCallBack) {
        switch (partener) {
            case PARTENER_TOUTIAO:
                new LoadTouTiaoAd(contextRef.get(), this.sessionId, adCommon, callBack);
                break;
            case PARTENER_BAIDU:
                new LoadBaiduAd.Builder()
                        .setContext(contextRef.get())
                        .setSessionId(sessionId)
                        .setAdCommon(adCommon)
                        .setISDKRequestCallBack(callBack)
                        .build().loadAd();
                break;
            case PARTENER_GDT:
                new LoadGDTAd(contextRef.get(), this.sessionId, false, adCommon, true, callBack);
                break;
            default:
                isdkRequestCallBack.onFailed(ERROR_CODE.NODATA, sessionId);
        }
    }

    public void loadAd2() {
        // callBack must be non-null, because it is called without a check when adCommon or its
        // partner is missing.
        if (adCommon == null || adCommon.partener == null) {
            callBack.onFailed(ERROR_CODE.NODATA, sessionId);
            return;
        }

        ThirdAdPartener partener = adCommon.partener;
        dispatchToPartner(partener, sessionId, adCommon, callBack);
    }
}
