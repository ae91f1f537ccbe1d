/*
 * Stand-in for the Pangle (ByteDance open ad) Android SDK: only the members this app calls. The
 * SDK is not served by any public registry; this stand-in never delivers an ad.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/**
 * One loaded native ad. The stand-in SDK never loads one.
 */
public interface TTNativeAd {
    String getTitle();

    String getDescription();

    /**
     * TTAdConstant.INTERACTION_TYPE_*.
     */
    int getInteractionType();

    /**
     * Extra data of the ad; "price" holds the eCPM (Integer, fen) when bidding.
     */
    Map<String, Object> getMediaExtraInfo();

    void setActivityForDownloadApp(Activity activity);

    DownloadStatusController getDownloadStatusController();

    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    void setPrice(Double price);

    void win(Double price);

    void loss(Double price, String reason, String winBidder);
}
