/*
 * Single shared holder of feed-stream ad parameters: a map from integer index to that slot's feed
 * intervals, and a list of advert IDs. The instance comes from a lazily loaded holder class. ID
 * changes lock on it, while the interval map is read and written without locking.
 */
package com.dradenix.mjad.common.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdFeedStreamParamManager {
    private Map<Integer, List<FeedInterval>> feedIntervals = new HashMap<>();
    private ArrayList<Long> advertIDs = new ArrayList<>();

    private AdFeedStreamParamManager() {
        if (feedIntervals == null) {
            feedIntervals = new HashMap<>();
        }
        if (advertIDs == null) {
            advertIDs = new ArrayList<>();
        }
    }
    public static AdFeedStreamParamManager getInstance() {
        return StreamInstanceHolder.instance;
    }

    private static class StreamInstanceHolder {
        public static AdFeedStreamParamManager instance = new AdFeedStreamParamManager();
    }

    /**
     * 清除所广告位
     */
    public void resetAdvertIDs() {
        synchronized (this){
            synchronized (this) {
                if (advertIDs != null) {
                    advertIDs.clear();
                }
            }
        }
    }

    /**
     * Adds to whatever IDs are already held, so starting a fresh set takes a resetAdvertIDs call
     * first.
     */
    public void addAdvertIDs(List<Long> advertIDs) {
        synchronized (this){
            synchronized (this){
                if (this.advertIDs == null) {
                    this.advertIDs = new ArrayList<>();
                }
                this.advertIDs.addAll(advertIDs);
            }

        }
    }

    public ArrayList<Long> getAdvertIDs() {
        synchronized (this){
            return advertIDs;
        }
    }

    /**
     * Returns null when no list is stored at this index, or when the stored list itself is null.
     */
    public List<FeedInterval> getFeedIntervals(int  index) {
        if (feedIntervals != null && feedIntervals.containsKey(index)) {
            return feedIntervals.get(index);
        }
        return null;
    }

    /**
     * 更新指定索引的广告位置信息
     */
    public void setFeedIntervals(int  index, List<FeedInterval> feedIntervals) {
        // put keeps one list per index, so a second call with index 0 replaces the first.
        if (this.feedIntervals == null) {
            this.feedIntervals = new HashMap<>();
        }
        if (this.feedIntervals != null) {
            this.feedIntervals.put(index, feedIntervals);
        }
    }

}
