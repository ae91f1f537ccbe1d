/*
 * Shows a paged list of notice messages for one city, fetched with MoMsgDetailRequest and copied
 * to a local database for offline use. lastCreateTime is the paging cursor: 0 asks for the first
 * page, and after each page it holds the createTime of that page's last item. Pull-to-refresh
 * resets the cursor and reloads, and scrolling to the bottom requests the next page. A successful
 * first-page refresh replaces the stored copy, while a first-page refresh that is offline or fails
 * reads that copy back. The loading and reachedEnd flags keep scroll events from starting
 * overlapping or needless requests.
 */
package com.dradenix.mjweather.message.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.base.MJFragment;
import com.dradenix.http.ugc.MoMsgDetailRequest;
import com.dradenix.http.ugc.bean.MoMsgInfo;
import com.dradenix.http.ugc.bean.MoMsgInfoResp;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.common.CommonUtil;
import com.dradenix.mjweather.message.adapter.MsgMoDetailAdapter;
import com.dradenix.mjweather.message.db.MoMsgDBManager;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.pulltorefresh.PullRefresher;
import com.dradenix.pulltorefresh.PullToFreshContainer;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.util.ArrayList;
import java.util.List;

public class MoMsgFragment extends MJFragment {

    /**
     * The adapter holds this same list object, so every load clears and refills it in place
     * instead of assigning a new list.
     */
    protected List<MoMsgInfo> mMsgInfos = new ArrayList<MoMsgInfo>();
    private long lastCreateTime;
    protected ListView mLvMessage;
    protected MsgMoDetailAdapter mMsgDetailAdapter;
    private LinearLayout footerView;
    /**
     * Set when a page comes back empty or with fewer than 10 items. It stops scroll-triggered
     * loads until a first page is fetched again.
     */
    private boolean reachedEnd;
    private TextView loadingText;
    private CharSequence loadingDefaultText;
    private ProgressBar loadingProgress;
    private MJMultipleStatusLayout statusLayout;
    private PullToFreshContainer pullContainer;
    /**
     * True from the start of a load until its result or failure is handled. Scroll events are
     * ignored meanwhile.
     */
    private boolean loading;


    /**
     * Reads every stored notice off the main thread and shows it in place of the current list.
     */
    private class LoadLocalMsgTask extends MJAsyncTask<Void, Void, List<MoMsgInfo>> {
        public LoadLocalMsgTask() {
            super(ThreadPriority.NORMAL);
        }

        @Override
        protected List<MoMsgInfo> doInBackground(Void... params) {
            MoMsgDBManager moMsgMGR = new MoMsgDBManager();
            return moMsgMGR.getAllMoMsg();
        }

        @Override
        protected void onPostExecute(List<MoMsgInfo> result) {
            super.onPostExecute(result);
            if (mMsgInfos != null) {
                mMsgInfos.clear();
            } else {
                mMsgInfos = new ArrayList<MoMsgInfo>();
            }
            if (null != result && !result.isEmpty()) {
                // Continuing from the last stored item means a later scroll asks the server for
                // the page after it.
                lastCreateTime = result.get(result.size() - 1).createTime;
                mMsgInfos.addAll(result);
            }
            mMsgDetailAdapter.notifyDataSetChanged();
            // Locally loaded data is shown without the footer; a later successful first-page load
            // adds it back.
            if (mLvMessage.getFooterViewsCount() != 0) {
                mLvMessage.removeFooterView(footerView);
            }

            // Content takes priority over the no-network view, so stored notices are still shown
            // offline.
            if (null != mMsgInfos && mMsgInfos.size() > 0) {
                statusLayout.showContentView();
            } else if (!DeviceTool.isConnected()) {
                statusLayout.showNoNetworkView();
            } else {
                statusLayout.showEmptyView();
            }
            // Needed because getMsgDeatil sets loading before it starts this task; without this,
            // scroll paging would stay blocked.
            loading = false;
        }
    }

    /**
     * Replaces the whole stored table with one page of notices. A null or empty list leaves the
     * table untouched, so a blank page never wipes the offline copy. The result is always true.
     */
    private class SaveMsgTask extends MJAsyncTask<Void, Void, Boolean> {

