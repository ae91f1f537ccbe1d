/*
 * Drives a horizontally paged feed of subscribed channels and its tab indicator, keeping one map
 * from channel item to fragment as the shared record of which channels exist and where. A host
 * calls onCreateView first, which registers on EventBus, binds views and listeners and hands the
 * map to the pager adapter, then one of the begin overloads, which requests the subscription list
 * and rebuilds the map in applyChannels. Each item carries its own position field, so lookups scan
 * the map for a matching position or category instead of relying on map order. Later edits arrive
 * as EventBus move, add and delete events that shift positions in place and notify the adapter and
 * indicator; onDestroy unregisters.
 */
package com.dradenix.mjweather.feed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.http.fdsapi.GetSubscribeRequest;
import com.dradenix.http.fdsapi.entity.FeedManagerSubscribe;
import com.dradenix.http.fdsapi.entity.FeedManagerSubscribeItem;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.feed.adapter.ZakerActivityViewPagerAdapter;
import com.dradenix.mjweather.feed.event.EventBusChannelBack;
import com.dradenix.mjweather.feed.event.EventBusChannelMove;
import com.dradenix.mjweather.feed.utils.ChannelController;
import com.dradenix.mjweather.feed.view.ViewPageIndicator;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.dradenix.recyclerviewpager.RecyclerViewPager;
import com.dradenix.requestcore.MJBaseRequest;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses supply initExtraView and initExtraEvent, which run as the last step of view setup and
 * of listener binding respectively.
 */
public abstract class ZakerRootBaseProxy implements View.OnClickListener {
  protected Context mContext;
  protected RecyclerViewPager mViewPager;
  protected ViewPageIndicator mIndicator;
  /**
   * Keys are channel items whose position field is their page index; values start as null and are
   * read back as channel fragments by refreshChannelData and carried over by moveChannel. HashMap
   * iteration order has nothing to do with position, which is why every lookup here is a linear
   * scan.
   */
  private Map<FeedManagerSubscribeItem, Fragment> itemFragments = new HashMap<>();
  private ZakerActivityViewPagerAdapter pagerAdapter;
  private FragmentManager fragmentManager;
  private AdCommonInterface.AdPosition adPosition;
  private View indicatorManagerView;
  private MJMultipleStatusLayout statusLayout;
  /**
   * Read only when the pager adapter is built in initViews, so a subclass must set it before
   * onCreateView for it to take effect.
   */
  protected int mFromType = 0;
  /**
   * subscribeType: 100 或 200 时请求参数不同，其它值按默认参数请求
   */
  private int subscribeType = 0;

  public ZakerRootBaseProxy(Context context, FragmentManager fragmentManager, AdCommonInterface.AdPosition adPosition) {
    mContext = context;
    this.fragmentManager = fragmentManager;
    this.adPosition = adPosition;
  }

  public void onCreateView(View rootView){
    // Registration comes before view setup so channel edit and login events reach this proxy;
    // begin must still wait until this has run, because the request callbacks use the status
    // layout, adapter and indicator created here.
    EventBus.getDefault().register(this);
    initViews(rootView);
    bindListeners();
  }

  public void onDestroy() {
    EventBus.getDefault().unregister(this);
  }

  /**
   * 通知指定位置的频道页检查当前的广告view
   */
  private void checkAdViews(int checkPosition, boolean isPreLoad) {
    // Calls before the adapter exists or with a position outside the adapter's range are ignored;
    // a page whose fragment is not yet created is also skipped.
    if (pagerAdapter == null || checkPosition < 0 || pagerAdapter.getItemCount() <= checkPosition)
      return;

    FeedManagerSubscribeItem subscribeItem = pagerAdapter.getItemByPosition(checkPosition);
    Fragment fragment = pagerAdapter.getFragmentBySubscribe(subscribeItem);
    if (fragment != null && fragment instanceof ChannelBaseFragment) {
      ((ChannelBaseFragment) fragment).checkCurrentAdViews(isPreLoad);
    }
  }


