/*
 * Public-field record for one media entry; getMediaType classifies it from the MIME type alone.
 */
package com.dradenix.mjweather.setting.activity;

/**
 * 相册中的一张图片或一段视频，由MediaStore查询结果填充
 */
public class MediaItem {

    public static final int MEDIA_TYPE_IMAGE = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;

    public long mId;
    public String mCaption;
    public String mMimeType;
    public double mLatitude;
    public double mLongitude;
    public long mDateTakenInMs;
    public long mDateAddedInSec;
    public long mDateModifiedInSec;
    public String mFilePath;
    public String mThumbnailFilePath;
    public String mContentUri;
    /** 图片的旋转角度 */
    public int mRotation;
    /** 视频时长 */
    public int mDurationInSec;
    /** 是否已选中 */
    public boolean mIsSelect;

    /**
     * 0为图片，1为视频；没有类型时按图片处理
     */
    public int getMediaType() {
        // Only a MIME type starting with "video/" counts as video: "video/mp4" gives 1, while
        // "image/jpeg", "VIDEO/mp4" (case-sensitive match) or null give 0.
        if (mMimeType != null && mMimeType.startsWith("video/")) {
            return MEDIA_TYPE_VIDEO;
        }
        return MEDIA_TYPE_IMAGE;
    }
}
