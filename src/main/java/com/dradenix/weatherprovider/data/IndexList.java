package com.dradenix.weatherprovider.data;

import com.dradenix.tool.log.MJLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Life indexes of an area. Starts out empty. Detail.merge only merges this list after
 * setEmpty(false) has been called on it.
 */
public class IndexList implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<Index> mIndex = new ArrayList<>();

    private boolean mIsEmpty = true;

    public boolean isEmpty() {
        return mIsEmpty;
    }

    public void setEmpty(boolean isEmpty) {
        mIsEmpty = isEmpty;
    }

    /**
     * other must be non-null. A null or empty incoming list keeps the current indexes; a non-empty
     * one is shared by reference. The empty flag is not copied.
     */
    public void merge(IndexList other) {
        if (other.mIndex != null && !other.mIndex.isEmpty())
            mIndex = other.mIndex;
    }

    /**
     * Non-static inner class; ads are shown as Index objects too (new IndexList().new Index()).
     */
    public class Index implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Index id; for an ad the ad id
         */
        public long id;
        /**
         * Index type code, 1 is the car restriction index
         */
        public int mCode;
        public String mTitle = "";
        public String mDescription = "";
        /**
         * Icon URL, may start with "$n/" (entry n of Weather.mDomain)
         */
        public String mIconUrl = "";
        /**
         * Page opened on click, may start with "$n/" and hold placeholders such as {cityId}
         */
        public String mUrl = "";
        /**
         * 推荐语
         */
        public String mRecommend = "";
        /**
         * True when an ad took this place
         */
        public boolean isAd;

        @Override
        public String toString() {
            if (MJLogger.isDevelopMode()) {
                return "Index{" +
                    "id=" + id +
                    ", mCode=" + mCode +
                    ", mTitle='" + mTitle + '\'' +
                    ", mDescription='" + mDescription + '\'' +
                    ", mIconUrl='" + mIconUrl + '\'' +
                    ", mUrl='" + mUrl + '\'' +
                    ", mRecommend='" + mRecommend + '\'' +
                    ", isAd=" + isAd +
                    '}';
            } else {
                return super.toString();
            }
        }
    }

    @Override
    public String toString() {
        if (MJLogger.isDevelopMode()) {
            return "IndexList{" +
                "mIndex=" + mIndex +
                ", mIsEmpty=" + mIsEmpty +
                '}';
        } else {
            return super.toString();
        }
    }
}
