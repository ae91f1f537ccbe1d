/*
 * Resolves a host over HTTP with OkHttp: requestDns sends a blocking GET to a fixed endpoint, and
 * parseResponse turns the plain-text body into an HttpDnsPack. A network error, a non-2xx status
 * or a malformed body yields null instead of an exception.
 */
package com.dradenix.httpdns.server;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dradenix.httpdns.model.HttpDnsPack;
import com.dradenix.httpdns.nettype.NetworkManager;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class OkHttpDnsRequester implements DnsRequester {
    private final OkHttpClient client;

    /**
     * One client per requester is reused across calls; connect, read and write each time out after
     * 5 seconds.
     */
    OkHttpDnsRequester() {
        client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS).build();
    }

    @Nullable
    private HttpDnsPack parseResponse(String body, String host) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        HttpDnsPack httpDnsPack = new HttpDnsPack();
        try {
            // The body is expected as semicolon-separated IPs, a comma, then the TTL: "a;b,300"
            // gives two entries and ttl 300. A body without a comma, or with a non-numeric TTL,
            // throws and is caught below, returning null.
            String[] strings = body.split(",");
            String[] ipStrs = strings[0].split(";");
            String ttl = strings[1];
            httpDnsPack.rawResult = body;
            httpDnsPack.domain = host;
            httpDnsPack.device_sp = NetworkManager.getInstance().getSPID();
            httpDnsPack.ttl = Long.parseLong(ttl);
            httpDnsPack.dns = new HttpDnsPack.IP[ipStrs.length];
            for (int i = 0; i < ipStrs.length; i++) {
                httpDnsPack.dns[i] = new HttpDnsPack.IP();
                httpDnsPack.dns[i].ip = ipStrs[i];
                // Earlier IPs rank higher: index 0 gets 1000, index 1 gets 999.
                httpDnsPack.dns[i].priority = 1000 - i;
            }
        } catch (Exception e) {
            return null;
        }
        return httpDnsPack;
    }


    @Override
    public HttpDnsPack requestDns(String host) {
        final Request request = new Request.Builder()
                .url(String.format(Locale.getDefault(), "http://119.29.29.29/d?dn=%s&ttl=1", host))
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                return parseResponse(response.body().string(), host);
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
