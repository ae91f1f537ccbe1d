/*
 * Keeps one cached list of subscribe items in shared preferences as Gson JSON under a single key,
 * through a lazily created singleton. Saving replaces the whole stored string. Loading parses it
 * back, and clearItems writes an empty string, so the next load returns null rather than an empty
 * list. removeServerOfflineItems works on lists in memory and never touches preferences.
 */
package com.dradenix.mjweather.feed.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dradenix.http.fdsapi.entity.FeedManagerSubscribeItem;
import com.dradenix.mjweather.ipc.utils.DataUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChannelController {
    private static final String DEF_CHANNEL_ADD = "key_Subscriber_add";

    private static ChannelController instance;

    private final Gson gson = new Gson();

    private ChannelController() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public synchronized static ChannelController getInstance() {
        if (instance == null) {
            instance = new ChannelController();
        }
        return instance;
    }

    public void clearItems() {
        DataUtils.putPreferences(DEF_CHANNEL_ADD, "");
    }

    public void saveAddCacheList(List<FeedManagerSubscribeItem> addItems) {
        saveList(addItems, DEF_CHANNEL_ADD);
    }

    public List<FeedManagerSubscribeItem> getAddCacheList() {
        return loadList(DEF_CHANNEL_ADD);
    }



    private List<FeedManagerSubscribeItem> loadList(String key) {
        final String channelList = DataUtils.getPreferences(key, "");
        List<FeedManagerSubscribeItem> list = null;
        if (!TextUtils.isEmpty(channelList)) {
            // The anonymous TypeToken subclass keeps the element type that List.class would lose
            // to erasure, so Gson builds FeedManagerSubscribeItem objects instead of generic maps.
            Type type = new TypeToken<List<FeedManagerSubscribeItem>>(){}.getType();
            list = gson.fromJson(channelList, type);
        }
        return list;
    }

    private void saveList(List<FeedManagerSubscribeItem> channels, String key) {
        final String json = gson.toJson(channels);
        DataUtils.putPreferences(key, json);
    }

    /**
     * 移除服务器已下线的item，只保留服务器列表中仍存在的item
     */
    public List<FeedManagerSubscribeItem> removeServerOfflineItems(List<FeedManagerSubscribeItem> onlineItems, List<FeedManagerSubscribeItem> serverItems) {
        // Keeps the items of onlineItems that equal some server item, matched by equals. The copy
        // minus the server items is the offline set, which is then removed from onlineItems
        // itself, so the caller's list is changed and returned. For example, online [A,B,C] and
        // server [B,C,D] give [B,C].
        List<FeedManagerSubscribeItem> item = new ArrayList<>();
        item.addAll(onlineItems);
        item.removeAll(serverItems);
        onlineItems.removeAll(item);
        return onlineItems;
    }
}
