/*
 * Base for message-category lists. Subclasses supply initData, which requests one category through
 * getMsgDeatil, along with the empty view, item clicks, the title and the row binding that
 * MsgDetailAdapter calls back. Paging uses the server's page_cursor string held in mPageCursor: a
 * null or empty cursor asks for the first page, and each reply stores the next cursor.
 * onCreateView builds the views, registers the pull-to-refresh, scroll and retry handlers, then
 * calls initData for the first load. The loading and reachedEnd flags keep scroll events from
 * starting overlapping requests or requesting past the end.
 */
package com.dradenix.mjweather.message.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dradenix.base.MJFragment;
import com.dradenix.http.ugc.MsgDetailRequest;
import com.dradenix.http.ugc.bean.MoMsgInfoResp;
import com.dradenix.http.ugc.bean.MsgInfo;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.message.adapter.MsgDetailAdapter;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.pulltorefresh.PullRefresher;
import com.dradenix.pulltorefresh.PullToFreshContainer;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.DeviceTool;

import java.util.ArrayList;
import java.util.List;

public abstract class MsgBaseFragment extends MJFragment implements MsgDetailAdapter.OnInitAdapterDataListener, AdapterView.OnItemClickListener {

    protected MJTitleBar mjTitleBar;
    protected MsgDetailAdapter mMsgDetailAdapter;
    protected List<MsgInfo> mMsgInfos = new ArrayList<MsgInfo>();
    protected ListView mLvMessage;
    /**
     * null and "" both mean the first page, but only null also shows the full-screen loading view.
     * It starts as null, retry sets it back to null, and pull refresh sets "".
     */
    protected String mPageCursor;
    private LinearLayout footerView;
    /**
     * Set when a page is empty or has fewer than 10 items; cleared only by a first-page reply.
     */
    private boolean reachedEnd;
    private MJMultipleStatusLayout statusLayout;
    private PullToFreshContainer pullContainer;
    private boolean loading;

    abstract void initData();

    abstract void showEmptyView(MJMultipleStatusLayout statusLayout);

    /**
     * Leaves mPageCursor unchanged, so the next scroll asks for the same page again.
     */
    private void handleLoadFailure() {
        delayPullToFreshComplete(pullContainer);
        loading = false;
        if (!DeviceTool.isConnected()) {
            statusLayout.showNoNetworkView();
        } else if (mMsgInfos != null && mMsgInfos.size() > 0) {
            statusLayout.showContentView();
        } else {
            // 显示没有消息
            showEmptyView(statusLayout);
        }
    }

    private void setupListeners() {
        mLvMessage.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount == 0) {
                    return;
                }
                // totalItemCount counts the footer while it is attached, so this fires when the
                // last row, footer included, is visible.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0) {
                    if (mMsgInfos == null || mMsgInfos.isEmpty() || reachedEnd || loading) {
                        return;
                    }
                    // initData reuses mPageCursor, which now holds the next page's cursor.
                    initData();
                }
            }
        });

        pullContainer.setOnRefreshListener(new PullRefresher.OnContainerRefreshListener() {

            @Override
            public void onRefreshComplete() {

            }

            @Override
            public void onContainerRefresh() {
                mPageCursor = "";
                initData();
            }
        });

        statusLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageCursor = null;
                initData();
            }
        });
    }

    private void initViews(View view) {
        mjTitleBar = (MJTitleBar) view.findViewById(R.id.mj_title_bar);
        statusLayout = (MJMultipleStatusLayout) view.findViewById(R.id.status_layout);
        pullContainer = (PullToFreshContainer) view.findViewById(R.id.ptfc_msg);
        pullContainer.setRefreshTextID(R.string.activity_refresh_title_text);

        // 取listview
        mLvMessage = (ListView) view.findViewById(R.id.lv_message);
        // The adapter shares mMsgInfos and calls back this fragment's initAdapterData to fill each
        // row.
        mMsgDetailAdapter = new MsgDetailAdapter(getActivity(), mMsgInfos, this);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = (LinearLayout) inflater.inflate(R.layout.msg_loading_view, null);
        footerView.setBackgroundColor(0xffedeef3);
        // Added before setAdapter, as ListView requires on older platform versions.
        mLvMessage.addFooterView(footerView);
        mLvMessage.setAdapter(mMsgDetailAdapter);
        mLvMessage.setOnItemClickListener(this);
        // Runs last so that subclass overrides find mjTitleBar already assigned.
        setTitleBarName();
    }

    /**
     * Defers the pull-to-refresh completion by 500 ms through the container's message queue.
     */
    public void delayPullToFreshComplete(final PullToFreshContainer container) {
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.onComplete();
            }
        }, 500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_detail, container, false);
        initViews(view);
        setupListeners();
        // The first load runs with mPageCursor still null, so the loading view is shown.
        initData();
        return view;
    }

    /**
     * This and the other resource helpers below need the fragment to be attached, since
     * Fragment.getResources throws otherwise.
     */
    protected int getColorById(int colorId) {
        return getResources().getColor(colorId);
    }

    protected float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    protected String getStringById(int id) {
        return getResources().getString(id);
    }

    protected void setTitleBarName() {

    }

    protected Drawable getDrawableByID(int resId) {
        return getResources().getDrawable(resId);
    }

    /**
     * In the callback, the pageCursor parameter, not the field, decides whether the reply is a
     * first page. A change to the field during the request therefore does not affect it.
     */
    protected void getMsgDeatil(String cateId, final String pageCursor) {
        loading = true;
        // Checks the field rather than the parameter, so only a null cursor shows the loading
        // view.
        if (mPageCursor == null) {
            statusLayout.showLoadingView();
        }
        new MsgDetailRequest(cateId, pageCursor).execute(new MJCallbackBase<MoMsgInfoResp.MsgInfoResp>() {

            @Override
            public void onSuccess(MoMsgInfoResp.MsgInfoResp resp) {
                delayPullToFreshComplete(pullContainer);
                if (TextUtils.isEmpty(pageCursor)) {
                    reachedEnd = false;
                    if (null != mMsgInfos) {
                        mMsgInfos.clear();
                    } else {
                        mMsgInfos = new ArrayList<MsgInfo>();
                    }
                    if (mLvMessage.getFooterViewsCount() == 0) {
                        mLvMessage.addFooterView(footerView);
                    }
                }
                // An empty page and a short page both end paging and remove the footer. For
                // example, 0 or 7 items set reachedEnd, while 10 keep the footer for another load.
                if (resp == null || resp.list == null || resp.list.isEmpty()) {
                    reachedEnd = true;
                    mLvMessage.removeFooterView(footerView);
                } else {
                    if (resp.list.size() < 10) {
                        reachedEnd = true;
                        mLvMessage.removeFooterView(footerView);
                    }
                    mMsgInfos.addAll(resp.list);
                }

                // The cursor is taken from any non-null reply, even an empty one.
                if (resp != null) {
                    mPageCursor = resp.page_cursor;
                }

                // If no items remain after this reply, the subclass's empty view is shown.
                if (null != mMsgInfos && mMsgInfos.size() > 0) {
                    statusLayout.showContentView();
                } else {
                    showEmptyView(statusLayout);
                }
                mMsgDetailAdapter.notifyDataSetChanged();
                loading = false;
            }

            // Both failure kinds share handleLoadFailure.
            @Override
            protected void onFailed(MJException e) {
                handleLoadFailure();
            }

            @Override
            protected void onResponseCheckFail(IResult result) {
                handleLoadFailure();
            }

        });
    }
}