        private List<MoMsgInfo> mNeedSaveMsgInfos;

        public SaveMsgTask(List<MoMsgInfo> needSaveMsgInfos) {
            super(ThreadPriority.NORMAL);
            mNeedSaveMsgInfos = needSaveMsgInfos;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (null != mNeedSaveMsgInfos && !mNeedSaveMsgInfos.isEmpty()) {
                new MoMsgDBManager().clearMsg();
                for (MoMsgInfo msgInfo : mNeedSaveMsgInfos) {
                    new MoMsgDBManager().saveMsgInfo(msgInfo);
                }
            }
            return true;
        }
    }

    /**
     * Shared by network failures and failed response checks. Only a failed first-page refresh
     * falls back to the database. Failures on later pages keep the list and cursor as they are, so
     * the next scroll retries that same page.
     */
    private void handleLoadFailure(boolean isRefresh) {
        delayPullToFreshComplete(pullContainer);
        if (lastCreateTime == 0 && isRefresh) {
            new LoadLocalMsgTask().execute(ThreadType.NORMAL_THREAD, new Void[0]);
            if (mLvMessage.getFooterViewsCount() != 0) {
                mLvMessage.removeFooterView(footerView);
            }
        }
        // When the local task was started above, this status is only provisional: its
        // onPostExecute picks the view again once the stored list arrives.
        if (!DeviceTool.isConnected()) {
            statusLayout.showNoNetworkView();
        } else if (mMsgInfos != null && mMsgInfos.size() > 0) {
            statusLayout.showContentView();
        } else {
            // 显示没有消息
            statusLayout.showEmptyView();
        }
        loading = false;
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
                    // No paging happens before a first page has loaded, after the end was reached,
                    // or while a request is in flight.
                    if (mMsgInfos == null || mMsgInfos.isEmpty() || reachedEnd || loading) {
                        return;
                    }
                    getMsgDeatil(false);
                }
            }
        });

        pullContainer.setOnRefreshListener(new PullRefresher.OnContainerRefreshListener() {

            @Override
            public void onRefreshComplete() {

            }

            @Override
            public void onContainerRefresh() {
                // a refresh always starts again from the first page
                lastCreateTime = 0;
                getMsgDeatil(true);
            }
        });
        // Called only after the refresh listener above is registered, so the initial refresh has a
        // handler to reach.
        pullContainer.doRefresh();

        statusLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reuses the same refresh path as the initial load.
                pullContainer.doRefresh();
            }
        });
    }

    private void initViews(View view) {
        MJTitleBar mjTitleBar = (MJTitleBar) view.findViewById(R.id.mj_title_bar);
        mjTitleBar.setTitleText(R.string.msg_moji_notice);

        statusLayout = (MJMultipleStatusLayout) view.findViewById(R.id.status_layout);

        pullContainer = (PullToFreshContainer) view.findViewById(R.id.ptfc_msg);
        pullContainer.setRefreshTextID(R.string.activity_refresh_title_text);

        // 取listview
        mLvMessage = (ListView) view.findViewById(R.id.lv_message);
        mMsgDetailAdapter = new MsgMoDetailAdapter(getActivity(), mMsgInfos);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is the paging indicator. Its original text is saved so that a new first page
        // can restore it after "no more" was shown.
        footerView = (LinearLayout) inflater.inflate(R.layout.msg_loading_view, null);
        LinearLayout emptyLL = (LinearLayout) footerView.findViewById(R.id.empty);
        emptyLL.setBackgroundResource(R.color.white);
        loadingText = (TextView) footerView.findViewById(R.id.loadingTv);
        loadingDefaultText = loadingText.getText();
        loadingProgress = (ProgressBar) footerView.findViewById(R.id.pb_loading);
        // Added before setAdapter, as ListView requires on older platform versions.
        mLvMessage.addFooterView(footerView);
        mLvMessage.setAdapter(mMsgDetailAdapter);
    }

    /**
     * Defers onComplete by 300 ms through the container's own message queue.
     */
    public void delayPullToFreshComplete(final PullToFreshContainer container) {
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.onComplete();
            }
        }, 300);
    }

    protected void getMsgDeatil(final boolean isRefresh) {
        // The city id has three possible sources. It starts from CommonUtil's value, then is
        // replaced by the cached weather under key -99 when a location area exists, or else by the
        // first saved area.
        int cityId = CommonUtil.getCityId(getActivity());
        if (MJAreaManager.hasLocationArea()) {
            Weather cacheWeatherData = WeatherProvider.getInstance().getWeather(-99);
            if (null != cacheWeatherData) {
                cityId = (int) cacheWeatherData.mDetail.mCityId;
            }
        } else {
            List<AreaInfo> areas = MJAreaManager.getAllAreas(getActivity());
            if (null != areas && areas.size() != 0) {
                cityId = MJAreaManager.getAllAreas(getActivity()).get(0).cityId;
            }
        }
        // Set before the offline branch too; LoadLocalMsgTask clears it when done.
        loading = true;
        // 如果是第一页获取数据，并且没有网络，从本地获取
        if (lastCreateTime == 0 && !DeviceTool.isConnected() && isRefresh) {
            new LoadLocalMsgTask().execute(ThreadType.NORMAL_THREAD, new Void[0]);
            // Completes the pull at once here, unlike the 300 ms delay used for network results.
            pullContainer.onComplete();
            return;
        }
        // Captured so the callback knows which page it answers, even if lastCreateTime changes
        // before the response arrives.
        final long createTime = lastCreateTime;
        new MoMsgDetailRequest(createTime, cityId).execute(new MJCallbackBase<MoMsgInfoResp>() {

            @Override
            public void onSuccess(MoMsgInfoResp response) {
                delayPullToFreshComplete(pullContainer);
                // A first-page answer resets the end flag, the footer's spinner and text, and the
                // list before the new items are added.
                if (createTime == 0) {
                    reachedEnd = false;
                    loadingProgress.setVisibility(View.VISIBLE);
                    loadingText.setText(loadingDefaultText);
                    if (null != mMsgInfos) {
                        mMsgInfos.clear();
                    } else {
                        mMsgInfos = new ArrayList<MoMsgInfo>();
                    }
                    if (mLvMessage.getFooterViewsCount() == 0) {
                        mLvMessage.addFooterView(footerView);
                    }
                }
                // An empty page removes the footer outright, while a short page keeps it but shows
                // the no-more text.
                if (response == null || response.messageList == null || response.messageList.isEmpty()) {
                    reachedEnd = true;
                    mLvMessage.removeFooterView(footerView);
                } else {
                    if (createTime == 0 && isRefresh) {
                        // Only the first page of a pull refresh is stored, replacing the previous
                        // copy.
                        new SaveMsgTask(response.messageList).execute(ThreadType.NORMAL_THREAD, new Void[0]);
                    }
                    lastCreateTime = response.messageList.get(response.messageList.size() - 1).createTime;
                    // A page of fewer than 10 items is treated as the last one. For example, 7
                    // items set reachedEnd, hide the spinner and show the no-more text; exactly 10
                    // keeps paging.
                    if (response.messageList.size() < 10) {
                        reachedEnd = true;
                        loadingProgress.setVisibility(View.GONE);
                        loadingText.setText(R.string.no_more);
                    }
                    mMsgInfos.addAll(response.messageList);
                }
                if (null != mMsgInfos && mMsgInfos.size() > 0) {
                    statusLayout.showContentView();
                } else {
                    statusLayout.showEmptyView();
                }
                mMsgDetailAdapter.notifyDataSetChanged();
                loading = false;
            }

            @Override
            protected void onFailed(MJException e) {
                // Both failure kinds take the same path, and isRefresh decides whether the stored
                // copy is loaded.
                handleLoadFailure(isRefresh);
            }

            @Override
            protected void onResponseCheckFail(IResult result) {
                handleLoadFailure(isRefresh);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_detail, container, false);
        // Views must exist before setupListeners, which registers handlers on them and starts the
        // first refresh.
        initViews(view);
        setupListeners();
        return view;
    }

}
