/*
 * Sends a praise action of the given type for a card; the FeedPraise response carries praise count
 * fields.
 */
package com.dradenix.http.fdsapi;

import com.dradenix.http.fdsapi.entity.FeedPraise;

/**
 * 推荐引擎 点赞
 *
 */

public class FeedPraiseRequest extends  FdsBaseRequest<FeedPraise> {

    public FeedPraiseRequest(long feedId, int type) {
        super("card/praise/add");
        addKeyValue("feed_id", feedId);
        addKeyValue("type", type);
    }
}
