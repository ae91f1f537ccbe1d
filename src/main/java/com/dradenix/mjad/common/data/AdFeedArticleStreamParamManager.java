/*
 * Keeps one process-wide set of article-stream ad parameters: a flat list of feed intervals and a
 * list of advert IDs. The instance is created lazily through a holder class, and every mutator
 * locks on it. addAdvertIDs appends to the IDs, while addFeedIntervals replaces the intervals.
 */
package com.dradenix.mjad.common.data;

import java.util.ArrayList;
import java.util.List;

public class AdFeedArticleStreamParamManager {
    private List<FeedInterval> feedIntervals = new ArrayList<>();
    private ArrayList<Long> advertIDs = new ArrayList<>();
    private AdFeedArticleStreamParamManager() {
        if (feedIntervals == null) {
            feedIntervals = new ArrayList<>();
        }
        if (advertIDs == null) {
            advertIDs = new ArrayList<>();
        }
    }

    public static AdFeedArticleStreamParamManager getInstance() {
        return ArticleStreamInstanceHolder.instance;
    }

    /**
     * The JVM initialises this nested class on the first getInstance call, which creates the
     * single instance exactly once without extra locking.
     */
    private static class ArticleStreamInstanceHolder {
        public static AdFeedArticleStreamParamManager instance = new AdFeedArticleStreamParamManager();
    }

    /**
     * 清除所广告位
     */
    public void clearAdvertIDs() {
        synchronized (this){
            synchronized (this) {
                if (advertIDs != null) {
                    advertIDs.clear();
                }
            }
        }
    }

    /**
     * Appends without removing duplicates, so adding [5, 7] twice leaves [5, 7, 5, 7]. A null
     * argument throws from addAll.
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

    /**
     * Returns the live list, not a copy, so later clears and adds show through to every caller
     * that holds it.
     */
    public List<Long> getAvertIDs() {
        synchronized (this){
            return advertIDs;
        }
    }

    public List<FeedInterval> getFeedintervals() {
        synchronized (this){
            return feedIntervals;
        }
    }

    /**
     * 清除所有广告位置信息
     */
    public void clearFeedIntervals() {
        synchronized (this){
            synchronized (this){
                if (this.feedIntervals != null) {
                    this.feedIntervals.clear();
                }
            }
        }
    }

    public void addFeedIntervals(List<FeedInterval> feedIntervals) {
        synchronized (this){
            synchronized (this) {
                if (this.feedIntervals == null) {
                    this.feedIntervals = new ArrayList<>();
                }
                // Clearing first makes this a replace: holding [a, b] and then adding [c] leaves
                // [c].
                this.feedIntervals.clear();
                this.feedIntervals.addAll(feedIntervals);

            }

        }
    }
}
