/*
 * Hosts the channel feed in a fragment: onCreateView inflates the layout, registers on Bus, builds
 * a FeedChannelProxy on the child fragment manager and starts it, then loads a floating gold-coin
 * entry. Login and logout reload that entry, and a channel picked in another screen restarts the
 * proxy on that category. Time between onResume and onPause is reported as a feed duration event.
 */
package com.dradenix.mjweather.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.api.APIManager;
import com.dradenix.base.MJFragment;
import com.dradenix.bus.Bus;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.iapi.gold.CallBack;
import com.dradenix.iapi.gold.IGoldFloatEntryAPI;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.action.GoldBelow24HourClickEvent;
import com.dradenix.tool.log.MJLogger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZakerRootFragment extends MJFragment {
  private FeedChannelProxy feedChannelProxy;
  private IGoldFloatEntryAPI goldFloatEntryApi;
  /**
   * 金币浮层
   */
  private ConstraintLayout goldEntryLayout;
  /**
   * Extra keys read from a result intent in onActivityResult.
   */
  public static final String TARGET_CHANNEL_CATEGORYID = "target_channel_categoryid";
  public static final String TARGET_CHANNEL_CATEGORY_NAME = "target_channel_category_name";


  private View rootView;

  public ZakerRootFragment() {
  }


  private void loadGoldEntry() {
    if (goldFloatEntryApi != null) {
      goldFloatEntryApi.loadGold(goldEntryLayout, TaskType.GOLD_FEED_LIST_TASK_NUM.getTaskNum(), getContext(), 66, 5, new CallBack() {
        @Override
        public void success(boolean isShow) {
          //不用管
        }
      });
    }
  }

  protected void initData() {
    // Starts at category 0 with no default name and subscribe type 0, so the default request flags
    // are used.
    feedChannelProxy.begin(0, "", 0);
    loadGoldEntry();
  }

  protected void initView() {
    // Must run before initData, which calls begin on this proxy.
    feedChannelProxy = new FeedChannelProxy(getActivity(), getChildFragmentManager(), AdCommonInterface.AdPosition.POS_FEED_STREAM_INFORMATION);
    feedChannelProxy.onCreateView(rootView);
    goldEntryLayout = (ConstraintLayout) findView(rootView, R.id.cl_feed_gold_entry);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void loginSuccess(BusEventCommon.LoginSuccessEvent successEvent){
    loadGoldEntry();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void logoutSuccess(BusEventCommon.LogoutSuccessEvent event) {
    loadGoldEntry();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent){
    super.onActivityResult(requestCode, resultCode, intent);
    // Only successful results with request code 10 and a non-null intent restart the channel list.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }

    switch (requestCode) {
      case 10:
        if (intent != null){
          int targetCategoryId = intent.getIntExtra(TARGET_CHANNEL_CATEGORYID, 0);
          String defaultCategoryName = intent.getStringExtra(TARGET_CHANNEL_CATEGORY_NAME);
          // The two-argument overload keeps the subscribe type from the earlier call.
          feedChannelProxy.begin(targetCategoryId, defaultCategoryName);
        }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    rootView = inflater.inflate(R.layout.activity_zaker_root, null);
    goldFloatEntryApi = APIManager.getLocal(IGoldFloatEntryAPI.class);
    // Unregistered in onDestroyView, while the proxy's own EventBus registration ends in
    // onDestroy.
    Bus.getInstance().register(this);
    initView();
    initData();
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    Bus.getInstance().unRegister(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (feedChannelProxy != null) {
      feedChannelProxy.onDestroy();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGoldBelow24HourClickEvent(GoldBelow24HourClickEvent event) {
    MJLogger.e("DailyDetailActivity", "收到点击事件");
    // Hides the gold entry only when the clicked task type is the feed-list task.
    if (goldEntryLayout != null && event.type == TaskType.GOLD_FEED_LIST_TASK_NUM.getTaskNum()) {
      goldEntryLayout.setVisibility(View.GONE);
    }
  }

  private long resumeTimeMillis;

  @Override
  public void onPause() {
    super.onPause();
    long now = System.currentTimeMillis();
    // Elapsed milliseconds since the last onResume are reported with the event.
    EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_DURATION, "", now - resumeTimeMillis);
  }

  @Override
  public void onResume() {
    super.onResume();
    resumeTimeMillis = System.currentTimeMillis();
  }
}
