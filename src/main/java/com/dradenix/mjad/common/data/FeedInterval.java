/*
 * Carries an ad ID, a self-count and a tab index for feed ads, serializable with a fixed version
 * ID.
 */
package com.dradenix.mjad.common.data;

import java.io.Serializable;

/**
 * 信息流广告的插入间隔，请求时原样带回服务端
 */
public class FeedInterval implements Serializable {
    private static final long serialVersionUID = 1L;
    public long advert_id;
    public int feed_self_count;
    public int feed_tab;

    @Override
    public String toString() {
        // Prints all three fields for logging.
        return "FeedInterval{" +
                "advert_id=" + advert_id +
                ", feed_self_count=" + feed_self_count +
                ", feed_tab=" + feed_tab +
                '}';
    }
}
