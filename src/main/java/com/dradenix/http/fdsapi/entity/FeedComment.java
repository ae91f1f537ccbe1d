/*
 * Response entity for a page of card or H5 comments: a comment count, a praise flag and count, a
 * page_cursor string and the comment list, each comment holding nested replies. Comment and
 * ReplyComment both implement CommentImpl, so the delete requests, which take a CommentImpl, read
 * ids, nickname and text from either in the same way.
 */
package com.dradenix.http.fdsapi.entity;

import com.dradenix.http.fdsapi.CommentImpl;
import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐引擎 评论列表
 */

public class FeedComment extends MJBaseRespRc {


    public int comment_number;
    public boolean is_praised;
    public int praise_number;
    public String page_cursor;
    /**
     * Starts as an empty list, so it is non-null unless something reassigns it.
     */
    public ArrayList<Comment> comment_list = new ArrayList();

    public class Comment implements CommentImpl {
        public long sns_id;
        public String face;
        public String nick;
        public long comment_id;
        public String comment;
        public long create_time;
        public String city_name;
        public long feed_id;
        public List<ReplyComment> reply_comment_list;

        @Override
        public long getSnsID() {
            return sns_id;
        }

        /**
         * Top-level comments report no source id, so FeedCommentDelRequest and
         * NativeCommentDelRequest omit source_id when deleting them.
         */
        @Override
        public long getSourceId() {
            return 0;
        }

        @Override
        public long getId() {
            return comment_id;
        }

        @Override
        public long getFeedId() {
            return feed_id;
        }

        @Override
        public String getNick() {
            return nick;
        }

        @Override
        public String getComment() {
            return comment;
        }

        @Override
        public List getReplyCommentList() {
            return reply_comment_list;
        }

        /**
         * Replies can nest further replies through their own reply_comment_list, so the comments
         * form a tree of CommentImpl objects.
         */
        public class ReplyComment implements CommentImpl {
            public String comment;
            public long comment_id;
            public String city_name;
            public String nick;
            public long feed_id;
            public long source_id;
            public long sns_id;

            public List<ReplyComment> reply_comment_list;

            @Override
            public long getSnsID() {
                return sns_id;
            }

            @Override
            public long getSourceId() {
                return source_id;
            }

            @Override
            public long getId() {
                return comment_id;
            }

            @Override
            public long getFeedId() {
                return feed_id;
            }

            @Override
            public String getNick() {
                return nick;
            }

            @Override
            public String getComment() {
                return comment;
            }

            @Override
            public List getReplyCommentList() {
                return reply_comment_list;
            }

        }
    }

}
