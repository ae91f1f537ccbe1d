package com.dradenix.run;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradenix.webview.bridge.BridgeWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The open page's script for the start command's "js" step: the web view stand-in runs no JavaScript, so this plays
 * the page's side of the app's JS bridges in Java, from what the app writes to the web view (loadUrl of "javascript:"
 * and evaluateJavascript, as Robolectric's ShadowWebView keeps the last of each) and answering as the page would.
 * <ul>
 * <li>"js HANDLER JSON": WebViewJavascriptBridge.callHandler of assets/WebViewJavascriptBridge.js on the page's
 * BridgeWebView: the message (handlerName, data, callbackId) is queued and the page navigates to
 * yy://__QUEUE_MESSAGE__/ (the app's WebViewClient.shouldOverrideUrlLoading); the app's
 * WebViewJavascriptBridge._fetchQueue() is answered by navigating to yy://return/_fetchQueue/QUEUE; the app's
 * WebViewJavascriptBridge._handleMessageFromNative('MESSAGE') whose responseId is the callbackId carries the
 * handler's answer (responseData), which is printed.</li>
 * <li>"js NAME.method ARGS": calls the @JavascriptInterface method of the object the app added under NAME with
 * addJavascriptInterface, on a thread of its own as the web view's bridge thread does; ARGS are JSON values separated
 * by commas. What it returns is printed.</li>
 * </ul>
 */
final class PageScript {

    private static final String FETCH_QUEUE = "WebViewJavascriptBridge._fetchQueue()";
    private static final String FROM_NATIVE = "WebViewJavascriptBridge._handleMessageFromNative(";
    /** How long the page waits for an answer before the step goes on (an answer after it is printed at the next "js"). */
    private static final long WAIT_MS = 5000;

    /** The page side of the bridge, per web view. */
    private static final Map<WebView, Page> PAGES = new WeakHashMap<>();

    private static final class Page {
        final JSONArray sendMessageQueue = new JSONArray();
        /** callbackId -> handler name, for the answers still to come. */
        final Map<String, String> responseCallbacks = new HashMap<>();
        int uniqueId = 1;
        /** The last loadUrl and evaluateJavascript already taken (compared by identity: a new call is a new string). */
        String seenUrl;
        String seenScript;
    }

    private PageScript() {
    }

    /** "js HANDLER JSON" or "js NAME.method ARGS" on the web view of the top activity. */
    static void play(Activity top, String arg) throws Exception {
        String[] parts = arg.trim().split(" ", 2);
        String rest = parts.length > 1 ? parts[1].trim() : "";
        int dot = parts[0].indexOf('.');
        if (dot > 0) {
            WebView web = webView(top.getWindow().getDecorView(), WebView.class, parts[0].substring(0, dot));
            if (web != null) {
                call(web, parts[0].substring(0, dot), parts[0].substring(dot + 1), rest);
                return;
            }
        }
        BridgeWebView web = webView(top.getWindow().getDecorView(), BridgeWebView.class, null);
        if (web == null) throw new IllegalArgumentException("no BridgeWebView (or JS object " + parts[0] + ") on " + top.getClass().getName());
        callHandler(web, parts[0], rest);
    }

    /** The first shown web view of that class under root (holding a JS object of that name, when named). */
    private static <T extends WebView> T webView(View root, Class<T> cls, String object) {
        if (!root.isShown()) return null;
        if (cls.isInstance(root) && (object == null || shadowOf((WebView) root).getJavascriptInterface(object) != null)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = webView(g.getChildAt(i), cls, object);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Page page(WebView web) {
        Page p = PAGES.get(web);
        if (p == null) {
            p = new Page();
            ShadowWebView s = shadowOf(web);
            p.seenUrl = s.getLastLoadedUrl();
            p.seenScript = s.getLastEvaluatedJavascript();
            PAGES.put(web, p);
        }
        return p;
    }

    /** WebViewJavascriptBridge.callHandler(handler, data, callback) and the bridge's round trip, as the page runs it. */
    private static void callHandler(WebView web, String handler, String json) throws Exception {
        Page p = page(web);
        take(web, p); // answers that came after an earlier step
        JSONObject message = new JSONObject();
        message.put("handlerName", handler);
        if (!json.isEmpty()) message.put("data", value(json));
        String callbackId = "cb_" + (p.uniqueId++) + "_" + System.currentTimeMillis();
        message.put("callbackId", callbackId);
        p.responseCallbacks.put(callbackId, handler);
        p.sendMessageQueue.put(message);
        System.out.println("-- page: WebViewJavascriptBridge.callHandler(" + JSONObject.quote(handler) + ", " + (json.isEmpty() ? "undefined" : json) + ", callback)");
        String before = shadowOf(web).getLastLoadedUrl();
        navigate(web, "yy://__QUEUE_MESSAGE__/");
        // the app asks for the queue at once; the same call twice in a row is the same string
        if (shadowOf(web).getLastLoadedUrl() == before && before != null && before.contains(FETCH_QUEUE)) p.seenUrl = null;
        take(web, p);
        long end = System.currentTimeMillis() + WAIT_MS;
        while (p.responseCallbacks.containsKey(callbackId) && System.currentTimeMillis() < end) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                System.out.println("!! crash on the main thread: " + e);
                e.printStackTrace(System.out);
            }
            take(web, p);
            Thread.sleep(20);
        }
        if (p.responseCallbacks.containsKey(callbackId)) {
            System.out.println("-- js " + handler + ": no answer within " + WAIT_MS + " ms (no handler of that name, or it answers later)");
        }
    }

    /** The page's data: a JSON value as the page passes it (object, array, string, number), else the text as a string. */
    private static Object value(String json) {
        try {
            JSONTokener t = new JSONTokener(json);
            Object v = t.nextValue();
            if (t.more()) return json;
            return v;
        } catch (Exception e) {
            return json;
        }
    }

    /** The page's iframe navigates to url: the app's WebViewClient is asked first, as the engine does. */
    private static void navigate(WebView web, String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        boolean taken = client != null && client.shouldOverrideUrlLoading(web, request(url));
        if (!taken) System.out.println("-- page: " + url + " not taken by the app's WebViewClient");
    }

    private static WebResourceRequest request(String url) {
        Uri uri = Uri.parse(url);
        return new WebResourceRequest() {
            public Uri getUrl() {
                return uri;
            }

            public boolean isForMainFrame() {
                return false; // the bridge's hidden iframe
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /** Runs the bridge calls the app wrote to the web view since the last look. */
    private static void take(WebView web, Page p) throws Exception {
        ShadowWebView s = shadowOf(web);
        String url = s.getLastLoadedUrl();
        if (url != p.seenUrl) {
            p.seenUrl = url;
            if (url != null && url.startsWith("javascript:")) run(web, p, url.substring("javascript:".length()));
        }
        String script = s.getLastEvaluatedJavascript();
        if (script != p.seenScript) {
            p.seenScript = script;
            if (script != null) {
                run(web, p, script);
                ValueCallback<String> back = s.getLastEvaluatedJavascriptCallback();
                if (back != null) back.onReceiveValue("null"); // the bridge's functions return undefined
            }
        }
    }

    /** The page side of WebViewJavascriptBridge for a script of the app: _fetchQueue and _handleMessageFromNative. */
    private static void run(WebView web, Page p, String script) throws Exception {
        script = script.trim();
        if (script.startsWith(FETCH_QUEUE)) {
            String queue = p.sendMessageQueue.toString();
            while (p.sendMessageQueue.length() > 0) p.sendMessageQueue.remove(0);
            navigate(web, "yy://return/_fetchQueue/" + encodeURIComponent(queue));
        } else if (script.startsWith(FROM_NATIVE)) {
            JSONObject message = new JSONObject(jsString(script.substring(FROM_NATIVE.length())));
            String responseId = message.optString("responseId", null);
            if (responseId != null) {
                String handler = p.responseCallbacks.remove(responseId);
                if (handler != null) {
                    System.out.println("js " + handler + " answered: " + message.opt("responseData"));
                }
            } else {
                // no handler of the page's own is registered by a run: the message is shown, not answered
                System.out.println("-- page gets from the app: " + message);
            }
        }
    }

    /** The text of the single- or double-quoted JavaScript string literal at the start of s (the app's escapes are JSON's). */
    private static String jsString(String s) throws Exception {
        return new JSONTokener(s.substring(1)).nextString(s.charAt(0));
    }

    /** JavaScript's encodeURIComponent: UTF-8, all but A-Z a-z 0-9 - _ . ! ~ * ' ( ) escaped. */
    private static String encodeURIComponent(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if (c < 0x80 && (Character.isLetterOrDigit(c) || "-_.!~*'()".indexOf(c) >= 0)) sb.append(c);
            else sb.append('%').append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /** NAME.method(ARGS) from the page: the object's @JavascriptInterface method, on the web view's bridge thread. */
    private static void call(WebView web, String name, String methodName, String args) throws Exception {
        Object target = shadowOf(web).getJavascriptInterface(name);
        JSONArray values = new JSONArray("[" + args + "]");
        Method method = null;
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.getParameterTypes().length == values.length()) method = m;
        }
        if (method == null) throw new IllegalArgumentException(name + "." + methodName + " with " + values.length() + " arguments: no such method of " + target.getClass().getName());
        if (!method.isAnnotationPresent(JavascriptInterface.class)) throw new IllegalArgumentException(name + "." + methodName + " is not a @JavascriptInterface method: the page cannot call it");
        Class<?>[] types = method.getParameterTypes();
        Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) params[i] = javaValue(values.get(i), types[i]);
        System.out.println("-- page: " + name + "." + methodName + "(" + args + ")");
        final Method m = method;
        final Object[] result = new Object[1];
        final Throwable[] failed = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                result[0] = m.invoke(target, params);
            } catch (java.lang.reflect.InvocationTargetException e) {
                failed[0] = e.getCause();
            } catch (Throwable e) {
                failed[0] = e;
            }
        }, "JavaBridge");
        bridge.start();
        long end = System.currentTimeMillis() + WAIT_MS;
        while (bridge.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            bridge.join(20);
        }
        if (bridge.isAlive()) System.out.println("-- js " + name + "." + methodName + ": still running after " + WAIT_MS + " ms");
        else if (failed[0] != null) {
            System.out.println("-- js " + name + "." + methodName + " threw " + failed[0]);
            failed[0].printStackTrace(System.out);
        } else {
            System.out.println("js " + name + "." + methodName + " returned: " + (m.getReturnType() == void.class ? "undefined" : result[0]));
        }
    }

    /** A JSON value of the page as the bridge hands it to a parameter of that type. */
    private static Object javaValue(Object v, Class<?> type) {
        if (v == JSONObject.NULL) return type.isPrimitive() ? javaValue(0, type) : null;
        if (type == String.class) return String.valueOf(v);
        if (type == boolean.class || type == Boolean.class) return v instanceof Boolean ? v : Boolean.valueOf(String.valueOf(v));
        Number n = v instanceof Number ? (Number) v : Double.valueOf(String.valueOf(v));
        if (type == int.class || type == Integer.class) return n.intValue();
        if (type == long.class || type == Long.class) return n.longValue();
        if (type == float.class || type == Float.class) return n.floatValue();
        if (type == double.class || type == Double.class) return n.doubleValue();
        return v;
    }
}
