package com.dradenix.httpdns;

import android.text.TextUtils;

import com.dradenix.httpdns.config.HttpDnsConfig;
import com.dradenix.httpdns.model.HttpDnsPack;
import com.dradenix.httpdns.server.DnsServer;
import com.dradenix.httpdns.server.IDnsServer;
import com.dradenix.tool.log.MJLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

/**
 * OkHttp 的域名解析：只有 {@link #setConfig(HttpDnsConfig)} 中列出的域名才走 HTTP DNS，其余（以及未设置
 * 配置时的全部域名）使用系统解析。HTTP DNS 失败时同样回落到系统解析。
 */
public class MjHttpDns implements Dns {
    private static final String TAG = "MjHttpDns";

    /**
     * null keeps HTTP DNS off for every host; nothing in the app sets it, so the public resolver
     * that DnsServer queries is never contacted.
     */
    private static volatile HttpDnsConfig config;
    private static final ConcurrentHashMap<String, HttpDnsPack> cache = new ConcurrentHashMap<>();

    private IDnsServer server;

    public static void setConfig(HttpDnsConfig dnsConfig) {
        config = dnsConfig;
        cache.clear();
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        HttpDnsConfig current = config;
        if (current == null || TextUtils.isEmpty(hostname) || !current.getSupportHosts().contains(hostname)) {
            return Dns.SYSTEM.lookup(hostname);
        }
        try {
            List<InetAddress> addresses = lookupByHttp(hostname);
            if (!addresses.isEmpty()) {
                return addresses;
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        }
        return Dns.SYSTEM.lookup(hostname);
    }

    /**
     * Cached answers are used until their ttl runs out; the addresses come back highest priority
     * first, as the server listed them.
     */
    private List<InetAddress> lookupByHttp(String hostname) throws UnknownHostException {
        HttpDnsPack pack = cache.get(hostname);
        if (pack == null || pack.isExpired()) {
            if (server == null) {
                server = new DnsServer();
            }
            pack = server.requestDns(hostname);
            if (pack == null || pack.dns == null) {
                cache.remove(hostname);
                return new ArrayList<>();
            }
            cache.put(hostname, pack);
        }
        List<InetAddress> addresses = new ArrayList<>();
        for (HttpDnsPack.IP ip : pack.dns) {
            if (ip != null && !TextUtils.isEmpty(ip.ip)) {
                addresses.add(InetAddress.getByAddress(hostname, InetAddress.getByName(ip.ip).getAddress()));
            }
        }
        return addresses;
    }
}
