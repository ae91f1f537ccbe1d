/*
 * Renders a list of comments and, recursively, their replies as one flat column of TextViews, each
 * showing "nick: comment" with the nick dimmed. setData clears the column and walks the list
 * depth-first, so each comment is followed at once by all of its replies at the same level. Each
 * row carries its CommentImpl as a tag, and a shared click listener passes the row and that
 * comment to the listener set through setOnReplyCommentListener.
 */
package com.dradenix.mjweather.feed.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.http.fdsapi.CommentImpl;
import com.dradenix.mjweather.feed.R;
import com.dradenix.mjweather.feed.utils.ResourceUtils;
import com.dradenix.mjweather.feed.utils.TextsUtils;
import com.dradenix.mjweather.ipc.impl.OnReplyCommentListener;

import java.util.List;

public class ReplayCommentView extends LinearLayout {

    private Context context;
    private OnReplyCommentListener replyCommentListener;
    private LinearLayout commentContainer;

    public ReplayCommentView(Context context) {
        this(context, null);
    }

    public ReplayCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplayCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void addCommentView(CommentImpl item) {
        TextView child = new TextView(context);
        child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        child.setTextColor(ResourceUtils.getColorById(context, R.color.c_1a1a1a));
        child.setBackgroundResource(R.drawable.bg_comment_reply_item);

        // Emoji conversion runs on the joined text, so the nick and the comment body are both
        // converted.
        SpannableString spannableString = TextsUtils.getEmojiText(context, item.getNick() + ": " + item.getComment());

        // The span covers the nick plus the colon: nick "Ann" of length 3 gives the range 0 to 4,
        // "Ann:", drawn in a semi-transparent color.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#801a1a1a")), 0
                , item.getNick().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        child.setText(spannableString);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Only the first row gets the top margin, and the 22 is in raw pixels, not dp.
        if (commentContainer.getChildCount() == 0) {
            lp.topMargin = 22;
        }
        // The tag is read back by itemClickListener to identify the clicked comment.
        child.setTag(item);

        child.setOnClickListener(itemClickListener);

        commentContainer.addView(child, lp);
    }

    private void addCommentViews(List<CommentImpl> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CommentImpl item = list.get(i);
                addCommentView(item);
                // Recursion depth matches reply nesting depth; a null or empty reply list ends
                // that branch.
                addCommentViews(item.getReplyCommentList());
            }
        }
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_reply_comment, this);
        // Rows are added to this inflated container, not directly to this view.
        commentContainer = (LinearLayout) findViewById(R.id.ll_root);
    }

    public void setData(List<CommentImpl> list) {
        // Old rows are removed first so repeated setData calls do not pile up.
        commentContainer.removeAllViews();
        addCommentViews(list);
    }

    public void setOnReplyCommentListener(OnReplyCommentListener listener) {
        this.replyCommentListener = listener;
    }

    private final OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks made before a listener is set are ignored.
            if (replyCommentListener != null) {
                replyCommentListener.onReplyComment(v, (CommentImpl) v.getTag());
            }
        }
    };
}
