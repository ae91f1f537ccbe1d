package com.dradenix.webview.bridge;

import android.webkit.WebChromeClient;

/**
 * WebChromeClient base for pages shown in a {@link BridgeWebView}. The bridge itself runs through
 * the WebViewClient ({@link MJWebViewClient}); pages override progress, title, file chooser and
 * location prompts as they need.
 */
public class MJWebChromeClient extends WebChromeClient {
}
