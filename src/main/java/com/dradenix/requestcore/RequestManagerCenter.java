/*
 * Process-wide holder of the OkHttpClient that every OkHttpRequest starts from, along with the
 * HTTP listener, the debug flag and a URL-to-IP map. The lazy singleton builds the client once.
 * addInterceptor, addNetworkInterceptor and setCacheDir each replace the static client with a
 * derived copy, so their changes reach only calls created afterwards.
 */
package com.dradenix.requestcore;

import android.os.Build;

import com.commonsware.cwac.netsecurity.TrustManagerBuilder;
import com.dradenix.httpdns.MjHttpDns;
import com.dradenix.requestcore.datause.DataUsageInterceptor;
import com.dradenix.requestcore.event.MJEventListener;
import com.dradenix.requestcore.permithttps.MJOkHttp3Integrator;
import com.dradenix.requestcore.permithttps.PermitHttpsUtils;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class RequestManagerCenter {
    private static OkHttpClient client;
    private HttpListener listener;
    private static boolean debugFlag = false;
    /**
     * Shared with MJEventListener and handed to the HTTP listener in setListener, so both see the
     * same entries.
     */
    private ConcurrentHashMap<String, String> urlIpMap = new ConcurrentHashMap<>();
    private File cacheDir;

    /**
     * Runs at the first getInstance. cacheDir is still null here, so the first client has no
     * cache. isDebug is also read now, so setDebugFlag must be called before that point to affect
     * the TLS setup. Only HTTP/1.1 is offered, with 10-second timeouts.
     */
    private RequestManagerCenter() {
        OkHttpClient.Builder builder = new OkHttpClient
                .Builder()
                .cache(createCache())
                .dns(new MjHttpDns())
                .addNetworkInterceptor(new DataUsageInterceptor())
                .eventListener(new MJEventListener(urlIpMap))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        setSSLSocketFactory(builder);

        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));

        client = builder.build();
    }

    /**
     * Returns null when no directory is set, which leaves the client without a response cache.
     * The constructor and setCacheDir call this.
     */
    private Cache createCache() {
        if (this.cacheDir == null) {
            return null;
        }
        // 10 * 1024 * 1024 = 10485760 bytes, the maximum size of the cache.
        return new Cache(this.cacheDir, 10 * 1024 * 1024);
    }

    /**
     * Read from preferences on every call, so a change applies to the next request.
     */
    public boolean hasAgreement() {
        return new DefaultPrefer().getShowedAgree();
    }

    private static class InstanceHolder {
        private static RequestManagerCenter instance = new RequestManagerCenter();
    }

    public static RequestManagerCenter getInstance() {
        return InstanceHolder.instance;
    }

    public static boolean isDebug() {
        return debugFlag;
    }

    public static void setDebugFlag(boolean debugFlag) {
        RequestManagerCenter.debugFlag = debugFlag;
    }


    /**
     * 设置https 证书相关信息
     *
     * @param builder OkHttpClient.Builder
     */
    public static void setSSLSocketFactory(OkHttpClient.Builder builder) {

        if (builder == null) {
            return;
        }

        // Applied only below Android N (API 24); newer versions keep the builder's default TLS
        // setup. In debug mode, PermitHttpsUtils configures the builder instead of the
        // network_config rules and returns early. Failures are logged and leave the builder as
        // configured so far.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                if (RequestManagerCenter.isDebug()) {
                    PermitHttpsUtils.setPermitHttps(builder, null);
                    return;
                }

                TrustManagerBuilder trustmanagerbuilder = new TrustManagerBuilder();
                trustmanagerbuilder.withConfig(AppDelegate.getAppContext(), R.xml.network_config);

                MJOkHttp3Integrator.applyTo(trustmanagerbuilder, builder);
            } catch (NoSuchAlgorithmException e) {
                MJLogger.e("RequestManagerCenter", e);
            } catch (KeyManagementException e) {
                MJLogger.e("RequestManagerCenter", e);
            }
        }

    }

    public void setListener(HttpListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.setUrlIPMap(urlIpMap);
        }
    }
    public void isUseTestHost(boolean isUseTest) {
        MJBaseRequest.isUseTestHost(isUseTest);
    }

    /**
     * Application interceptor, which runs once per call, before the cache. Each call replaces the
     * client, so repeated calls accumulate interceptors.
     */
    public void addInterceptor(Interceptor interceptor) {
        client = client.newBuilder().addInterceptor(interceptor).build();
    }

    /**
     * Network interceptor, which runs per network request, so cache hits skip it.
     */
    public void addNetworkInterceptor(Interceptor interceptor) {
        client = client.newBuilder().addNetworkInterceptor(interceptor).build();
    }

    /**
     * Stores the directory and replaces the shared client with one using its cache.
     * Clients already handed out keep the old cache.
     */
    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
        client = client.newBuilder().cache(createCache()).build();
    }

    public HttpListener getListener() {
        return listener;
    }

    public OkHttpClient getClient() {
        return client;
    }

}
