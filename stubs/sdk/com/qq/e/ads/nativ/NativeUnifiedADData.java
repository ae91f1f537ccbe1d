/*
 * Stand-in for the GDT (Tencent ad network) Android SDK: only the members this app calls. The SDK
 * is not served by any public registry; this stand-in never delivers an ad.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.pi.LADI;

import java.util.List;

/**
 * One loaded native ad. The stand-in SDK never loads one; the members only let the app's binding
 * code compile.
 */
public interface NativeUnifiedADData extends LADI {
    String getTitle();

    String getDesc();

    String getImgUrl();

    /**
     * 2 is a video ad.
     */
    int getAdPatternType();

    boolean isAppAd();

    int getAppStatus();

    int getProgress();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews);

    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    void startVideo();

    void pauseVideo();

    void resumeVideo();

    void stopVideo();

    void resume();

    void destroy();

    /**
     * Whether both refer to the same ad.
     */
    boolean equalsAdData(NativeUnifiedADData other);

    String getIconUrl();

    int getAppScore();

    double getAppPrice();

    List<String> getImgList();
}
