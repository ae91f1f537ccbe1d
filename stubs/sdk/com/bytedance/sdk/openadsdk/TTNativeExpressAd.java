/*
 * Stand-in for the Pangle (CSJ) ad Android SDK: only the members this app calls. The SDK is served
 * only from its maker's own repository; this stand-in never delivers an ad.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import java.util.Map;

/**
 * A loaded express (SDK-rendered) ad. The stand-in never loads one.
 */
public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();

    void destroy();

    void showInteractionExpressAd(Activity activity);

    Map<String, Object> getMediaExtraInfo();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setExpressInteractionListener(AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    void setPrice(Double price);

    void win(Double price);

    void loss(Double price, String reason, String winBidder);
}
