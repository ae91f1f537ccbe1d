/*
 * Holds string keys for intent extras, such as the URL key EventJumpTool puts in BrowserActivity's
 * bundle, plus two test page URLs.
 */
package com.dradenix.webview;

public class WebKeys {
    public static final String TITLE = "title";
    public static final String CLEAR_CACHE = "clear_cache";
    public static final String TARGET_URL = "target_url";

    public static final String TEST_NATIVE_URL="http://192.168.45.234:8080/h5app/index.html";
    public static final String TEST_NATIVE_CAMERA="http://promo.weatherapp.example/h5app/index.html";

}
