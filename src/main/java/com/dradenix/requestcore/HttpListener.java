/*
 * Declares host-supplied hooks: a user-agent string, agreement state, a URL-to-IP map setter, a
 * request-start event and per-request traffic figures.
 */
package com.dradenix.requestcore;

import java.util.concurrent.ConcurrentHashMap;

public interface HttpListener {

    String getMJUA();

    boolean hasAgreement();

    void setUrlIPMap(ConcurrentHashMap<String, String> urlIpMap);

    void eventStart(RequestParams requestParam);

    void dataUse(String from, String host, String ip, long downSize, long upSize, long downTime, long upTime);
}
