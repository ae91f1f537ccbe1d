/*
 * Stand-in for the Baidu mobile ads Android SDK: only the members this app calls. The SDK is not
 * served by any public registry; this stand-in never delivers an ad.
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

/**
 * One loaded native ad. The stand-in SDK never loads one.
 */
public abstract class NativeResponse {
    public abstract String getIconUrl();

    public abstract String getImageUrl();

    public abstract java.util.List<String> getMultiPicUrls();

    /**
     * The price as a decimal string (fen), or empty when unknown.
     */
    public String eCPMLevel = "";

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getBrandName();

    public String getECPMLevel() {
        return eCPMLevel;
    }

    public abstract MaterialType getMaterialType();

    public abstract void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    public enum MaterialType {
        NORMAL,
        VIDEO,
        HTML
    }

    public interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }
}
