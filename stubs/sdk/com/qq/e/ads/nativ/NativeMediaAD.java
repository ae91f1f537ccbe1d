/*
 * Stand-in for the GDT (Tencent ad network) Android SDK: only the members this app calls. The SDK
 * is not served by any public registry; this stand-in never delivers an ad.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeMediaAD {
    public interface NativeMediaADListener {
        void onADLoaded(List<NativeMediaADData> ads);

        void onADError(NativeMediaADData ad, AdError error);

        void onNoAD(AdError error);

        void onADVideoLoaded(NativeMediaADData ad);

        void onADExposure(NativeMediaADData ad);

        void onADClicked(NativeMediaADData ad);

        void onADStatusChanged(NativeMediaADData ad);
    }
}
