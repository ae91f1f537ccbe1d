/*
 * Sends a praise action of the given type for an H5 page identified by its URL, parsed into
 * FeedPraise.
 */
package com.dradenix.http.fdsapi;

import com.dradenix.http.fdsapi.entity.FeedPraise;

/**
 * 推荐引擎 点赞
 */

public class NativePraiseRequest extends  FdsBaseRequest<FeedPraise> {

    public NativePraiseRequest(String url, int type) {
        super("comment/praise");
        addKeyValue("h5_url", url);
        addKeyValue("type", type);
    }
}
