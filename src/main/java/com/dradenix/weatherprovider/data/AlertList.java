package com.dradenix.weatherprovider.data;

import com.dradenix.tool.log.MJLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts out empty. Detail.merge only merges a list after setEmpty(false) has been called on it.
 */
public class AlertList implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Time of last modified
     */
    public long mUpdatetime;
    /**
     * Indicator whether to override old data
     */
    public int mForceUpdate;

    public List<Alert> mAlert = new ArrayList<>();

    private boolean mIsEmpty = true;

    public boolean isEmpty() {
        return mIsEmpty;
    }

    /**
     * other must be non-null. mUpdatetime is always copied. mForceUpdate == 1 replaces the alerts
     * with other's, clearing them when other has none. Otherwise a null or empty incoming list keeps the current alerts.
     * A non-empty list is shared, not copied. mForceUpdate and the empty flag are never copied.
     */
    public void merge(AlertList other) {
        mUpdatetime = other.mUpdatetime;
        if (other.mForceUpdate == 1) {
            mAlert = other.mAlert != null ? other.mAlert : new ArrayList<>();
        } else if (other.mAlert != null && !other.mAlert.isEmpty()) {
            mAlert = other.mAlert;
        }
    }

    /**
     * Non-static inner class, so each Alert holds its enclosing AlertList, and serializing an
     * Alert writes that list too.
     */
    public class Alert implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Icon
         */
        public String mIcon = "";
        /**
         * Content
         */
        public String mContent = "";
        /**
         * Name
         */
        public String mName = "";

        /**
         * level
         */
        public int mLevel;

        /**
         * Publish time
         */
        public long mPublishTime;
        /**
         * relive time
         */
        public long mReliveTime;

        /**
         * Publish Sector
         */
        public String mPublishSector = "";

        /**
         * Icon Descriptor
         */
        public String mIconDesc = "";

        /**
         * Id
         */
        public long mId;

        /**
         * Alert type
         */
        public int mAlertTypeId;

        /**
         * 预警消息类型
         */
        public List<Integer> mNotices = new ArrayList<>();

        @Override
        public String toString() {
            // Outside develop mode this returns Object's default form, so field values are only
            // printed in develop builds. mAlertTypeId and mNotices are never printed.
            if (MJLogger.isDevelopMode()) {
                return "Alert{" +
                    "mIcon='" + mIcon + '\'' +
                    ", mContent='" + mContent + '\'' +
                    ", mName='" + mName + '\'' +
                    ", mLevel=" + mLevel +
                    ", mPublishTime=" + mPublishTime +
                    ", mReliveTime=" + mReliveTime +
                    ", mPublishSector='" + mPublishSector + '\'' +
                    ", mIconDesc='" + mIconDesc + '\'' +
                    ", mId=" + mId +
                    '}';
            } else {
                return super.toString();
            }
        }
    }

    public void setEmpty(boolean isEmpty) {
        mIsEmpty = isEmpty;
    }

    @Override
    public String toString() {
        if (MJLogger.isDevelopMode()) {
            return "AlertList{" + "mUpdatetime=" + mUpdatetime + ", mForceUpdate=" + mForceUpdate + ", mAlert=" + mAlert +
                ", mIsEmpty=" + mIsEmpty + '}';
        } else {
            return super.toString();
        }
    }
}
