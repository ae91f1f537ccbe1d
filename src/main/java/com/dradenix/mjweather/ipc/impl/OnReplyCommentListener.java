package com.dradenix.mjweather.ipc.impl;

import android.view.View;

import com.dradenix.http.fdsapi.CommentImpl;

/**
 * Told when a comment (or a reply inside one) is tapped, to offer reply, copy or delete.
 */
public interface OnReplyCommentListener {
    void onReplyComment(View view, CommentImpl comment);
}
