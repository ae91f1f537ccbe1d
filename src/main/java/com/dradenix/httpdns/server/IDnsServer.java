/*
 * Single-method contract that turns a host name into an HttpDnsPack answer.
 */
package com.dradenix.httpdns.server;

import com.dradenix.httpdns.model.HttpDnsPack;

public interface IDnsServer {
    HttpDnsPack requestDns(String host);
}
