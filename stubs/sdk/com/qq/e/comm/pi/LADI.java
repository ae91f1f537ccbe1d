/*
 * Stand-in for the GDT (Tencent ad network) Android SDK: only the members this app calls. The SDK
 * is not served by any public registry; this stand-in never delivers an ad.
 */
package com.qq.e.comm.pi;

/**
 * An ad whose price (eCPM, in fen) is known after loading.
 */
public interface LADI {
    int getECPM();

    String getECPMLevel();

    java.util.Map<String, Object> getExtraInfo();

    void sendWinNotification(int price);

    void sendWinNotification(java.util.Map<String, Object> map);

    void sendLossNotification(int price, int reason, String adnId);

    void sendLossNotification(java.util.Map<String, Object> map);

    void setBidECPM(int price);
}