  /**
   * Maps subscribeType to the two request flags: 100 gives (0, 1), 200 gives (1, 1), anything else
   * gives (0, 0).
   */
  private void requestSubscribe(final int categoryId) {
    int flagEntry, flagCommand;
    switch (subscribeType) {
      case 100:
        flagEntry = 0;
        flagCommand = 1;
        break;
      case 200:
        flagEntry = 1;
        flagCommand = 1;
        break;
      default:
        flagEntry = 0;
        flagCommand = 0;
    }
    MJBaseRequest<String, FeedManagerSubscribe> getSubscribeRequest = new GetSubscribeRequest(1, flagEntry, flagCommand);
    // Logged-in users get the server's list as is; logged-out users have it merged with the
    // locally cached channel list.
    if (AccountProvider.getInstance().isLogin()) {
      getSubscribeRequest.execute(new MJCallbackBase<FeedManagerSubscribe>() {
        @Override
        protected void onSuccess(FeedManagerSubscribe mjResult) {
          statusLayout.hideStatusView();
          // After the server list is applied, the local channel cache is cleared.
          applyChannels(mjResult.add_card_list, categoryId);
          ChannelController.getInstance().clearItems();
        }

        @Override
        protected void onFailed(MJException e) {
          handleError(e);
        }

        @Override
        protected void onResponseCheckFail(IResult result) {
          if (statusLayout != null) {
            statusLayout.showServerErrorView();
          }
        }
      });
    } else {
      getSubscribeRequest.execute(new MJCallbackBase<FeedManagerSubscribe>() {
        @Override
        protected void onSuccess(FeedManagerSubscribe mjResult) {
          statusLayout.hideStatusView();
          //应用本地订阅的缓存
          ChannelController channelController = ChannelController.getInstance();
          List<FeedManagerSubscribeItem> cacheList = channelController.getAddCacheList();//缓存列表
          // The cache is used only when it and both server lists exist; add and delete lists are
          // joined so the controller can filter the cache against every channel the server
          // reported.
          if (cacheList != null && mjResult.add_card_list != null && mjResult.delete_card_list != null) {
            List<FeedManagerSubscribeItem> temp = new ArrayList<>();
            temp.addAll(mjResult.add_card_list);
            temp.addAll(mjResult.delete_card_list);
            List<FeedManagerSubscribeItem> finalSubscribeList = channelController.removeServerOfflineItems(cacheList, temp);
            applyChannels(finalSubscribeList, categoryId);
          } else {
            // Without a cache or a complete server response, the server's add list is shown
            // directly.
            applyChannels(mjResult.add_card_list, categoryId);
          }
        }

        @Override
        protected void onFailed(MJException e) {
          handleError(e);
        }

        @Override
        protected void onResponseCheckFail(IResult result) {
          if (statusLayout != null) {
            statusLayout.showServerErrorView();
          }
        }
      });
    }
  }

  /**
   * 应用订阅频道的配置信息,添加UI
   */
  private void applyChannels(List<FeedManagerSubscribeItem> channelList, int categoryId) {
    // A null or empty list replaces the pager with an empty-state message and leaves the existing
    // map untouched.
    if (channelList == null || channelList.size() <= 0) {
      statusLayout.showEmptyView("示例资讯正在升级中，请稍后再来。");
      return;
    }
    // The map is rebuilt from scratch, so positions follow list order starting at 0 and all
    // previously held fragment values are dropped.
    itemFragments.clear();
    boolean categoryExist = false;
    for (int i = 0; i < channelList.size(); i++) {
      FeedManagerSubscribeItem item = channelList.get(i);
      item.position = i;
      itemFragments.put(item, null);
      // Presence is checked against the category given to begin, not the categoryId parameter;
      // these differ after a login reload, which passes 0.
      if (item.categoryId == initialCategoryId) {
        categoryExist = true;
      }
    }
    // If the initial category is not in the list and a default name was given, a channel built
    // from the initial category is appended at the end. With 5 channels it gets position 5.
    String categoryIdName = initialCategoryName;
    if (!categoryExist && !TextUtils.isEmpty(categoryIdName)) {
      FeedManagerSubscribeItem customItem = new FeedManagerSubscribeItem(categoryIdName, initialCategoryId);
      customItem.position = itemFragments.size();
      itemFragments.put(customItem, null);
    }
    // The adapter and indicator are refreshed only after the whole map, including any appended
    // channel, is in place.
    pagerAdapter.notifyDataSetChanged();
    mIndicator.notifyDataSetChanged();
    // Jumps to the first matching channel found; if none has this category the pager stays where
    // it is.
    for (FeedManagerSubscribeItem item : itemFragments.keySet()) {
      if (item.categoryId == categoryId) {
        mViewPager.scrollToPosition(item.position);
        break;
      }
    }

  }

