package com.dradenix.webview.bridge;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with the yy:// message bridge (the page side is assets/WebViewJavascriptBridge.js).
 * <p>
 * Page to native: the page queues a message and navigates to "yy://__QUEUE_MESSAGE__/"; the
 * WebViewClient sees the yy:// scheme and calls {@link #flushMessageQueue()}, which asks the page
 * for its queue; the page answers by navigating to "yy://return/_fetchQueue/&lt;json array&gt;",
 * which the client hands (URL-decoded) to {@link #handlerReturnData(String)}. Each message goes to
 * the handler registered under its handlerName (or the default handler); the handler's answer is
 * sent back with the message's callbackId as responseId.
 * <p>
 * Native to page: {@link #dispatchMessage(Message)} calls
 * WebViewJavascriptBridge._handleMessageFromNative. Messages queued before the page finished
 * loading wait in {@link #startupMessage}, which the client dispatches and sets to null once the
 * page is loaded.
 */
public class BridgeWebView extends WebView {

    public static final String YY_OVERRIDE_SCHEMA = "yy://";
    public static final String YY_RETURN_DATA = "yy://return/";
    private static final String YY_FETCH_QUEUE = YY_RETURN_DATA + "_fetchQueue/";
    private static final String SPLIT_MARK = "/";
    private static final String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    private static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";
    private static final String JS_BRIDGE_PREFIX = "javascript:WebViewJavascriptBridge.";

    /**
     * Page functions waiting for their return (keyed by function name, e.g. "_fetchQueue").
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    /**
     * Messages to the page held until the page has loaded; null afterwards.
     */
    public List<Message> startupMessage = new ArrayList<Message>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * 注册页面可调用的方法
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Takes a decoded "yy://return/&lt;function&gt;/&lt;data&gt;" URL and passes the data to the
     * callback waiting for that function.
     */
    public void handlerReturnData(String url) {
        String functionName = getFunctionFromReturnUrl(url);
        CallBackFunction f = responseCallbacks.get(functionName);
        String data = getDataFromReturnUrl(url);
        if (f != null) {
            responseCallbacks.remove(functionName);
            f.onCallBack(data);
        }
    }

    /**
     * Asks the page for the messages it has queued and handles each of them.
     */
    public void flushMessageQueue() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return;
        }
        loadUrl(JS_FETCH_QUEUE_FROM_JAVA, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                List<Message> list = Message.toArrayList(data);
                for (Message m : list) {
                    handleMessageFromPage(m);
                }
            }
        });
    }

    private void handleMessageFromPage(Message m) {
        String responseId = m.getResponseId();
        if (!TextUtils.isEmpty(responseId)) {
            // an answer of the page to a message of ours
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(m.getResponseData());
            }
            return;
        }
        CallBackFunction responseFunction;
        final String callbackId = m.getCallbackId();
        if (!TextUtils.isEmpty(callbackId)) {
            responseFunction = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Message responseMsg = new Message();
                    responseMsg.setResponseId(callbackId);
                    responseMsg.setResponseData(data);
                    queueMessage(responseMsg);
                }
            };
        } else {
            responseFunction = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    // the page does not wait for an answer
                }
            };
        }
        BridgeHandler handler;
        if (!TextUtils.isEmpty(m.getHandlerName())) {
            handler = messageHandlers.get(m.getHandlerName());
        } else {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(m.getData(), responseFunction);
        }
    }

    private void loadUrl(String jsUrl, CallBackFunction returnCallback) {
        loadUrl(jsUrl);
        responseCallbacks.put(parseFunctionName(jsUrl), returnCallback);
    }

    private void queueMessage(Message m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    /**
     * 发送消息给页面
     */
    public void dispatchMessage(Message m) {
        String messageJson = m.toJson();
        if (messageJson == null) {
            return;
        }
        String javascriptCommand = String.format(JS_HANDLE_MESSAGE_FROM_JAVA, escapeForJsString(messageJson));
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(javascriptCommand);
        } else {
            final String command = javascriptCommand;
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(command);
                }
            });
        }
    }

    /**
     * Escapes text for a single-quoted JavaScript string. '%' is written as \u0025 so that the
     * javascript: URL cannot be percent-decoded into something else.
     */
    static String escapeForJsString(String text) {
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '%':
                    sb.append("\\u0025");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    static String parseFunctionName(String jsUrl) {
        return jsUrl.replace(JS_BRIDGE_PREFIX, "").replaceAll("\\(.*\\);", "");
    }

    static String getFunctionFromReturnUrl(String url) {
        String temp = url.replace(YY_RETURN_DATA, "");
        String[] functionAndData = temp.split(SPLIT_MARK);
        if (functionAndData.length >= 1) {
            return functionAndData[0];
        }
        return null;
    }

    static String getDataFromReturnUrl(String url) {
        if (url.startsWith(YY_FETCH_QUEUE)) {
            return url.substring(YY_FETCH_QUEUE.length());
        }
        String temp = url.replace(YY_RETURN_DATA, "");
        int index = temp.indexOf(SPLIT_MARK);
        if (index >= 0) {
            return temp.substring(index + 1);
        }
        return null;
    }

}
