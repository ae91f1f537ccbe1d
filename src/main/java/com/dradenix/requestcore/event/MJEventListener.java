/*
 * OkHttp event hook that writes the address each call reached into a map the caller owns, keyed by
 * the call's full URL. DNS completion stores the first resolved address, and each connect attempt
 * overwrites it. After retries, the last dialled address remains, and two calls to the same URL
 * also overwrite each other. Exceptions while recording are logged and not rethrown.
 */
package com.dradenix.requestcore.event;

import com.dradenix.tool.log.MJLogger;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * 记录每个请求地址实际连接的 IP，供请求统计使用（key 为完整的请求 URL）
 */
public class MJEventListener extends EventListener {
    private final ConcurrentHashMap<String, String> urlIp;

    public MJEventListener(ConcurrentHashMap<String, String> urlIp) {
        this.urlIp = urlIp;
    }

    /**
     * The first resolved address is recorded; connectStart later replaces it with the address
     * really dialled.
     */
    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        if (inetAddressList != null && !inetAddressList.isEmpty()) {
            record(call, inetAddressList.get(0));
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (inetSocketAddress != null) {
            record(call, inetSocketAddress.getAddress());
        }
    }

    private void record(Call call, InetAddress address) {
        // A null map turns every event into a no-op.
        if (call == null || address == null || urlIp == null) {
            return;
        }
        try {
            urlIp.put(call.request().url().toString(), address.getHostAddress());
        } catch (Exception e) {
            MJLogger.e("MJEventListener", e);
        }
    }
}
