/*
 * Getters only; getReplyCommentList returns a raw List, so its element type is left to each
 * implementation.
 */
package com.dradenix.http.fdsapi;

import java.util.List;

/**
 * 评论的公共接口，资讯评论与专题评论都实现它，供评论列表、回复与删除使用
 */
public interface CommentImpl {

    long getSnsID();

    /**
     * 被回复评论的 id，顶层评论为 0
     */
    long getSourceId();

    long getId();

    long getFeedId();

    String getNick();

    String getComment();

    List getReplyCommentList();
}
