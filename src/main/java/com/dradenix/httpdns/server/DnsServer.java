/*
 * Public IDnsServer that hands each lookup to an OkHttpDnsRequester and stamps the result with
 * NetworkManager's current SP id before returning it; a failed lookup passes through as null.
 */
package com.dradenix.httpdns.server;

import com.dradenix.httpdns.model.HttpDnsPack;
import com.dradenix.httpdns.nettype.NetworkManager;

public class DnsServer implements IDnsServer {
    private DnsRequester requester = new OkHttpDnsRequester();

    public DnsServer() {

    }

    @Override
    public HttpDnsPack requestDns(String host) {
        HttpDnsPack httpDnsPack = requester.requestDns(host);
        if (httpDnsPack != null) {
            httpDnsPack.device_sp = NetworkManager.getInstance().getSPID();
            return httpDnsPack;
        }
        return null;
    }

}
