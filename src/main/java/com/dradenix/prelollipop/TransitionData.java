package com.dradenix.prelollipop;

import android.os.Bundle;

/**
 * The place and size on screen of the thumbnail that a page was opened from, carried in the
 * intent extras, so that the new page can grow its picture out of it.
 */
public class TransitionData {
    public static final String EXTRA_THUMBNAIL_LEFT = "extra_data_prelollipop_left";
    public static final String EXTRA_THUMBNAIL_TOP = "extra_data_prelollipop_top";
    public static final String EXTRA_THUMBNAIL_WIDTH = "extra_data_prelollipop_width";
    public static final String EXTRA_THUMBNAIL_HEIGHT = "extra_data_prelollipop_height";
    /**
     * Width to height of a picture when the extras carry no thumbnail (the 16:9 of the ad cards).
     */
    private static final float DEFAULT_RATIO = 16f / 9f;

    public final int thumbnailLeft;
    public final int thumbnailTop;
    public final int thumbnailWidth;
    public final int thumbnailHeight;

    public TransitionData(Bundle bundle) {
        thumbnailLeft = bundle.getInt(EXTRA_THUMBNAIL_LEFT, 0);
        thumbnailTop = bundle.getInt(EXTRA_THUMBNAIL_TOP, 0);
        thumbnailWidth = bundle.getInt(EXTRA_THUMBNAIL_WIDTH, 0);
        thumbnailHeight = bundle.getInt(EXTRA_THUMBNAIL_HEIGHT, 0);
    }

    public boolean hasThumbnail() {
        return thumbnailWidth > 0 && thumbnailHeight > 0;
    }

    /**
     * Width divided by height of the thumbnail.
     */
    public float getThumbnailRatio() {
        return hasThumbnail() ? (float) thumbnailWidth / thumbnailHeight : DEFAULT_RATIO;
    }
}
