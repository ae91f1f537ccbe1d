/*
 * Drives a comment input panel. init binds the views under rootView, routes background taps and
 * the send button to onClick, and keeps send enabled only while the text is non-empty. It also
 * sets a reply hint, focuses the field and shows the keyboard after a delay. Clicks are forwarded
 * to the callback: a background tap asks it to close the input, and send passes the typed text.
 * The view fields are null until init runs, so it must precede any click or text change.
 */
package com.dradenix.mjweather.feed.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradenix.base.MJPresenter;
import com.dradenix.mjweather.feed.R;

public class FeedCommentInputPresenter extends MJPresenter implements View.OnClickListener {

    private FeedCommentInputPresenterCallback callback;
    private View rootView;
    private View bgSpaceView;
    private EditText editText;
    private TextView sendView;
    private View inputLayout;


    public FeedCommentInputPresenter(FeedCommentInputPresenterCallback callback, Activity activity) {
        super(callback);
        this.callback = callback;
    }


    /**
     * Must be called once with a root containing all four ids. An empty replyName keeps the
     * layout's default hint.
     */
    public void init(View rootView, String replyName) {
        this.rootView = rootView;
        bgSpaceView = rootView.findViewById(R.id.v_bg_space);
        inputLayout = rootView.findViewById(R.id.view_input_layout);
        editText = (EditText) rootView.findViewById(R.id.et_input);
        sendView = (TextView) rootView.findViewById(R.id.tv_send);

        bgSpaceView.setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);

        // Sets the initial state, since the field may already hold text.
        sendView.setEnabled(!TextUtils.isEmpty(editText.getText().toString()));
        sendView.setOnClickListener(this);

        if (inputLayout != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) inputLayout.getLayoutParams();
        }
        if (!TextUtils.isEmpty(replyName)) {
            editText.setHint("回复" + replyName + ":");
        }
        // Focus is requested at once, but the keyboard is asked to appear only 500 ms later.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 500);
        editText.requestFocus();

    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // TextUtils.isEmpty checks length only, so a single space, " ", already enables send.
            sendView.setEnabled(!TextUtils.isEmpty(s.toString()));
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.v_bg_space) {
            callback.closeInput();
        } else if (id == R.id.tv_send) {
            String input = editText.getText().toString();
            // Empty text is ignored. The field is not cleared here after sending.
            if (!TextUtils.isEmpty(input) && callback != null) {
                callback.send(input);
            }
        }
    }

    public void onDestroy() {

    }

    /**
     * Implemented by the host to dismiss the panel and to submit the comment text.
     */
    public interface FeedCommentInputPresenterCallback extends MJPresenter.ICallback {

        void closeInput();

        void send(String content);
    }
}
