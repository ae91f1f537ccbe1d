/*
 * Response entity for a page of subject comments, shaped like FeedComment: a count, a page_cursor
 * string and comments with a single level of replies. Comment and ReplyComment both implement
 * CommentImpl, returning subject_id from getFeedId and 0 from getSourceId, so any caller reading a
 * CommentImpl gets the subject id where a feed id is expected.
 */
package com.dradenix.http.fdsapi.entity;

import com.dradenix.http.fdsapi.CommentImpl;
import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment returned by calling {@link com.dradenix.http.fdsapi.FeedSubjectCommentListRequest}
 *
 */

public class SubjectComment extends MJBaseRespRc {

	public int comment_number;
	public String page_cursor;
	/**
	 * Starts as an empty list, so it is non-null unless reassigned.
	 */
	public ArrayList<Comment> comment_list = new ArrayList();

	public class Comment implements CommentImpl {
		public long comment_id;
		public long subject_id;
		public long sns_id;
		public String face;
		public String nick;
		public String comment;
		public long create_time;
		public String city_name;
		public long user_id;
		public List<ReplyComment> reply_comment_list;

		public class ReplyComment implements CommentImpl {
			public String nick;
			public String to_nick;
			public long comment_id;
			public long reply_id;
			public long id;
			public long create_time;
			public int reply_number;
			public String comment;
			public String city_name;
			public long subject_id;
			public String face;
			public long sns_id;

			@Override
			public long getSnsID() {
				return sns_id;
			}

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
				return subject_id;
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
				return null;
			}
		}

		@Override
		public long getSnsID() {
			return sns_id;
		}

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
			return subject_id;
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
