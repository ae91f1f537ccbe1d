/*
 * Lets the user arrange feed channels in a four-column grid and saves the result when leaving. On
 * start it fetches the server's subscribed and unsubscribed lists. Logged-in users take them
 * directly, while guests have them merged with a locally cached subscribed list. The two item
 * lists are passed to ChannelAdapter once and then only refilled in place. The back key, the title
 * back button and a tap on a subscribed channel all go through exitWithEvent and saveAndExit,
 * which send the ids to the server, post the chosen category id and finish.
 */
package com.dradenix.mjweather.feed;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.http.fdsapi.GetSubscribeRequest;
import com.dradenix.http.fdsapi.SaveSubscribeRequest;
import com.dradenix.http.fdsapi.entity.FeedManagerSubscribe;
import com.dradenix.http.fdsapi.entity.FeedManagerSubscribeItem;
import com.dradenix.mjweather.feed.adapter.ChannelAdapter;
import com.dradenix.mjweather.feed.adapter.ChannelItemDragHelperCallback;
import com.dradenix.mjweather.feed.event.EventBusChannelBack;
import com.dradenix.mjweather.feed.utils.ChannelController;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class ChannelManageActivity extends com.dradenix.mjweather.feed.FeedBaseFragmentActivity {
    /**
     * Intent extra naming the category that is current on entry; the same value is posted back in
     * EventBusChannelBack unless a channel is tapped.
     */
    public static final String CURRENT_ITEM_CATEGORY_ID = "current_item_categoryid";

    /**
     * Shared by reference with ChannelAdapter, so these lists are filled with clear/addAll and
     * never reassigned; a new list would not reach the adapter.
     */
    private final List<FeedManagerSubscribeItem> subscribedItems           = new ArrayList<>();

    private final List<FeedManagerSubscribeItem> unsubscribedItems         = new ArrayList<>();

    private int currentCategoryId;

    private boolean openFromMainActivity;

    private GridLayoutManager gridLayoutManager;

    private ChannelAdapter channelAdapter;

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_zaker_channel_manage_root);
    }

    @Override
    protected void initData() {
        Intent data = getIntent();
        // Defaults to 0 when the launching intent carries no category.
        currentCategoryId = data.getIntExtra(CURRENT_ITEM_CATEGORY_ID, 0);
        // 是否从首页打开
        openFromMainActivity = data.getBooleanExtra("open_from_main_activity", false);
        EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_MANAGER);
        loadSubscribeData();
    }

    private void loadSubscribeData() {
        GetSubscribeRequest getSubscribeRequest = new GetSubscribeRequest(1, 0, 0);
        getSubscribeRequest.execute(new MJCallbackBase<FeedManagerSubscribe>() {
            @Override
            protected void onSuccess(FeedManagerSubscribe responseEntry) {
                // The response's notifyDataSetChanged calls rely on initView having created
                // channelAdapter before the request completes.
                if (AccountProvider.getInstance().isLogin()) {
                    applySubscribeData(responseEntry);
                } else {
                    mergeWithLocalCache(responseEntry);
                }
            }

            // Check and network failures are ignored, so both lists keep whatever they held, empty
            // on first load.
            @Override
            protected void onResponseCheckFail(IResult attr) {

            }

            @Override
            protected void onFailed(MJException e) {

            }
        });
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitleText("频道管理");

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setVisibility(View.VISIBLE);

        gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        ChannelItemDragHelperCallback callback = new ChannelItemDragHelperCallback();
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);

        channelAdapter = new ChannelAdapter(this, helper, subscribedItems, unsubscribedItems);
        recyclerView.setAdapter(channelAdapter);
    }

    @Override
    protected void initEvent() {
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = channelAdapter.getItemViewType(position);
                // View types 1, 3 and 4 take one of the four columns; any other type spans the
                // full row, e.g. type 2 gets span 4.
                return (type == 1 || type == 3 || type == 4) ? 1 : 4;
            }
        });

        channelAdapter.setOnMyChannelItemClickListener(new ChannelAdapter.OnMyChannelItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is used directly as an index into subscribedItems; out-of-range
                // positions do nothing.
                if (position >= 0 && position < subscribedItems.size()) {
                    currentCategoryId = subscribedItems.get(position).categoryId;
                    // Only when opened from the main screen is ZakerRootActivity started with the
                    // tapped id; saving and finishing happen in both cases.
                    if (openFromMainActivity) {
                        Intent intent = new Intent(ChannelManageActivity.this, ZakerRootActivity.class);
                        intent.putExtra("target_channel_categoryid", currentCategoryId);
                        startActivity(intent);
                    }
                    exitWithEvent();
                }
            }
        });

        channelAdapter.setOnChannelMoveListener(new ChannelAdapter.OnChannelMoveListener() {
            @Override
            public void onMove(int from_position, int to_position) {
                EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_MANAGER_CLICK);
            }
        });
    }

    @Override
    protected void onBackBtnClick() {
        exitWithEvent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled, so a held key does not run exitWithEvent repeatedly.
        // Returning true keeps the default back handling from also finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitWithEvent();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Guests have no server-side subscription, so the adapter's current order is cached
        // locally on every pause. The null check covers a pause before initView ran.
        if (!AccountProvider.getInstance().isLogin() && channelAdapter != null) {
            ChannelController.getInstance().saveAddCacheList(channelAdapter.getMyChannelItems());
        }
    }

    /**
     * Keeps the first occurrence of each id in list order, e.g. ids [3, 5, 3] give [3, 5].
     */
    private JSONArray collectSubscribedCategoryIds() {
        JSONArray jsonArray = new JSONArray();
        List<Integer> allMyCategoryId = new ArrayList<>();
        for (FeedManagerSubscribeItem item : subscribedItems) {
            if (allMyCategoryId.contains(item.categoryId))
                continue;
            allMyCategoryId.add(item.categoryId);
            jsonArray.put(item.categoryId);
        }

        return jsonArray;
    }

    /**
     * Modifies the shared unsubscribedItems list, not a copy. After a removal i is stepped back so
     * the element shifted into slot i is checked too. For example, with 5 subscribed, [5, 5, 7]
     * becomes [5, 7] and then [7].
     */
    private JSONArray collectUnsubscribedCategoryIds() {
        // remove duplicate id in recommend category list
        for (FeedManagerSubscribeItem item : subscribedItems) {
            for (int i = 0; i < unsubscribedItems.size(); i++) {
                FeedManagerSubscribeItem recommendCategory = unsubscribedItems.get(i);
                if (recommendCategory.categoryId == item.categoryId) {
                    unsubscribedItems.remove(recommendCategory);
                    i--;
                }
            }
        }

        JSONArray unsubscribeJsonArray = new JSONArray();

        List<Integer> allRecommendCategoryId = new ArrayList<>();
        for (FeedManagerSubscribeItem item : unsubscribedItems) {
            if (allRecommendCategoryId.contains(item.categoryId))
                continue;
            allRecommendCategoryId.add(item.categoryId);
            unsubscribeJsonArray.put(item.categoryId);
        }

        return unsubscribeJsonArray;
    }

    /**
     * The channel_change_finished event is posted before saving and only for a screen opened from
     * the main activity.
     */
    private void exitWithEvent() {
        if (openFromMainActivity) {
            EventBus.getDefault().post("channel_change_finished");
        }
        saveAndExit();
    }

    private void saveAndExit() {
        JSONArray subscribingCategoryId = collectSubscribedCategoryIds();
        JSONArray unsubscribingCategoryId = collectUnsubscribedCategoryIds();

        // With no subscribed ids nothing is sent, including the unsubscribed ids. The request runs
        // with a null callback, so its outcome is not observed.
        if (subscribingCategoryId.length() != 0) {
            SaveSubscribeRequest saveSubscribeRequest = new SaveSubscribeRequest(subscribingCategoryId, unsubscribingCategoryId);
            saveSubscribeRequest.execute(null);
        }

        // Posted on every exit, even when the save request was skipped.
        EventBus.getDefault().post(new EventBusChannelBack(currentCategoryId));

        finish();
    }

    /**
     * 与本地缓存的订阅频道合并。
     * 1。移除掉服务端不存在的订阅频道
     * 2。移除服务端没有订阅的channel到推荐频道
     * 3。把服务端新增的频道, 直接添加到推荐频道
     *
     */
    private void mergeWithLocalCache(FeedManagerSubscribe responseEntry) {
        ChannelController controller = ChannelController.getInstance();
        List<FeedManagerSubscribeItem> cacheData = controller.getAddCacheList();
        if (cacheData != null && cacheData.size() > 0) {
            // allServerData holds the union of the server's subscribed and unsubscribed channels.
            List<FeedManagerSubscribeItem> allServerData = new ArrayList<>();
            if (responseEntry.add_card_list != null) allServerData.addAll(responseEntry.add_card_list);
            if (responseEntry.delete_card_list != null) allServerData.addAll(responseEntry.delete_card_list);

            // 1。移除服务端没有的订阅频道
            List<FeedManagerSubscribeItem> offlineList = controller.removeServerOfflineItems(cacheData, allServerData);

            // 2。用服务端返回的数据更新对应的iconUrl等信息
            allServerData.removeAll(offlineList);
            // offlineList holds the cached items kept by removeServerOfflineItems, and removeAll
            // has left allServerData with only the server channels outside it. Matching here uses
            // equals, and each kept item takes the server's categoryId, hot and new flags, icon
            // and type while keeping its cached order.
            for (FeedManagerSubscribeItem item: offlineList) {
                if (responseEntry.add_card_list != null) {
                    for (FeedManagerSubscribeItem serverItem: responseEntry.add_card_list) {
                        if (item.equals(serverItem)) {
                            item.categoryId = serverItem.categoryId;
                            // 对应heat, renew, iconUrl, type等字段都更新一次
                            item.isHot = serverItem.isHot;
                            item.isNew = serverItem.isNew;
                            item.iconPath = serverItem.iconPath;
                            item.type = serverItem.type;
                        }
                    }
                }
            }

            // Cached order becomes the subscribed list, and every other server channel becomes
            // recommended.
            subscribedItems.clear();
            unsubscribedItems.clear();

            subscribedItems.addAll(offlineList);
            unsubscribedItems.addAll(allServerData);

            channelAdapter.notifyDataSetChanged();
        } else {
            // An absent or empty cache is handled exactly like a logged-in user.
            applySubscribeData(responseEntry);
        }

    }

    private void applySubscribeData(FeedManagerSubscribe responseEntry) {
        // A null list in the response leaves the matching local list unchanged rather than
        // clearing it.
        if (responseEntry.add_card_list != null) {
            subscribedItems.clear();
            subscribedItems.addAll(responseEntry.add_card_list);
        }

        if (responseEntry.delete_card_list != null) {
            unsubscribedItems.clear();
            unsubscribedItems.addAll(responseEntry.delete_card_list);
        }

        channelAdapter.notifyDataSetChanged();
    }

}
