/*
 * Shows a comment count as text inside an inflated layout. The count is hidden at zero or below
 * and capped at "9999+" for display. The count lives in commentNum, so the increment and decrement
 * methods build on whatever setCommentNum last stored.
 */
package com.dradenix.mjweather.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradenix.mjweather.feed.R;

public class CommentNumView extends FrameLayout {
    private TextView commentText;
    private int commentNum;

    public CommentNumView(Context context) {
        this(context, null);
    }

    public CommentNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.view_comment_num, this);
        commentText = (TextView) findViewById(R.id.tv_comment_num);
        // Starts INVISIBLE rather than GONE, so the layout keeps the text's space before any count
        // is set.
        commentText.setVisibility(INVISIBLE);
    }

    private String getCommentNumString() {
        // For example, 10000 shows "9999+" while 9999 shows "9999"; negative values print
        // unchanged.
        return commentNum > 9999 ? "9999+" : "" + commentNum;
    }

    public void refreshCommentNumAdd() {
        // Makes the text visible whatever value the increment gives; for example, going from -1 to
        // 0 shows "0".
        commentNum += 1;
        commentText.setText(getCommentNumString());
        if (commentText.getVisibility() != VISIBLE) {
            commentText.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides the count at zero or less, as setCommentNum does. Otherwise it is shown again only if
     * it was GONE; an INVISIBLE count stays hidden.
     */
    public void refreshCommentNumRemove() {
        commentNum -= 1;
        commentText.setText(getCommentNumString());
        if (commentNum <= 0) {
            commentText.setVisibility(INVISIBLE);
        } else if (commentText.getVisibility() == GONE) {
            commentText.setVisibility(VISIBLE);
        }
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
        if (commentNum > 0) {
            commentText.setText(getCommentNumString());
            commentText.setVisibility(VISIBLE);
        } else {
            commentText.setVisibility(INVISIBLE);
        }
    }
}
