/*
 * Star-avatar tab that shows avatars in a ListView, built like the official tab but without
 * merging the ad suit avatar. onCreateView finds the views, wires item and reload clicks, creates
 * the adapter and registers a star load listener on AssistShopManager. Success refills mAvsDatas
 * through parseResult and shows the content; failure hides the list behind the error view. The
 * retry button refetches only when connected, and state events from the official tab (source 2)
 * update matching items.
 */
package com.dradenix.mjweather.assshop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.assshop.activity.AssistShopActivity;
import com.dradenix.mjweather.assshop.activity.AssistShopManager;
import com.dradenix.mjweather.assshop.data.enumdata.ITEM_TYPE;
import com.dradenix.mjweather.assshop.event.AvatarStateChangedEvent;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.tool.DeviceTool;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AvatarStarFragment extends AssistBaseFragment
        implements AdapterView.OnItemClickListener {

    private ListView listView;

    private TextView reloadText;

    private MJMultipleStatusLayout statusLayout;

  private void setListeners() {
    listView.setOnItemClickListener(this);
    reloadText.setOnClickListener(this);
  }

  private void initViews(View rootView) {
    reloadText = rootView.findViewById(R.id.tv_reload);
    statusLayout = rootView.findViewById(R.id.msl_avatar_shop);
    // Retry is skipped offline; otherwise the manager requests data again and reports through the
    // listener set in initData.
    statusLayout.setOnRetryClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!DeviceTool.isConnected()) {
          return;
        }

        AssistShopManager.getInstance().requestAvatarAssist();
      }
    });

    listView = rootView.findViewById(R.id.lv_star);
  }

  /**
   * The host activity is cast to AssistShopActivity, so any other host throws ClassCastException.
   * getAdapter must run before setAdapter, and null or empty results leave the list untouched.
   */
  private void initData() {
    AssistShopActivity activity = (AssistShopActivity) getActivity();
    getAdapter(ITEM_TYPE.STAR_AVATAR);
    listView.setAdapter(mAdapter);
    AssistShopManager.getInstance().setAvatarStarListener(new AssistShopManager.IAvatarStarListener() {
      @Override
      public void onLoadSuccess(List<AvatarInfo> avsStarDatas) {
        if (avsStarDatas == null || avsStarDatas.isEmpty()) {
          return;
        }
        listView.setVisibility(View.VISIBLE);
        mAvsDatas.clear();
        // Unlike the official tab, no ad suit avatar is inserted here before parsing.
        List<AvatarInfo> newList = parseResult(avsStarDatas);
        mAvsDatas.addAll(newList);
        mAdapter.notifyDataSetChanged();
        statusLayout.showContentView();
      }

      @Override
      public void onLoadFail(ERROR_CODE code) {
        listView.setVisibility(View.GONE);
        statusLayout.showErrorView();
      }
    });
  }

    @Override
    public AbsListView getList(int showType) {
        return listView;
    }

    /**
     * Same top test as the grid tab: first position 0 and first child top not negative. Returns
     * false before the views exist.
     */
    @Override
    public boolean isTop() {
        if (listView == null) {
            return false;
        }
        View firstVisibleItem = listView.getChildAt(0);
        return listView.getFirstVisiblePosition() == 0 &&
                firstVisibleItem != null && firstVisibleItem.getTop() >= 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate registers with EventBus, which onStateChangedEvent depends on to
        // receive events.
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_avatar_shop_star, container, false);
        initViews(rootView);
        setListeners();
        initData();
        return rootView;
    }

    /**
     * Positions past the end of the list are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAvsDatas == null || mAvsDatas.isEmpty() || position >= mAvsDatas.size()) {
            return;
        }
        setItemClick(mAvsDatas.get(position));
    }

    /**
     * 接收下载状态变化的广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChangedEvent(AvatarStateChangedEvent event) {
        // Source 3 events are this tab's own and are skipped. Other events update the first item
        // with the same id, and the list refreshes whether or not one matched.
        if (mAdapter == null || event == null || event.mFrom == 3) {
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
