/*
 * Stand-in for the GDT (Tencent ad network) Android SDK: only the members this app calls. The SDK
 * is not served by any public registry; this stand-in never delivers an ad.
 */
package com.qq.e.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Common base of the GDT ad objects: price and win/loss notices. A stand-in ad has no price.
 */
public abstract class LiteAbstractAD {
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    public void sendWinNotification(int price) {
    }

    public void sendWinNotification(Map<String, Object> map) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }

    public void sendLossNotification(Map<String, Object> map) {
    }

    public void setBidECPM(int price) {
    }
}
