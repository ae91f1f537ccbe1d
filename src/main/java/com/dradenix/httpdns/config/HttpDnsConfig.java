/*
 * Immutable holder of the hosts to resolve plus two timing ints, created only through the nested
 * Builder. Builder's build() rejects a null or empty host set. The set is stored by reference and
 * is not copied.
 */
package com.dradenix.httpdns.config;

import java.util.Set;

/**
 * 需要进行httpdns的host集合
 */
public class HttpDnsConfig {
    private Set<String> supportHosts;
    private int updateTime;
    private int expiredTime;

    public int getExpiredTime() {
        return expiredTime;
    }

    public Set<String> getSupportHosts() {
        return supportHosts;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    /**
     * Each setter returns the builder for chaining; the two times stay 0 when never set.
     */
    public static final class Builder {
        private Set<String> supportHosts;
        private int updateTime;
        private int expiredTime;

        public HttpDnsConfig build() {
            // A null or empty host set fails fast with IllegalArgumentException, so every built
            // config has at least one host.
            if (supportHosts == null || supportHosts.size() == 0) {
                throw new IllegalArgumentException("域名列表为必填内容");
            }
            return new HttpDnsConfig(this);
        }

        public Builder mExpiredTime(int mExpiredTime) {
            this.expiredTime = mExpiredTime;
            return this;
        }

        public Builder mUpdateTime(int mUpdateTime) {
            this.updateTime = mUpdateTime;
            return this;
        }

        public Builder supportHosts(Set<String> val) {
            this.supportHosts = val;
            return this;
        }
    }

    private HttpDnsConfig(Builder builder) {
        supportHosts = builder.supportHosts;
        updateTime = builder.updateTime;
        expiredTime = builder.expiredTime;
    }

}