  private void bindListeners() {
    statusLayout.setOnRetryClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        requestSubscribe(initialCategoryId);
      }
    });

    mViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
      @Override
      public void OnPageChanged(int oldPosition, int newPosition) {
        // Only a changed (old, new) pair triggers ad checks, so repeated callbacks for the same
        // transition do nothing.
        if (currentPageIndex != oldPosition || currentPageIndex2 != newPosition) {
          currentPageIndex = oldPosition;
          currentPageIndex2 = newPosition;
          // The page being left is checked with isPreLoad false and the page being entered with
          // true.
          checkAdViews(oldPosition, false);
          checkAdViews(newPosition, true);
        }
      }
    });

    mIndicator.setTabClickListener(new ViewPageIndicator.OnTabClickListener() {
      @Override
      public void onClick(int i) {
        // Tapping a tab refreshes that channel and reports its category, or -1 when no item sits
        // at that position.
        int categoryId = refreshChannelData(i);
        EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_TOP_CLICK, categoryId + "");
      }
    });
    indicatorManagerView.setOnClickListener(this);

    initExtraEvent();
  }

  protected abstract void initExtraEvent();

  private void initViews(View rootView) {
    statusLayout = rootView.findViewById(R.id.status_layout);
    statusLayout.showLoadingView();
    indicatorManagerView = rootView.findViewById(R.id.ll_indicator_manager);
    mIndicator = rootView.findViewById(R.id.indicator);
    mViewPager = rootView.findViewById(R.id.viewpager);
    // 水平方向
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, 0, false);
    mViewPager.setLayoutManager(linearLayoutManager);
    int areaId = MJAreaManager.getCurrentAreaRealId(mContext);
    // The adapter receives the same map object this proxy later edits, which is why each edit ends
    // with an adapter notify call.
    pagerAdapter = new ZakerActivityViewPagerAdapter(fragmentManager, itemFragments, areaId, mFromType, adPosition);
    mViewPager.setAdapter(pagerAdapter);
    mIndicator.setViewPager(mViewPager);
    initExtraView(rootView);

  }

  protected abstract void initExtraView(View rootView);

  /**
   * 频道指标插入一个频道
   */
  private void insertChannel(int position, FeedManagerSubscribeItem item) {
    // An item already present as a key is ignored, so a repeated add event does not create a
    // second page.
    if (itemFragments.containsKey(item))
      return;
    // Example: inserting at 2 among 5 channels moves the items at 2, 3 and 4 to 3, 4 and 5;
    // inserting at 5 or beyond shifts nothing and appends.
    if (itemFragments.size() > position) {
      for (FeedManagerSubscribeItem i : itemFragments.keySet()) {
        if (i.position >= position) {
          i.position += 1;
        }
      }
    }
    item.position = position;
    itemFragments.put(item, null);
    pagerAdapter.notifyItemInserted(position);
    mIndicator.notifyDataSetChanged();
  }

  /**
   * 频道指标删除一个频道
   */
  private void removeChannel(int position) {
    FeedManagerSubscribeItem removeItem = null;
    for (FeedManagerSubscribeItem item : itemFragments.keySet()) {
      if (item.position == position) {
        removeItem = item;
        break;
      }
    }
    itemFragments.remove(removeItem);
    for (FeedManagerSubscribeItem item : itemFragments.keySet()) {
      // Example: removing position 1 from 4 channels moves the items at 2 and 3 down to 1 and 2,
      // keeping positions contiguous.
      if (item.position > position) {
        item.position -= 1;
      }
    }
    pagerAdapter.notifyItemRemoved(position);
    mIndicator.notifyDataSetChanged();
  }

  /**
   * 频道指标排序改变
   */
  private void moveChannel(int fromPosition, int toPosition) {
    // Builds a new map with fresh copies for every item whose position changes, each keeping its
    // old fragment value, rather than editing positions of existing keys.
    Map<FeedManagerSubscribeItem, Fragment> modifiedItems = new HashMap<>();
    for (FeedManagerSubscribeItem item : itemFragments.keySet()) {
      FeedManagerSubscribeItem newItem;
      if (item.position == fromPosition) {
        // 被移动的item
        newItem = item.reproduce();
        newItem.position = toPosition;
        modifiedItems.put(newItem, itemFragments.get(item));
        continue;
      } else if (item.position == toPosition) {
        // 受影响的item
        newItem = item.reproduce();
        // Example with 5 channels: moving 1 to 3 gives item 1 position 3, item 3 position 2 and
        // item 2 position 1; moving 3 to 1 gives item 3 position 1, item 1 position 2 and item 2
        // position 3. Items outside the range keep theirs.
        newItem.position = fromPosition < toPosition ? toPosition - 1 : toPosition + 1;
        modifiedItems.put(newItem, itemFragments.get(item));
        continue;
      } else if (fromPosition < toPosition) {
        if (fromPosition < item.position && item.position < toPosition) {
          // 受影响的item
          newItem = item.reproduce();
          newItem.position = item.position - 1;
          modifiedItems.put(newItem, itemFragments.get(item));
          continue;
        }
      } else {
        if (toPosition < item.position && item.position < fromPosition) {
          // 受影响的item
          newItem = item.reproduce();
          newItem.position = item.position + 1;
          modifiedItems.put(newItem, itemFragments.get(item));
          continue;
        }
      }

      // 不受影响的item
      modifiedItems.put(item, itemFragments.get(item));

    }
    // The old map is refilled rather than replaced, so the adapter keeps seeing the same map
    // object.
    itemFragments.clear();
    itemFragments.putAll(modifiedItems);
    pagerAdapter.notifyItemMoved(fromPosition, toPosition);
    mIndicator.notifyDataSetChanged();
  }


  /**
   * Protected so subclasses can trigger the same refresh; a channel whose fragment is not yet
   * stored only reports its category.
   */
  protected int refreshChannelData(int i) {
    for (FeedManagerSubscribeItem item : itemFragments.keySet()) {
      if (item.position == i) {
        ChannelBaseFragment fragment = (ChannelBaseFragment) itemFragments.get(item);
        if (fragment == null) {
          return item.categoryId;
        }
        fragment.refreshDataByLastPosition(4);
        return item.categoryId;
      }
    }
    return -1;
  }

  private void handleError(MJException e) {
    if (statusLayout == null) {
      return;
    }
    // Codes not listed here leave the status layout as it was.
    switch (e.getCode()) {
      case 1001:
        statusLayout.showNoNetworkView();
        break;
      case 199:
        statusLayout.showServerErrorView();
        break;
      case 197:
      case 198:
        statusLayout.showStatusView(R.drawable.view_icon_no_network, statusLayout.getContext().getString(R.string.weather_update_time_out), "", statusLayout.getContext().getString(R.string.click_retry), null
        );
        break;
    }
  }

  protected void addChannel(int categoryId, String categoryIdName, int show_type) {
    FeedManagerSubscribeItem customItem = new FeedManagerSubscribeItem(categoryIdName, categoryId);
    // Appends at the end: with 5 channels the new item gets position 5.
    int position = itemFragments.size();
    customItem.show_type = show_type;
    customItem.position = position;
    itemFragments.put(customItem, null);
    pagerAdapter.notifyItemInserted(position);
    mIndicator.notifyDataSetChanged();
  }

  private int initialCategoryId;
  private String initialCategoryName;

  /**
   * Keeps the subscribeType from any earlier call, since only the three-argument overload sets it.
   */
  public void begin(int categoryId, String defaultName) {
    initialCategoryId = categoryId;
    initialCategoryName = defaultName;
    requestSubscribe(categoryId);
  }

  public void begin(int categoryId, String defaultName, int subscribeType) {
    initialCategoryId = categoryId;
    initialCategoryName = defaultName;
    this.subscribeType = subscribeType;
    requestSubscribe(categoryId);
  }

  /**
   * Last (old, new) page pair seen by the page-change listener, used to skip duplicate callbacks.
   */
  private int currentPageIndex;
  private int currentPageIndex2;


  @Override
  public void onClick(View v) {
    // Repeated taps within the throttle window are dropped.
    if (!Utils.canClick()) {//限制频繁访问
      return;
    }
    switch (v.getId()) {
      case R.id.ll_indicator_manager:
        Intent intent = new Intent(mContext, ChannelManageActivity.class);
        // Stays 0 when no item matches the pager's current position.
        int categoryId = 0;
        for (FeedManagerSubscribeItem item : itemFragments.keySet()) {
          if (item.position == mViewPager.getCurrentPosition()) {
            categoryId = item.categoryId;
            break;
          }
        }
        // The channel manager screen receives the category currently shown.
        intent.putExtra("current_item_categoryid", categoryId);
        mContext.startActivity(intent);
        break;

    }
  }

  protected boolean containsChannel(int targetCategoryId) {
    for (FeedManagerSubscribeItem item : itemFragments.keySet()) {
      if (item.categoryId == targetCategoryId) {
        return true;
      }
    }
    return false;
  }

  protected boolean currentChannelIs(int categoryId) {
    for (FeedManagerSubscribeItem item : itemFragments.keySet()) {
      if (item.position == mViewPager.getCurrentPosition()) {
        return item.categoryId == categoryId;
      }
    }
    return false;
  }

  protected void jumpChannelByCategoryId(int categoryId) {
    for (FeedManagerSubscribeItem item : itemFragments.keySet()) {
      if (item.categoryId == categoryId) {
        mViewPager.scrollToPosition(item.position);
        return;
      }
    }
  }

  @Subscribe
  public void onEventMainThread(EventBusChannelBack event) {
    // Refreshes the adapter and scrolls to the requested category's page, or falls back to the
    // first page when that category is no longer present.
    for (FeedManagerSubscribeItem item : itemFragments.keySet()) {
      if (item.categoryId == event.jump2CategoryId) {
        int newPos = item.position;
        pagerAdapter.notifyDataSetChanged();
        mViewPager.scrollToPosition(newPos);
        return;
      }
    }
    mViewPager.scrollToPosition(0);
    pagerAdapter.notifyDataSetChanged();
  }

  @Subscribe
  public void onEventMainThread(EventBusChannelMove event) {
    // 0: 移动, 1: 添加, 2: 删除
    switch (event.type) {
      // Each edit arrives with positions from the channel manager and is replayed here on the map.
      case EventBusChannelMove.MOVE:
        moveChannel(event.position, event.toPosition);
        break;
      case EventBusChannelMove.ADD:
        insertChannel(event.position, event.addItem);
        break;
      case EventBusChannelMove.DELETE:
        removeChannel(event.position);
        break;
    }
  }

  @Subscribe
  public void onLoginSuccess(BusEventCommon.LoginSuccessEvent successEvent){
    // A login reloads the list with the logged-in request path and scrolls to category 0.
    requestSubscribe(0);
  }

}
