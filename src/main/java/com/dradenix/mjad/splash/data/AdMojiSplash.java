/*
 * Bundles one splash decision: the house splash in mojiSpalsh, the third-party candidates, the
 * candidate picked to show, a delay, the position status and a session id. Most checks hinge on
 * adPositionStat: AD_THIRD_SDK_PRIORITY makes the candidate list drive display, while
 * AD_THIRD_API_PRIORITY and AD_SELF_PRIORITY rely on mojiSpalsh. The isThird and isSmall helpers
 * match one candidate by partner and, for some partners, by splashShowType, where 3 appears in the
 * full-screen checks and 4 in the small ones. The object is Serializable, but its system listener
 * is transient and is rebuilt lazily when next requested.
 */
package com.dradenix.mjad.splash.data;

import android.text.TextUtils;

import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.enumdata.ThirdAdPartener;
import com.dradenix.tool.log.MJLogger;
import com.miui.externalserver.IExternalMediaSplashAdListener;
import com.miui.externalserver.MediaSplashAdInfo;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class AdMojiSplash implements Serializable {
    public static final long serialVersionUID = 1L;

    public AdSplash mojiSpalsh;
    public List<AdSplashThird> adSplashThirds;
    public AdSplashThird adSplashThirdToShow;
    public long thirdAdDelayTime;
    public MojiAdPositionStat adPositionStat;
    public String sessionId = "";

    public AdMojiSplash() {

    }

    /**
     * True only under SDK priority with at least one candidate, matching the SDK half of isValid.
     */
    public boolean checkDownloadSDK() {
        if (adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            List<AdSplashThird> splashThirds = adSplashThirds;
            if (splashThirds != null && !splashThirds.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * isBoostValid runs first and guarantees mojiSpalsh is non-null; an empty filePath then stops
     * the check before any File is made.
     */
    public boolean isBoostFileValid() {
        return isBoostValid() && !TextUtils.isEmpty(mojiSpalsh.filePath)
                && new File(mojiSpalsh.filePath).exists();
    }

    /**
     * Needs a house splash under SDK priority, unlike isValid, where SDK priority is met by the
     * candidate list alone.
     */
    public boolean isBoostValid() {
        return adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY
                && mojiSpalsh != null;
    }

    public boolean isHasFile() {
        // splashShowType 6 defers to mojiSpalsh.checkLocalFileValid; any other type needs a
        // non-empty filePath that exists on disk, and a null mojiSpalsh gives false.
        if (mojiSpalsh != null && mojiSpalsh.splashShowType == 6) {
            return mojiSpalsh.checkLocalFileValid();
        }
        return (mojiSpalsh != null
                && !TextUtils.isEmpty(mojiSpalsh.filePath)
                && new File(mojiSpalsh.filePath).exists());
    }

    public boolean isSmallThirdGdtAd(AdSplashThird splashThird) {
        return (splashThird != null && splashThird.partener == ThirdAdPartener.PARTENER_GDT && splashThird.splashShowType == 4)

                && (adPositionStat != null
                && adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY);
    }

    /**
     * Matches on partner alone with no splashShowType test, so any show type passes under SDK
     * priority.
     */
    public boolean isThirdBaiduScreenAd(AdSplashThird splashThird) {
        return (splashThird != null
                && splashThird.partener == ThirdAdPartener.PARTENER_BAIDU)
                && (adPositionStat != null
                && adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY);
    }

    public boolean isThirdGdtFullScreenAd(AdSplashThird splashThird) {
        return (splashThird != null
                && splashThird.partener == ThirdAdPartener.PARTENER_GDT
                && splashThird.splashShowType == 3)
                && (adPositionStat != null
                && adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY);
    }

    /**
     * Uses the same partner test as the next method; only the splashShowType value, 3 here and 4
     * there, tells them apart.
     */
    public boolean isThirdTouTiaoFullScreenAd(AdSplashThird splashThird) {
        return (splashThird != null
                && splashThird.partener == ThirdAdPartener.PARTENER_TOUTIAO)
                && splashThird.splashShowType == 3
                && (adPositionStat != null
                && adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY);
    }

    public boolean isThirdTouTiaoSmallScreenAd(AdSplashThird splashThird) {
        return (splashThird != null
                && splashThird.partener == ThirdAdPartener.PARTENER_TOUTIAO)
                && (splashThird.splashShowType == 4)
                && (adPositionStat != null
                && adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY);
    }

    /**
     * Like the other partner-only check, ignores splashShowType.
     */
    public boolean isThirdXiaomiScreenAd(AdSplashThird splashThird) {
        return (splashThird != null
                && splashThird.partener == ThirdAdPartener.PARTENER_XIAOMI)
                && (adPositionStat != null
                && adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY);
    }

    public boolean isValid() {
        List<AdSplashThird> splashThirds;
        // Valid either under SDK priority with a non-empty candidate list, or under API or self
        // priority with mojiSpalsh set; e.g. SDK priority with an empty list is invalid even when
        // mojiSpalsh is set, and a null adPositionStat fails both branches.
        return ((adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY)
                && (splashThirds = adSplashThirds) != null
                && !splashThirds.isEmpty()) || ((adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY
                || adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY)
                && mojiSpalsh != null);
    }

    /**
     * Transient, so serialization skips it and a deserialized copy starts with null here.
     */
    private transient IExternalMediaSplashAdListener mediaSplashAdListener;

    /**
     * 交给系统开屏服务的监听，只记录日志；展示结果由 SplashSDKDownloadControl 的回调处理
     */
    public IExternalMediaSplashAdListener getMediaSplashAdListener() {
        // Built once per instance on first call, so later calls return the same listener object.
        if (mediaSplashAdListener == null) {
            // Stub makes the listener a Binder object that can cross process boundaries; only load
            // success and failure produce log lines, under the tag AdMojiSplash.
            mediaSplashAdListener = new IExternalMediaSplashAdListener.Stub() {
                @Override
                public void onAdLoadSuccess(MediaSplashAdInfo info) {
                    MJLogger.i("AdMojiSplash", "media splash loaded " + info);
                }

                @Override
                public void onAdLoadFailed() {
                    MJLogger.i("AdMojiSplash", "media splash load failed");
                }

                @Override
                public void onAdDismissed() {
                }

                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdStartDownload() {
                }

                @Override
                public void onAdFinishDownload() {
                }
            };
        }
        return mediaSplashAdListener;
    }
}
