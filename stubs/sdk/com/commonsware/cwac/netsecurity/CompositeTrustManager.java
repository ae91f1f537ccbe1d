// Stand-in for cwac-netsecurity (com.commonsware.cwac.netsecurity), which no Maven registry
// serves: only the members the app calls.
package com.commonsware.cwac.netsecurity;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * Holds the trust managers a config produced; the stand-in config produces none, so size() is 0
 * and the platform's own trust applies.
 */
public class CompositeTrustManager implements X509TrustManager {
    private final List<X509TrustManager> managers = new ArrayList<>();
    private String host;

    public int size() {
        return managers.size();
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        for (X509TrustManager manager : managers) {
            manager.checkClientTrusted(chain, authType);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        for (X509TrustManager manager : managers) {
            manager.checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
