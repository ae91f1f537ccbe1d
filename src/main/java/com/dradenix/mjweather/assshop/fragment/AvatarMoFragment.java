/*
 * Official-avatar tab that shows avatars in a grid. onCreateView finds the views, sets the item
 * click listener, creates the adapter and registers a load listener on the AssistShopManager
 * singleton. On success, that listener merges the stored ad suit avatar into the results before
 * parseResult and shows the content; on failure, it hides the grid behind the error view. State
 * events from the other tab (source 3) update matching items, while this tab's own source 2 events
 * are skipped.
 */
package com.dradenix.mjweather.assshop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.assshop.activity.AssistShopManager;
import com.dradenix.mjweather.assshop.data.enumdata.ITEM_TYPE;
import com.dradenix.mjweather.assshop.event.AvatarStateChangedEvent;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.tool.DeviceTool;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AvatarMoFragment extends AssistBaseFragment implements AdapterView.OnItemClickListener {

    public GridView mGvMo;

    private MJMultipleStatusLayout statusLayout;

    private void setListeners() {
        mGvMo.setOnItemClickListener(this);
    }

    private void initViews(View rootView) {
        statusLayout = rootView.findViewById(R.id.msl_avatar_shop);
        statusLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mGvMo = (GridView) rootView.findViewById(R.id.gv_voice_shop);
    }

    @Override
    public AbsListView getList(int showType) {
        return mGvMo;
    }

    /**
     * getAdapter must come before setAdapter, since it creates mAdapter. A null or empty result is
     * ignored, so the current list and view state stay as they were.
     */
    private void initData() {
        getAdapter(ITEM_TYPE.OFFIC_AVATAR);
        mGvMo.setAdapter(mAdapter);
        AssistShopManager.getInstance().setAvatarMoListener(new AssistShopManager.IAvatarMoListener() {
            @Override
            public void onLoadSuccess(List<AvatarInfo> avsMoDatas) {
                if (avsMoDatas == null || avsMoDatas.isEmpty()) {
                    return;
                }
                mGvMo.setVisibility(View.VISIBLE);
                mAvsDatas.clear();
                // The ad suit avatar is inserted before parseResult, so it gets the same filtering
                // and status setup as the rest.
                List<AvatarInfo> newList = parseResult(addAdSuitInfo(avsMoDatas));
                mAvsDatas.addAll(newList);
                mAdapter.notifyDataSetChanged();
                statusLayout.showContentView();
            }

            @Override
            public void onLoadFail(ERROR_CODE code) {
                mGvMo.setVisibility(View.GONE);
                statusLayout.showErrorView();
            }
        });
    }

    /**
     * True only at the very top: first visible position 0 and the first child's top at least 0.
     * Scrolled 5 pixels, the top is -5 and this returns false. False before the grid exists.
     */
    @Override
    public boolean isTop() {

        if (mGvMo == null) {
            return false;
        }
        View firstVisibleItem = mGvMo.getChildAt(0);
        return mGvMo.getFirstVisiblePosition() == 0 &&
                firstVisibleItem != null && firstVisibleItem.getTop() >= 0;

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Reload asks the manager to fetch again and does nothing without a connection. The
            // base class has already handled the same click.
            case R.id.tv_reload:

                if (!DeviceTool.isConnected()) {
                    return;
                }

                AssistShopManager.getInstance().requestAvatarAssist();
                break;
            default:
                break;
        }
    }

    /**
     * Taps at a position past the end of the list are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAvsDatas == null || mAvsDatas.isEmpty() || position >= mAvsDatas.size()) {
            return;
        }
        setItemClick(mAvsDatas.get(position));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_avatar_shop_mo, container, false);
        initViews(rootView);
        setListeners();
        initData();
        return rootView;
    }

    /**
     * 接收下载状态变化的广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChangedEvent(AvatarStateChangedEvent event) {
        // Source 2 events come from this tab's own downloads and are skipped. For other events,
        // the first item with the same id copies status and progress, and the grid refreshes even
        // if no id matched.
        if (mAdapter == null || event == null || event.mFrom == 2) {
            return;
        }
        if (mAvsDatas != null && !mAvsDatas.isEmpty() && event.mAvsData != null) {
            for (AvatarInfo data : mAvsDatas) {
                if (data.id == event.mAvsData.id) {
                    data.status = event.mAvsData.status;
                    data.progress = event.mAvsData.progress;
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

}
