/*
 * Collects a comment reply on its own screen and hands the text back as the activity result.
 * onCreate reads the target comment id, nickname and a flag from the intent. It then passes the
 * root view and nickname to FeedCommentInputPresenter, whose callback either sends the text or
 * closes the screen.
 */
package com.dradenix.mjweather.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradenix.base.MJActivity;
import com.dradenix.mjweather.feed.presenter.FeedCommentInputPresenter;

public class FeedDetailCommentInputActivity extends MJActivity {

    public static final String KEY_IS_BLACK = "key_is_black";
    public static final String KEY_COMMENT_ID = "key_comment_id";
    public static final String KEY_COMMENT_KEY = "key_comment_key";
    public static final String KEY_COMMENT_NICK = "key_comment_nick";
    private FeedCommentInputPresenter presenter;
    private long commentId;
    private String commentNick;
    private boolean isBlack;
    /**
     * send reads commentId when it runs, not when this field is built, so it returns the value set
     * in onCreate.
     */
    private FeedCommentInputPresenter.FeedCommentInputPresenterCallback presenterCallback = new FeedCommentInputPresenter.FeedCommentInputPresenterCallback() {
        @Override
        public void closeInput() {
            finish();
        }

        @Override
        public void send(String content) {
            // The caller gets RESULT_OK with the comment id and the typed content. closeInput sets
            // no result, so that exit arrives as RESULT_CANCELED.
            Intent intent = new Intent();
            intent.putExtra(KEY_COMMENT_ID, commentId);
            intent.putExtra(KEY_COMMENT_KEY, content);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    @Override
    public void finish() {
        super.finish();
        // The same empty animation is used for both directions, so closing does not play the
        // default transition.
        overridePendingTransition(R.anim.empty_instead_time_0, R.anim.empty_instead_time_0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing id becomes 0, and a missing nickname stays null when passed to the
            // presenter.
            commentId = intent.getLongExtra(KEY_COMMENT_ID, 0);
            commentNick = intent.getStringExtra(KEY_COMMENT_NICK);
            isBlack = intent.getBooleanExtra(KEY_IS_BLACK, false);
        }
        if (!isBlack) {
            setContentView(R.layout.activity_feeds_detail_comment);
        } else {
            setContentView(R.layout.activity_feeds_detail_comment);
        }
        View rootView = findViewById(R.id.v_root);
        presenter = new FeedCommentInputPresenter(presenterCallback, this);
        presenter.init(rootView, commentNick);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The presenter is released before the activity's own teardown. It is null only if
            // onCreate never reached the point where it is created.
            presenter.onDestroy();
        }

        super.onDestroy();
    }
}
