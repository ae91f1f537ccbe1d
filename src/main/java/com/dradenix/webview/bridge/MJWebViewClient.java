package com.dradenix.webview.bridge;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;

/**
 * WebViewClient for a {@link BridgeWebView}: serves the yy:// bridge URLs, and once a page has
 * loaded injects the page side of the bridge (assets/WebViewJavascriptBridge.js) and sends the
 * messages held in startupMessage. Subclasses that override a method should call super to keep the
 * bridge working.
 */
public class MJWebViewClient extends WebViewClient {

    private static final String BRIDGE_JS = "WebViewJavascriptBridge.js";

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!(view instanceof BridgeWebView) || url == null) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        BridgeWebView bridgeWebView = (BridgeWebView) view;
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            // keep the raw url
        }
        if (url.startsWith(BridgeWebView.YY_RETURN_DATA)) {
            bridgeWebView.handlerReturnData(url);
            return true;
        } else if (url.startsWith(BridgeWebView.YY_OVERRIDE_SCHEMA)) {
            bridgeWebView.flushMessageQueue();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!(view instanceof BridgeWebView)) {
            return;
        }
        BridgeWebView bridgeWebView = (BridgeWebView) view;
        String js = readAsset(view.getContext(), BRIDGE_JS);
        if (js != null) {
            view.loadUrl("javascript:" + js);
        }
        if (bridgeWebView.startupMessage != null) {
            for (Message m : bridgeWebView.startupMessage) {
                bridgeWebView.dispatchMessage(m);
            }
            bridgeWebView.startupMessage = null;
        }
    }

    private static String readAsset(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // line comments would swallow the rest of a one-line javascript: URL
                if (line.trim().startsWith("//")) {
                    continue;
                }
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
