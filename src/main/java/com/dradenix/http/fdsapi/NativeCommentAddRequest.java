/*
 * Adds a comment to a page identified by its H5 URL rather than a feed id, posting to comment/add
 * with picture fields and optional city fields.
 */
package com.dradenix.http.fdsapi;

import android.text.TextUtils;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 推荐引擎 评论
 */

public class NativeCommentAddRequest extends FdsBaseRequest<MJBaseRespRc> {
    /**
     * @param url      之前地址
     * @param replyId  0 表示新增评论否则为回复评论
     * @param comment  文字内容
     */
    public NativeCommentAddRequest(String url, long replyId, String comment, String picUrl, int picWidth, int picHeight,
                                   int cityId, String cityName) {
        super("comment/add");
        addKeyValue("h5_url", url);
        // Unlike FeedCommentAddRequest, comment_id is always sent here, including 0 for a new
        // top-level comment.
        addKeyValue("comment_id", replyId);
        addKeyValue("comment", comment);
        addKeyValue("pic_url", picUrl);
        addKeyValue("pic_width", picWidth);
        addKeyValue("pic_height", picHeight);
        // As with card comments, a city id of -1 and a null or empty city name are left out.
        if (cityId != -1) {
            addKeyValue("city_id", cityId);
        }
        if (!TextUtils.isEmpty(cityName)) {
            addKeyValue("city_name", cityName);
        }
    }
}
