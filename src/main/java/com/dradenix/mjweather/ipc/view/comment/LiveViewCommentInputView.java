/*
 * Provides a comment box for live view, generic over the type T of the comment being replied to,
 * that keeps unsent text separately for each reply target. The caller sets a key with setCacheKey
 * and a target with setCommentImpl, then shows the view. Showing it focuses the field, opens the
 * keyboard and restores any text cached under the current key. The text is saved to the cache when
 * the AutoHeightLayout reports OnHideAutoView. clearInputText drops the current key's entry, and
 * detaching from the window empties the whole cache. A send with non-empty text calls
 * OnCommentSendListener with that text and the stored comment.
 */
package com.dradenix.mjweather.ipc.view.comment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradenix.mjweather.ipc.R;

import java.util.HashMap;

public class LiveViewCommentInputView<T> extends FrameLayout implements View.OnClickListener {

    private EditText editComment;

    private TextView sendButton;

    private AutoHeightLayout autoHeightLayout;

    private View inputManagerSpace;

    private OnCommentSendListener<T> sendListener;

    /**
     * Reply target handed to the send listener; null means no target, and clearInputText resets it
     * to null.
     */
    private T comment;

    /**
     * Built only by setCacheKey; while it is null, restoreInputText always gives an empty field.
     */
    private String cacheKey;
    // unsent input text per cache key
    private HashMap<String, String> inputCache;

    public LiveViewCommentInputView(Context context) {
        this(context, null);
    }

    public LiveViewCommentInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveViewCommentInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Creates the map on first use, then overwrites the entry for the current key, so only the
     * latest text per key is kept.
     */
    private void saveInputText() {
        if (inputCache == null) {
            inputCache = new HashMap<>();
        }
        inputCache.put(cacheKey, editComment.getText().toString());
    }

    private void initView(Context context) {
        inflate(context, R.layout.liveview_comment_input, this);
        autoHeightLayout = (AutoHeightLayout) findViewById(R.id.rrl_rize_layout);
        editComment = (EditText) findViewById(R.id.edit_comment);
        sendButton = (TextView) findViewById(R.id.tv_send);
        inputManagerSpace = findViewById(R.id.v_input_manager_space);
        autoHeightLayout.setAutoHeightLayoutView(inputManagerSpace);
        autoHeightLayout.setOnAutoResizeListener(autoResizeListener);
        sendButton.setOnClickListener(this);
        autoHeightLayout.setOnClickListener(this);
        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every change, including the setText calls made by restoreInputText
                // and clearInputText, so send stays in step with the restored text.
                sendButton.setEnabled(!TextUtils.isEmpty(editComment.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void clearCache() {
        if (inputCache != null) {
            inputCache.clear();
        }
    }

    private void removeCache(String key) {
        if (inputCache != null) {
            inputCache.remove(key);
        }
    }

    /**
     * An unknown key, a missing cache or a null key all give an empty field, so text typed for one
     * target never shows up under another.
     */
    private void restoreInputText() {
        if (inputCache != null && cacheKey != null) {
            if (inputCache.containsKey(cacheKey)) {
                String content = inputCache.get(cacheKey);
                editComment.setText(content);
            } else {
                editComment.setText("");
            }
        } else {
            editComment.setText("");
        }
    }

    /**
     * Removes the cached entry before emptying the field, so reopening under the same key after a
     * send starts empty.
     */
    public void clearInputText() {
        removeCache(cacheKey);
        if (editComment != null) {
            editComment.setHint(R.string.hint_input);
            editComment.setText("");
            comment = null;
        }
    }

    public T getCommentImpl() {
        return comment;
    }

    public String getContentString() {
        return editComment.getText().toString();
    }

    public void hideAutoView() {
        autoHeightLayout.hideAutoView();
    }

    /**
     * Send hides the box before reading the text; the listener runs only when one is set and the
     * text is non-empty.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_send) {
            autoHeightLayout.hideAutoView();
            setVisibility(GONE);
            String content = editComment.getText().toString();
            if (sendListener != null && !TextUtils.isEmpty(content)) {
                sendListener.onSend(content, comment);
            }
        } else if (id == R.id.rrl_rize_layout) {
            autoHeightLayout.hideAutoView();
            setVisibility(GONE);
        }
    }

    /**
     * All saved drafts are discarded once the view leaves the window, so they do not survive a
     * detach and reattach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearCache();
    }

    private AutoHeightLayout.OnAutoResizeListener autoResizeListener = new AutoHeightLayout.OnAutoResizeListener() {
        @Override
        public void OnSoftPop() {
        }

        // This callback is the only place drafts are saved, keyed by whatever cacheKey is set at
        // that moment.
        @Override
        public void OnHideAutoView() {
            saveInputText();
        }

        @Override
        public void OnSoftClose() {
            autoHeightLayout.hideAutoView();
            setVisibility(GONE);
        }
    };

    /**
     * For example, ids 12, 34 and 0 give the key "12-34-0", so each outer, comment and reply
     * combination has its own draft.
     */
    public void setCacheKey(long outerId, long commentId, long replyId) {
        this.cacheKey = outerId + "-" + commentId + "-" + replyId;
    }

    /**
     * Unlike CommentInputView, a null comment or nick resets the hint to the default instead of
     * keeping the old one.
     */
    public void setCommentImpl(String nick, T comment) {
        this.comment = comment;
        if (this.comment != null && nick != null) {
            editComment.setHint("回复" + nick + ":");
        } else {
            editComment.setHint(R.string.hint_input);
        }
    }

    public void setListener(boolean active) {
        autoHeightLayout.setListener(active);
    }

    public void setOnCommentSendListener(OnCommentSendListener<T> sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * restoreInputText runs after the enabled check, and the text watcher corrects the send button
     * once the restored text is set.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            editComment.requestFocus();
            sendButton.setEnabled(!TextUtils.isEmpty(editComment.getText().toString()));
            Utils.openSoftKeyboard(editComment);
            restoreInputText();
        }
    }

    public interface OnCommentSendListener<T> {
        void onSend(String content, T comment);
    }
}
