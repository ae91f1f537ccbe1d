/*
 * Handles GDT unified interstitial events for one load, turning them into timing stats, a load
 * result and show-time callbacks. All of its state comes from the `GdtInitCallBack` it was built
 * with: the `adBlocking`, the caller's callback, the start time, and the loader whose
 * `unifiedInterstitialAD` field holds the ad. `onNoAD` and `onRenderFail` end the load as failures
 * and `onRenderSuccess` ends it as a success. `onADReceive` is only logged, so success waits for
 * rendering.
 */
package com.dradenix.mjad.tab;

import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.statistics.AdSDKConsumeTimeRequestStat;
import com.dradenix.tool.log.MJLogger;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

class GdtAdListener implements UnifiedInterstitialADListener {
    final GdtInitCallBack initCallBack;

    GdtAdListener(final GdtInitCallBack pInitCallBack) {
        this.initCallBack = pInitCallBack;
    }

    @Override
    public void onADReceive() {
        MJLogger.d("blocking_sdk", "gdt--onADReceive");
    }

    @Override
    public void onVideoCached() {
        MJLogger.d("blocking_sdk", "gdt--onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        // A null `adError` gives an empty stat message, a logged "null", and
        // `ERROR_CODE.NODATA.mId` as the code passed to the caller.
        new AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(initCallBack.adBlocking, adError != null ? adError.getErrorMsg() : "");
        initCallBack.adBlocking.isHasResponse = true;
        MJLogger.d("blocking_sdk", "gdt--onNoAD--errorCode:" + (adError != null ? adError.getErrorCode() + "--" + adError.getErrorMsg() : "null"));
        if (initCallBack.callBack != null) {
            initCallBack.callBack.onLoadFailed(adError != null ? adError.getErrorCode() : ERROR_CODE.NODATA.mId);
        }
    }

    @Override
    public void onRenderSuccess() {
        MJLogger.d("blocking_sdk", "gdt--onRenderSuccess");
        // The duration runs from the `startTime` captured in `loadGDTAd` before SDK init. For
        // example, init plus load starting at 1000 ms and rendering at 1800 ms reports 800.
        new AdSDKConsumeTimeRequestStat().doReportSDKResponseSuccess(initCallBack.adBlocking, System.currentTimeMillis() - initCallBack.startTime);
        // Copies the ad that `GdtInitCallBack.success` stored on the loader, so the caller
        // receives `adBlocking` with its GDT ad attached.
        initCallBack.adBlocking.unifiedInterstitialAD = initCallBack.adInterstitialSDKLoad.unifiedInterstitialAD;
        if (initCallBack.callBack != null) {
            initCallBack.callBack.onLoadSuccess(initCallBack.adBlocking);
        }
    }

    @Override
    public void onRenderFail() {
        initCallBack.adBlocking.isHasResponse = true;
        MJLogger.d("blocking_sdk", "gdt--onRenderFail");
        if (initCallBack.callBack != null) {
            // A render failure reaches the caller as `NODATA`, without a failure stat.
            initCallBack.callBack.onLoadFailed(ERROR_CODE.NODATA.mId);
        }
    }

    @Override
    public void onADOpened() {
        MJLogger.d("blocking_sdk", "gdt--onADOpened");
    }

    @Override
    public void onADExposure() {
        MJLogger.d("blocking_sdk", "gdt--onADExposure");
        if (initCallBack.adBlocking != null) {
            initCallBack.adBlocking.getISDKCallBack().onADExposure();
        }
        if (initCallBack.adBlocking.mBlockingControl != null) {
            initCallBack.adBlocking.mBlockingControl.recordShow();
        }
    }

    @Override
    public void onADLeftApplication() {
        MJLogger.d("blocking_sdk", "gdt--onADLeftApplication");
    }

    @Override
    public void onADClicked() {

        MJLogger.d("blocking_sdk", "gdt--onADClicked");
        if (initCallBack.adBlocking.mBlockingControl != null) {
            initCallBack.adBlocking.mBlockingControl.setClick();
        }
        if (initCallBack.adBlocking != null) {
            initCallBack.adBlocking.getISDKCallBack().onADClicked();
        }
    }

    @Override
    public void onADClosed() {
        // Closing also sets `isHasResponse` before forwarding the close to `mBlockingControl` and
        // the show callback.
        initCallBack.adBlocking.isHasResponse = true;
        MJLogger.d("blocking_sdk", "gdt--onADClosed");
        if (initCallBack.adBlocking.mBlockingControl != null) {
            initCallBack.adBlocking.mBlockingControl.recordClose();
        }
        if (initCallBack.adBlocking != null) {
            initCallBack.adBlocking.getISDKCallBack().onAdClose();
        }
    }
}
