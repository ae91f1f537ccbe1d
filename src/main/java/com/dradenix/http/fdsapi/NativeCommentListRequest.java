/*
 * Requests one page of comments for the page at the given H5 URL, parsed into FeedComment like
 * card comments, with rankFactor sent as page_cursor.
 */
package com.dradenix.http.fdsapi;

import com.dradenix.http.fdsapi.entity.FeedComment;

/**
 * 推荐引擎 评论列表
 */

public class NativeCommentListRequest extends FdsBaseRequest<FeedComment> {

    public NativeCommentListRequest(String url, int pagePast, int pageLength, String rankFactor) {
        super("comment/list");
        addKeyValue("h5_url", url);
        addKeyValue("page_past", pagePast);
        addKeyValue("page_length", pageLength);
        addKeyValue("page_cursor", rankFactor);
    }
}
