package com.dradenix.requestcore.permithttps;

import android.os.Build;

import androidx.annotation.NonNull;

import com.commonsware.cwac.netsecurity.CompositeTrustManager;
import com.commonsware.cwac.netsecurity.TrustManagerBuilder;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MJOkHttp3Integrator {
    /**
     * Call this to integrate Network Security with an OkHttp3 client.
     *
     * @param builder       The builder used to define builder network security
     * @param clientBuilder The OkHttp3 builder that will be modified
     * @return The clientBuilder for convenient chaining
     */
    public static OkHttpClient.Builder applyTo(TrustManagerBuilder builder, OkHttpClient.Builder clientBuilder)
            throws NoSuchAlgorithmException, KeyManagementException {
        CompositeTrustManager trustManager = builder.build();
        // With no trust managers configured, the client builder is returned untouched.
        if (trustManager.size() > 0) {
            final SSLContext sc = SSLContext.getInstance("TLS");
            HostTrustInterceptor httpsInterceptor = new HostTrustInterceptor(trustManager, builder);
            sc.init(null, new TrustManager[]{trustManager}, null);

            // 旧版本系统使用 Tls12SocketFactory
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                clientBuilder.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()), trustManager);
            } else {
                clientBuilder.sslSocketFactory(sc.getSocketFactory(), trustManager);
            }
            // Registered twice: as an application interceptor it sees the call once, and as a
            // network interceptor it runs again for each redirect or follow-up hop. That way every
            // host gets the cleartext check and its own setHost.
            clientBuilder.addInterceptor(httpsInterceptor);
            clientBuilder.addNetworkInterceptor(httpsInterceptor);
        }

        return clientBuilder;
    }

    /**
     * Exception thrown when an HTTP call would violate cleartext restrictions.
     */
    public static class CleartextAttemptException extends RuntimeException {
        public CleartextAttemptException(String s) {
            super(s);
        }
    }

    private static class HostTrustInterceptor implements Interceptor {
        private final CompositeTrustManager trustManager;
        private final TrustManagerBuilder trustBuilder;

        private HostTrustInterceptor(CompositeTrustManager trustManager, TrustManagerBuilder trustBuilder) {
            this.trustManager = trustManager;
            this.trustBuilder = trustBuilder;
        }

        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();

            final String host = request.url().host();

            // Only plain http is checked here; https requests skip this check.
            if (request.url().scheme().equals("http")
                    && !trustBuilder.isCleartextTrafficPermitted(host)) {
                throw new CleartextAttemptException("Cleartext blocked for "
                        + request.url());
            }

            // The composite trust manager holds one host at a time, so setting it and running the
            // exchange share one lock, and calls through this client wait on each other. The lock
            // is reentrant, so the nested network pass on the same thread does not block.
            synchronized (this) {
                trustManager.setHost(host);

                return chain.proceed(request);
            }
        }
    }
}
