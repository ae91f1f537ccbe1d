package com.dradenix.webview;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.webview.bridge.BridgeWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.net.URLEncoder;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J28 rules: a page the allow-list refuses is told so and stays locked; an answer with quotes and
 * percent signs reaches the page intact; the share content a page hands over keeps its two pictures apart.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BrowserRulesTest {

    private static final String PAGE = "https://h5.weatherapp.example/weather/index?code=1&cityId=101";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * The queue-message URL makes the bridge ask for the queue. The _fetchQueue return URL then
     * hands over one JSON message, with its data quoted as a JSON string and the queue
     * URL-encoded. The last loaded URL is returned whether or not an answer arrived.
     */
    private static String send(BridgeWebView web, String handler, String callbackId, String data) throws Exception {
        String queue = "[{\"handlerName\":\"" + handler + "\",\"callbackId\":\"" + callbackId
                + "\",\"data\":" + org.json.JSONObject.quote(data) + "}]";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        // Waits up to 300 rounds of 20 ms, matching only the id's first four characters because
        // the full id can return escaped, as cb_b'% does. A message that gets no answer runs the
        // full wait.
        for (int i = 0; i < 300 && !String.valueOf(shadowOf(web).getLastLoadedUrl()).contains(callbackId.substring(0, 4)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return String.valueOf(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aRefusedPageStaysLockedAndAnswersKeepTheirQuotes() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        Intent intent = new Intent(app, BrowserActivity.class);
        intent.putExtra("target_url", PAGE);
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BridgeWebView web = activity.findViewById(R.id.wv);
        // The page-finished callback is fired directly instead of waiting for the page to load.
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);

        String refused = send(web, "JsMoji:config", "cb_r", "{\"appId\":\"unknown_page\"}");
        // Backslashes are stripped first because the answer's JSON sits escaped inside the
        // JavaScript string.
        assertTrue(refused, refused.replace("\\", "").contains("\"code\":\"false\""));
        // The gated handler is absent, so this send gets no answer and simply times out; the
        // activity must stay open.
        send(web, "JsMojiTitlebar:pageClose", "cb_c", "{}");
        assertFalse(activity.isFinishing());

        // the answer travels inside a single-quoted JavaScript string: quotes and % are escaped
        String missing = send(web, "JsMoji:config", "cb_b'%", "not json");
        // Takes the argument between the first '(' and the last ')' of the javascript: call.
        String call = missing.substring(missing.indexOf('(') + 1, missing.lastIndexOf(')'));
        assertTrue(call, call.startsWith("'") && call.endsWith("'"));
        String inner = call.substring(1, call.length() - 1);
        assertFalse(inner, inner.replace("\\'", "").contains("'"));
        assertFalse(inner, inner.contains("%"));
        assertTrue(inner, inner.contains("cb_b\\'\\u0025"));

        // the share content a page hands over is what the share button shares: small and big picture apart
        send(web, "JsMoji:config", "cb_g", "{\"appId\":\"weather_h5\"}");
        // Both app_img_url and app_big_img_url are set, so each can be seen landing in its own
        // field.
        send(web, "JsMojiShare:share", "cb_s", "{\"app_title\":\"雨天指南\",\"app_link\":\"" + PAGE
                + "\",\"app_img_url\":\"https://feed.api.example/img/small.png\",\"app_big_img_url\":\"https://feed.api.example/img/big.png\"}");
        JsInterface shared = (JsInterface) shadowOf(web).getJavascriptInterface("Android");
        assertEquals("雨天指南", shared.mTitle);
        assertEquals("https://feed.api.example/img/small.png", shared.mImgUrl);
        assertEquals("https://feed.api.example/img/big.png", shared.mBigImgUrl);
    }
}
