/*
 * Keeps one shared TCP connection to the ad server and carries ad requests over it. sendMessage
 * stamps each request builder with a random session id, stores its callback in mCallBackMap under
 * that id and queues one of two tasks: RequestTask connects through init before sending, while
 * MessageSender writes on the live socket. A successful init starts a MessageReader that reads
 * responses from the same socket and hands each one to the callback stored under its session id.
 * cancleLink tears the link down and drops every pending callback.
 */
package com.dradenix.mjad.base.network.socket;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.network.AdRequestCallback;
import com.dradenix.mjad.base.network.inter.RequestCallback;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.statistics.AdRateOfRequestStat;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.statistics.AdStatisticsUtil;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AdSocketManager {
    private Socket socket = null;
    /**
     * Callbacks waiting for a response, keyed by session id. They are added on the caller's thread
     * and removed from pool threads, hence the synchronized wrapper.
     */
    public Map<String, RequestCallback> mCallBackMap = Collections.synchronizedMap(new HashMap<String, RequestCallback>());
    public int mTryCount;
    /**
     * True only between a successful connect in init and the next cancleLink; every liveness check
     * needs it besides the socket state.
     */
    public boolean connectedAlready = false;

    /**
     * socket.toString() of the current link, sent as the IP of request-start events; emptied by
     * cancleLink.
     */
    private String localIp = "";

    public String[] mAdTestHosts = {"192.168.9.31:8080", "192.168.9.76:8080", "192.168.9.79:8080"};

    /**
     * Reconnect unless the socket and connectedAlready all say the link is live; a caught
     * NullPointerException also means reconnect. This check is unlocked, so it can be stale, but
     * init rechecks under the lock.
     */
    private boolean needsReconnect() {
        boolean reconnect = true;
        try {
            if (socket != null && !socket.isClosed() && socket.isConnected() && connectedAlready) {
                reconnect = false;
            }
            return reconnect;
        } catch (NullPointerException e) {
            MJLogger.e("AdSocketManager", e);
            return true;
        }
    }

    private static class SingletonHolder {
        public static AdSocketManager INSTANCE = new AdSocketManager();
    }

    public static AdSocketManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Shutting input down makes a MessageReader blocked in read see end of stream and stop. The
     * finally block resets socket, connectedAlready and the callback map even if a shutdown
     * throws, so the next send reconnects. Pending callbacks are dropped without being called.
     */
    public synchronized void cancleLink() {
        try {
            if (null != socket && !socket.isInputShutdown()) socket.shutdownInput();
            if (null != socket && !socket.isOutputShutdown()) socket.shutdownOutput();
            localIp = "";
        } catch (Exception e) {
            MJLogger.e("AdSocketManager", e);
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            socket = null;
            connectedAlready = false;
            mCallBackMap.clear();
        }
    }

    private String adHost = "adlaunch.example";
    private int adPort = 8080;

    private AdSocketManager() {
        getAdHost();
    }

    /**
     * Returns host:port. When develop mode and the test-host preference are on, it first copies
     * the test host at the stored index into adHost and adPort; an entry "name:9090" sets port
     * 9090. An out-of-range index or an entry without a colon keeps the current values. The fields
     * are never reset, so turning the preference off keeps the last test host.
     */
    public String getAdHost() {
        if (MJLogger.isDevelopMode()) {
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppDelegate.getAppContext());
            boolean useAdTestPort = sharedPreferences.getBoolean("setting_develop_console_use_ad_test_host_port", false);
            if (useAdTestPort) {
                final int index = sharedPreferences.getInt("setting_develop_console_ad_test_host_index", 0);
                if (index >= 0 && index < mAdTestHosts.length) {
                    String host = mAdTestHosts[index];

                    if (!TextUtils.isEmpty(host)) {
                        String[] s = host.split(":");

                        if (s.length > 1) {
                            adHost = s[0];
                            adPort = Integer.parseInt(s[1]);
                        }
                    }
                }
            }
        }
        MJLogger.d("AdSocketManager", "AdSocketManager sea socket adhost->" + adHost + ":" + adPort);
        return adHost + ":" + adPort;
    }

    /**
     * Null unless the link is live, which makes MessageReader stop; a failure fetching the stream
     * is reported as a response error.
     */
    public InputStream getInPutStream() {
        InputStream inputStream = null;
        try {
            if (socket != null && !socket.isClosed() && socket.isConnected() && connectedAlready)
                if (socket != null) {
                    inputStream = socket.getInputStream();
                }
        } catch (Exception e) {
            MJLogger.v("AdRateOfRequestParams", "   广告响应失败  -- ");
            new AdRateOfRequestStat().doAdResponseError(e, "");
        }
        return inputStream;
    }

    public String getLocalIP() {
        return localIp;
    }

    /**
     * Does nothing while the link is live, so concurrent RequestTasks serialise here and later
     * ones return at once. Resolve and connect failures propagate to the caller. connectedAlready
     * is set before the MessageReader starts because its getInPutStream check needs it. With
     * isLaunch, statistics events are sent before connecting and after a successful connect.
     */
    public synchronized void init(boolean isLaunch) throws Exception {
        if (socket != null && !socket.isClosed() && socket.isConnected() && connectedAlready) {
            return;
        }
        if (isLaunch) AdStatisticsUtil.getInstance().notifyEvent("0", null);
        InetAddress address = InetAddress.getByName(adHost);
        SocketAddress socketAddress = new InetSocketAddress(address, adPort);
        socket = new Socket();
        socket.connect(socketAddress, 2 * 1000);
        System.currentTimeMillis();
        if (socket != null && socket.isConnected() && !socket.isClosed()) {
            connectedAlready = true;
            try {
                localIp = socket.toString();
                MJPools.executeWithMJThreadPool(new MessageReader(), ThreadType.IO_THREAD, ThreadPriority.HIGH);
            } catch (OutOfMemoryError oom) {
                MJLogger.e("AdSocketManager", oom);
            }
            if (isLaunch) AdStatisticsUtil.getInstance().notifyEvent("1", null);
        } else
            connectedAlready = false;
    }

    public String sendMessage(
            AdCommonInterface.AdRequest.Builder builder,
            AdRequestCallback callback) {
        return sendMessage(false, builder, callback);
    }

    public String sendMessage(boolean isLaunch, AdCommonInterface.AdRequest.Builder builder, AdRequestCallback callback) {
        return sendMessage(-1, isLaunch, builder, callback);
    }

    public String sendMessage(int type, AdCommonInterface.AdRequest.Builder builder,
                              AdRequestCallback callback) {
        return sendMessage(type, false, builder, callback);
    }

    public String sendMessage(int type, boolean isLaunch, AdCommonInterface.AdRequest.Builder builder, AdRequestCallback callback) {

        // The routing key: it goes into the request and the callback map, and MessageReader
        // matches the response's session id against it.
        String sessionId = UUID.randomUUID().toString();
        boolean isSplash = false;
        int count = builder.getPositionCount();
        if (count > 0) {
            List<AdCommonInterface.AdPosition> positionList = builder.getPositionList();
            // Each non-null position starts its own statistics record under this session id; only
            // splash positions pass isLaunch and set isSplash.
            for (AdCommonInterface.AdPosition ad : positionList) {
                if (ad != null) {
                    if (ad == AdCommonInterface.AdPosition.POS_SPLASH) {//开屏
                        isSplash = true;
                        AdStatistics.getInstance().startRequestSplashAd(sessionId, ad.getNumber(), System.currentTimeMillis(), isLaunch);
                    } else if (ad == AdCommonInterface.AdPosition.POS_WEATHER_BACKGROUND) {
                        AdStatistics.getInstance().startRequestBgAd(sessionId, ad.getNumber(), System.currentTimeMillis());
                    } else {
                        AdStatistics.getInstance().startRequestCommonAd(sessionId, ad.getNumber(), System.currentTimeMillis());
                    }
                }
            }
        }

        // The id is set and the callback registered before the task is queued, so even a response
        // arriving right after the write finds its callback.
        builder.setSessionId(sessionId);
        callback.startTime(sessionId);
        mCallBackMap.put(sessionId, callback);
        // RequestTask gets the splash flag as its isLaunch and passes it on to init.
        if (needsReconnect()) {
            MJPools.executeWithMJThreadPool(
                    new RequestTask(type, builder, callback, isSplash),
                    ThreadType.IO_THREAD, ThreadPriority.HIGH);
        } else {
            MJPools.executeWithMJThreadPool(
                    new MessageSender(type, socket, builder, callback),
                    ThreadType.IO_THREAD, ThreadPriority.HIGH);
        }
        return sessionId;
    }

    /**
     * Connects through init, then runs a MessageSender inline on this pool thread with the socket
     * init has just set.
     */
    private class RequestTask implements Runnable {
        private int type;
        private AdCommonInterface.AdRequest.Builder builder;
        private AdRequestCallback callback;
        private boolean isLaunch;

        public RequestTask(int type, AdCommonInterface.AdRequest.Builder builder, AdRequestCallback callback, boolean isLaunch) {
            this.type = type;
            this.builder = builder;
            this.callback = callback;
            this.isLaunch = isLaunch;
        }

        @Override
        public void run() {
            if (callback == null || builder == null) {
                if (callback != null) {
                    MJLogger.v("AdRateOfRequestParams", "   广告发起请求异常打点  -- ");
                    new AdRateOfRequestStat().doAdRequestError(null, "params builder is null ");
                    callback.onRequestErr(ERROR_CODE.SOCKET_FAIL);
                }
                return;
            }
            try {
                init(isLaunch);
                new MessageSender(type, socket, builder, callback).run();
            } catch (Exception e) {
                MJLogger.e("AdSocketManager", e);
                callback.onRequestErr(ERROR_CODE.SOCKET_FAIL);
                if (mCallBackMap != null)
                    mCallBackMap.remove(builder.getSessionId());
                MJLogger.v("AdRateOfRequestParams", "   广告发起请求异常打点  -- ");
                new AdRateOfRequestStat().doAdRequestError(e, "socket init error ");
            }
        }
    }
}
