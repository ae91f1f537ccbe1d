package com.dradenix.statistics.datause;

/**
 * One record of network traffic: where it went, what sent it, the network type, the bytes sent and
 * received, how long it took (0 when unknown) and when it happened.
 */
public class DataUsage {
    public final String url;
    public final String from;
    public final String net;
    public final long upBytes;
    public final long downBytes;
    public final long costMs;
    public final long time;

    public DataUsage(String url, String from, String net, long upBytes, long downBytes, long costMs, long time) {
        this.url = url;
        this.from = from;
        this.net = net;
        this.upBytes = upBytes;
        this.downBytes = downBytes;
        this.costMs = costMs;
        this.time = time;
    }

    @Override
    public String toString() {
        return "DataUsage{url=" + url + ", from=" + from + ", net=" + net + ", up=" + upBytes
                + ", down=" + downBytes + ", cost=" + costMs + ", time=" + time + "}";
    }
}
