/*
 * Holds shared detail-stream ad parameters as two parallel sets, a main one and an "index" one.
 * Each set pairs a map from integer index to feed intervals with a list of advert IDs, and a flag
 * records whether the basic feeds have rendered. One instance is created lazily through a holder
 * class. The ID lists are changed under a lock on that instance, while the interval maps and the
 * flag are read and written without locking.
 */
package com.dradenix.mjad.common.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdFeedStreamDetailParamManager {
    private Map<Integer, List<FeedInterval>> feedIntervalsByIndex = new HashMap<>();
    private ArrayList<Long> advertIDs = new ArrayList<>();

    /**
     * Defaults to false and changes only through setHasBasicFeedsRendered.
     */
    private boolean basicFeedsRendered;
    private Map<Integer, List<FeedInterval>> indexIntervalsByIndex = new HashMap<>();
    private ArrayList<Long> indexAdvertIDs = new ArrayList<>();

    private AdFeedStreamDetailParamManager() {
        if (feedIntervalsByIndex == null) {
            feedIntervalsByIndex = new HashMap<>();
        }
        if (advertIDs == null) {
            advertIDs = new ArrayList<>();
        }
        if (indexIntervalsByIndex == null) {
            indexIntervalsByIndex = new HashMap<>();
        }
        if (indexAdvertIDs == null) {
            indexAdvertIDs = new ArrayList<>();
        }
    }

    public static AdFeedStreamDetailParamManager getInstance() {
        return DetailStreamInstanceHolder.instance;
    }

    private static class DetailStreamInstanceHolder {
        public static AdFeedStreamDetailParamManager instance = new AdFeedStreamDetailParamManager();
    }

    /**
     * 重置所广告位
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
     * Clears only the index IDs and leaves the main advertIDs list as it is.
     */
    public void resetIndexAdvertIDs() {
        synchronized (this){
            synchronized (this) {
                if (indexAdvertIDs != null) {
                    indexAdvertIDs.clear();
                }
            }
        }
    }

    /**
     * Appends and keeps duplicates; a null argument throws from addAll.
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

    public void addIndexAdvertIDs(List<Long> advertIDs) {
        synchronized (this){
            synchronized (this){
                if (this.indexAdvertIDs == null) {
                    this.indexAdvertIDs = new ArrayList<>();
                }
                this.indexAdvertIDs.addAll(advertIDs);
            }

        }
    }

    /**
     * Returns the internal list itself, so changes made through it, or by later resets, reach
     * every holder.
     */
    public ArrayList<Long> getAdvertIDs() {
        synchronized (this){
            return advertIDs;
        }
    }

    public ArrayList<Long> getIndexAdvertIDs() {
        synchronized (this){
            return indexAdvertIDs;
        }
    }

    public List<FeedInterval> getFeedIntervals(int index) {
        // Returns null for an index that was never set, and also for one that was explicitly set
        // to null.
        if (feedIntervalsByIndex != null && feedIntervalsByIndex.containsKey(index)) {
            return feedIntervalsByIndex.get(index);
        }
        return null;
    }

    public List<FeedInterval> getIndexIntervals(int index) {
        if (indexIntervalsByIndex != null && indexIntervalsByIndex.containsKey(index)) {
            return indexIntervalsByIndex.get(index);
        }
        return null;
    }

    public boolean hasBasicFeedsRendered() {
        return basicFeedsRendered;
    }

    /**
     * 更新指定索引的广告位置信息
     */
    public void setFeedIntervals(int  index, List<FeedInterval> feedIntervals) {
        // put replaces any list already stored at that index and keeps the caller's list object,
        // so later edits to that list show here. Setting index 2 to [a] and then to [b] leaves
        // only [b] at 2.
        if (feedIntervalsByIndex == null) {
            feedIntervalsByIndex = new HashMap<>();
        }
        if (feedIntervalsByIndex != null) {
            feedIntervalsByIndex.put(index, feedIntervals);
        }
    }

    public void setHasBasicFeedsRendered(boolean hasRendered) {
        this.basicFeedsRendered = hasRendered;
    }

    public void setIndexIntervals(int  index, List<FeedInterval> feedIntervals) {
        // Uses the same replace-by-key behaviour as setFeedIntervals, but on the separate index
        // map, so the main and index intervals never overwrite each other.
        if (indexIntervalsByIndex == null) {
            indexIntervalsByIndex = new HashMap<>();
        }
        if (indexIntervalsByIndex != null) {
            indexIntervalsByIndex.put(index, feedIntervals);
        }
    }

}
