/*
 * Contract for turning a host name into an HttpDnsPack, with null signalling failure.
 */
package com.dradenix.httpdns.server;

import com.dradenix.httpdns.model.HttpDnsPack;

interface DnsRequester {
    HttpDnsPack requestDns(String host);
}
