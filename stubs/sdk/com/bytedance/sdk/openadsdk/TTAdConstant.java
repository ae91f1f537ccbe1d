/*
 * Stand-in for the Pangle (ByteDance open ad) Android SDK: only the members this app calls. The
 * SDK is not served by any public registry; this stand-in never delivers an ad.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_BROWSER = 2;
    int INTERACTION_TYPE_LANDING_PAGE = 3;
    int INTERACTION_TYPE_DOWNLOAD = 4;
    int INTERACTION_TYPE_DIAL = 5;
    int VERTICAL = 1;
    int HORIZONTAL = 2;
}
