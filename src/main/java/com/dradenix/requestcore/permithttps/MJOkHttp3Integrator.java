package com.dradenix.requestcore.permithttps;

import android.os.Build;

import androidx.annotation.NonNull;

import com.commonsware.cwac.netsecurity.CompositeTrustManager;
import com.commonsware.cwac.netsecurity.TrustManagerBuilder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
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
                clientBuilder.sslSocketFactory(new HostSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()), trustManager), trustManager);
            } else {
                clientBuilder.sslSocketFactory(new HostSocketFactory(sc.getSocketFactory(), trustManager), trustManager);
            }
            // Registered twice: as an application interceptor it sees the call once, and as a
            // network interceptor it runs again for each redirect or follow-up hop. That way every
            // host gets the cleartext check. A hop's connection is made before the network pass, so
            // HostSocketFactory sets each connection's host before its handshake.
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

    /**
     * OkHttp layers TLS over each new connection, a redirect's too, with createSocket(socket, host, ...)
     * just before the handshake: the trust manager gets that host there.
     */
    private static class HostSocketFactory extends SSLSocketFactory {
        private final SSLSocketFactory delegate;
        private final CompositeTrustManager trustManager;

        private HostSocketFactory(SSLSocketFactory delegate, CompositeTrustManager trustManager) {
            this.delegate = delegate;
            this.trustManager = trustManager;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            trustManager.setHost(host);
            return delegate.createSocket(s, host, port, autoClose);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            trustManager.setHost(host);
            return delegate.createSocket(host, port);
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            trustManager.setHost(host);
            return delegate.createSocket(host, port, localHost, localPort);
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return delegate.createSocket(host, port);
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return delegate.createSocket(address, port, localAddress, localPort);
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
