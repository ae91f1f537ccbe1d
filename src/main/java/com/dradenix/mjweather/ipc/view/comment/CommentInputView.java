/*
 * Provides a pop-up comment box with a text field and a send button, laid out inside an
 * AutoHeightLayout that is given a spacer view. Typing turns the send button on or off. Showing
 * the view focuses the field and opens the soft keyboard. Tapping send, tapping the surrounding
 * layout, or the layout reporting that the keyboard closed all hide the view. Only a send with
 * non-empty text reaches the registered OnCommentSendListener, together with the CommentImpl set
 * by setCommentImpl.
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

import com.dradenix.http.fdsapi.CommentImpl;
import com.dradenix.mjweather.ipc.R;

public class CommentInputView extends FrameLayout implements View.OnClickListener {

    private EditText editComment;

    private TextView sendButton;

    private AutoHeightLayout autoHeightLayout;

    private View inputManagerSpace;

    /**
     * The comment being replied to; it sets the reply hint and is passed back to the send listener
     * unchanged, and it may be null.
     */
    private CommentImpl commentImpl;

    private OnCommentSendListener sendListener;

    public CommentInputView(Context context) {
        this(context, null);
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_comment_input, this);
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
                // Checks the field's full text rather than the changed span, so any non-empty
                // content enables send and clearing the field disables it.
                sendButton.setEnabled(!TextUtils.isEmpty(editComment.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Restores the default hint and empties the field, and the text watcher then disables send;
     * commentImpl is left as it was.
     */
    public void clearInputText() {
        if (editComment != null) {
            editComment.setHint(R.string.hint_input);
            editComment.setText("");
        }
    }

    public CommentImpl getCommentImpl() {
        return commentImpl;
    }

    public String getContentString() {
        return editComment.getText().toString();
    }

    public void hideAutoView() {
        autoHeightLayout.hideAutoView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The view is hidden first, so every send click dismisses the box, and the listener fires
        // only when a listener is set and the text is non-empty.
        if (id == R.id.tv_send) {
            autoHeightLayout.hideAutoView();
            setVisibility(GONE);
            String content = editComment.getText().toString();
            if (sendListener != null && !TextUtils.isEmpty(content)) {
                sendListener.onSend(content, commentImpl);
            }
        } else if (id == R.id.rrl_rize_layout) {
            autoHeightLayout.hideAutoView();
            setVisibility(GONE);
        }
    }

    private AutoHeightLayout.OnAutoResizeListener autoResizeListener = new AutoHeightLayout.OnAutoResizeListener() {
        @Override
        public void OnSoftPop() {

        }

        @Override
        public void OnHideAutoView() {

        }

        // When the layout reports that the keyboard closed, the whole input view is hidden as
        // well.
        @Override
        public void OnSoftClose() {
            autoHeightLayout.hideAutoView();
            setVisibility(GONE);
        }
    };

    /**
     * Passing null keeps whatever hint is already shown rather than resetting it.
     */
    public void setCommentImpl(CommentImpl commentImpl) {
        this.commentImpl = commentImpl;
        if (this.commentImpl != null) {
            editComment.setHint("回复" + this.commentImpl.getNick() + ":");
        }
    }

    public void setListener(boolean active) {
        autoHeightLayout.setListener(active);
    }

    public void setOnCommentSendListener(OnCommentSendListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * Only VISIBLE triggers extra work: focus, a fresh check of the send button state, and opening
     * the keyboard through Utils; other values just hide the view.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            editComment.requestFocus();
            sendButton.setEnabled(!TextUtils.isEmpty(editComment.getText().toString()));
            Utils.openSoftKeyboard(editComment);
        }
    }

    public interface OnCommentSendListener {
        void onSend(String content, CommentImpl commentImpl);
    }
}
