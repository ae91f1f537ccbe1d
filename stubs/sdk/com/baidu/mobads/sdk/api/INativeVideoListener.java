/*
 * Stand-in for the Baidu mobile ads Android SDK: only the members this app calls. The SDK is not
 * served by any public registry; this stand-in never delivers an ad.
 */
package com.baidu.mobads.sdk.api;

public interface INativeVideoListener {
    void onRenderingStart();

    void onPause();

    void onResume();

    void onCompletion();

    void onError();
}
