package com.dradenix.webview;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.testsupport.MainLooper;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.webview.bridge.BridgeWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J28: the in-app browser opens its target page (an ad's click page of the stand-in server, loaded by the web view
 * stand-in) with the page's title in its title bar, and the page's bridge messages (yy:// queue) reach the native
 * handlers, which the stand-in server's allow-list unlocks.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BrowserJobTest {

    private static final String PAGE = "https://h5.weatherapp.example/ad/70001.html";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** The page sends one message through the bridge: it signals its queue, then hands it over when asked. */
    private static void pageSends(BridgeWebView web, String handler, String callbackId, String data) throws Exception {
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(web).getLastLoadedUrl());
        String queue = "[{\"handlerName\":\"" + handler + "\",\"callbackId\":\"" + callbackId
                + "\",\"data\":" + org.json.JSONObject.quote(data) + "}]";
        client.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
    }

    /** Waits for the native answer to the page's message callbackId and returns the javascript: call. */
    private static String answerTo(BridgeWebView web, String callbackId) throws InterruptedException {
        ShadowWebView shadow = shadowOf(web);
        for (int i = 0; i < 300 && !String.valueOf(shadow.getLastLoadedUrl()).contains(callbackId); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return String.valueOf(shadow.getLastLoadedUrl());
    }

    @Test
    public void opensTheTargetPageAndTheAllowListUnlocksTheBridgeHandlers() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        Intent intent = new Intent(app, BrowserActivity.class);
        intent.putExtra("target_url", PAGE);
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        BridgeWebView web = activity.findViewById(R.id.wv);
        assertEquals(PAGE, web.getUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("Android"));
        // the page (stubs/data/web/h5/ad/70001.html) loads: its title shows in the title bar
        MJTitleBar titleBar = activity.findViewById(R.id.mj_title_bar);
        assertTrue(titleBar.getTitleText(), MainLooper.waitFor(() -> "春季出行好去处".equals(titleBar.getTitleText()), 10000));

        // before the allow-list answered, a gated handler does not exist: no answer, the page stays
        pageSends(web, "JsMojiTitlebar:pageClose", "cb_early", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        pageSends(web, "JsMoji:config", "cb_config", "{\"appId\":\"weather_h5\"}");
        String config = answerTo(web, "cb_config");
        assertTrue(config, config.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative("));
        assertTrue(config, config.replace("\\", "").contains("\"code\":\"1\""));

        pageSends(web, "JsMojiTitlebar:pageClose", "cb_close", "{}");
        String close = answerTo(web, "cb_close");
        assertTrue(close, close.contains("success"));
        assertTrue(activity.isFinishing());
    }
}
