/*
 * Converts API feed entities into ZakerFeed objects for display. A null input gives an empty list,
 * and any entry that converts to null, including a null element, is dropped, so callers always get
 * a non-null list.
 */
package com.dradenix.mjweather.feed.utils;

import com.dradenix.http.fdsapi.entity.ZakerBaseFeed;
import com.dradenix.mjweather.feed.data.ZakerFeed;

import java.util.ArrayList;
import java.util.List;

public class FeedUtils {
    private static ZakerFeed toZakerFeed(ZakerBaseFeed feed) {
        if (feed == null) return null;
        return new ZakerFeed().buidler(feed);
    }

    public static ArrayList<ZakerFeed> translateZakerFeedList(List<ZakerBaseFeed> feedList) {
        ArrayList<ZakerFeed> list = new ArrayList<>();
        if (null == feedList) {
            return list;
        }
        for (ZakerBaseFeed feed : feedList) {
            ZakerFeed tmp = toZakerFeed(feed);
            if (null != tmp) {
                list.add(tmp);
            }
        }
        return list;
    }
}
