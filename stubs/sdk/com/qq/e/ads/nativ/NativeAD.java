/*
 * Stand-in for the GDT (Tencent ad network) Android SDK: only the members this app calls. The SDK
 * is not served by any public registry; this stand-in never delivers an ad.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeAD {
    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> ads);

        void onADError(NativeADDataRef ad, AdError error);

        void onADStatusChanged(NativeADDataRef ad);

        void onNoAD(AdError error);
    }
}
