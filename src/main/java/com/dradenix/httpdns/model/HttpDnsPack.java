/*
 * One HTTP DNS answer: addresses with priorities, a lifetime and the local creation time.
 */
package com.dradenix.httpdns.model;

/**
 * 一次 HTTP DNS 查询的结果，原始返回形如 "ip1;ip2,ttl"
 */
public class HttpDnsPack {
    public String domain;
    public String rawResult;
    /**
     * 有效期，秒
     */
    public long ttl;
    /**
     * 查询时所在网络的运营商标识
     */
    public String device_sp;
    public IP[] dns;
    /**
     * 查询完成的时间，毫秒
     */
    public long localTime = System.currentTimeMillis();

    public boolean isExpired() {
        // Converts ttl from seconds to milliseconds; with ttl 60 the pack expires once more than
        // 60000 ms have passed since localTime.
        return System.currentTimeMillis() - localTime > ttl * 1000;
    }

    public static class IP {
        public String ip;
        public int priority;

        @Override
        public String toString() {
            return ip + "(" + priority + ")";
        }
    }
}
