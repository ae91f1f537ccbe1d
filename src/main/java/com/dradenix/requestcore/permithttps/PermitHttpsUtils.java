/*
 * Installs on an OkHttp builder an SSL socket factory built from one trust manager: either the
 * caller's, or one that accepts every certificate. Only in the accept-all case is host name
 * checking replaced by a verifier that passes every host. A caller-supplied manager therefore
 * keeps OkHttp's default host name check.
 */
package com.dradenix.requestcore.permithttps;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * 调试模式下放开 https 证书校验（仅 RequestManagerCenter 在 debug 且 API 24 以下时调用）
 */
public class PermitHttpsUtils {

    /**
     * @param trustManager 使用的证书校验，为 null 时信任所有证书与主机名
     */
    public static void setPermitHttps(OkHttpClient.Builder builder, X509TrustManager trustManager)
            throws NoSuchAlgorithmException, KeyManagementException {
        final boolean trustAll = trustManager == null;
        X509TrustManager manager = trustAll ? new TrustAllManager() : trustManager;
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null SecureRandom selects
        // the default random source.
        sslContext.init(null, new TrustManager[]{manager}, null);
        builder.sslSocketFactory(sslContext.getSocketFactory(), manager);
        if (trustAll) {
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        }
    }

    private static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns an empty array, so no certificate authorities are advertised.
            return new X509Certificate[0];
        }
    }
}
