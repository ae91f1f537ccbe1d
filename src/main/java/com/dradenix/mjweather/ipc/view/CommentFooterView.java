/*
 * List footer that shows one of four states: loading, failed, done or no more data. Each state
 * method records the status and swaps the spinner, arrow and text. refreshStatus maps a status
 * code to the matching method, and canLoadMore reads the status to gate the next page request.
 * Views are looked up in initView, which every constructor calls, so the state methods only work
 * after construction.
 */
package com.dradenix.mjweather.ipc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.ipc.R;

public class CommentFooterView extends RelativeLayout {
    private View loadingView;// 加载动画
    private View rootView;// 根布局
    private View arrowView;// 提示箭头
    private TextView footerText; // 提示文字
    /**
     * Starts at 0, which matches none of the constants, so canLoadMore is false until a state
     * method runs.
     */
    private int status;// 状态码
    public final static int LOADING = 1; // 正在加载
    public final static int FAIL = 2; // 加载失败
    public final static int DONE = 3; // 加载成功
    public final static int NO_MORE = 4;// 无更多数据
    private RelativeLayout footerRoot; // 根布局
    private boolean showLoading = true;

    /**
     * Inits the view.
     *
     * @param context the context
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_comment_footer, this);
        loadingView = findViewById(R.id.pb_loading);
        arrowView = findViewById(R.id.iv_arrow);
        footerText = (TextView) findViewById(R.id.tv_footer);
        rootView = findViewById(R.id.ll_root);
        // The arrow stays hidden until done() shows it.
        arrowView.setVisibility(GONE);
        footerRoot = (RelativeLayout) findViewById(R.id.footer_root);
    }

    public CommentFooterView(Context context) {
        super(context);
        initView(context);
    }

    public CommentFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 判断是否能够加载更多, 当成功 或者 加载错误会允许再次加载
     *
     * @return true, 可以加载; false 不可以加载
     */
    public boolean canLoadMore() {
        // LOADING and NO_MORE both return false, which blocks another request while one runs and
        // stops requests once the list is exhausted.
        if (status == DONE || status == FAIL) {
            return true;
        } else {
            return false;
        }
    }

    public void done() {
        status = DONE;
        loadingView.setVisibility(View.GONE);
        // Only the done state shows the arrow, next to the load-more text.
        arrowView.setVisibility(View.VISIBLE);
        footerText.setText(R.string.footer_load_more);
    }

    public void fail() {
        status = FAIL;
        loadingView.setVisibility(View.GONE);
        arrowView.setVisibility(View.GONE);
        footerText.setText(R.string.footer_fail);
    }

    public void loading() {
        status = LOADING;
        // The spinner shows only when showLoading is true, which is its starting value; the text
        // changes either way.
        if (showLoading) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
        arrowView.setVisibility(View.GONE);
        footerText.setText(R.string.footer_loading);
    }

    public void noMore() {
        status = NO_MORE;
        loadingView.setVisibility(View.GONE);
        arrowView.setVisibility(View.GONE);
        footerText.setText(R.string.footer_no_more);
    }

    public void refreshStatus(int status) {
        // Codes other than the four constants leave the view unchanged.
        switch (status) {
            case DONE:
                this.done();
                break;
            case FAIL:
                this.fail();
                break;
            case LOADING:
                this.loading();
                break;
            case NO_MORE:
                this.noMore();
                break;
        }
    }

    @Override
    public void setBackgroundColor(int bgColor) {
        // The colour goes to the inner footer_root layout rather than to this view itself.
        footerRoot.setBackgroundColor(bgColor);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // rootView is null until initView assigns it, so calls made before inflation only change
        // this view.
        if (rootView != null) {
            rootView.setVisibility(visibility);
        }
    }
}
