/*
 * Lets a Button serve as a Picasso Target, so a loaded image becomes its background. Each load
 * result can also be reported to AdStatistics: success with the current time in milliseconds,
 * failure without one. Both reports need a non-empty adId and an adPosition other than -1.
 */
package com.dradenix.mjweather.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.dradenix.mjad.statistics.AdStatistics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 支持Picasso加载图片的空间
 */
public class PicassoButton extends Button implements Target {

    /**
     * Ad identifier; an empty or null value turns off both statistics calls.
     */
    private String adId;

    /**
     * -1 means no ad position, and it blocks reporting just like an empty adId.
     */
    private int adPosition = -1;


    public PicassoButton(Context context) {
        super(context);
    }

    public PicassoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PicassoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The bitmap is set as a stretched background, not as a compound drawable.
        setBackground(new BitmapDrawable(getContext().getResources(), bitmap));
        if (!TextUtils.isEmpty(adId) && adPosition != -1) {
            AdStatistics.getInstance()
                        .endRequestCommonImg(adId, adPosition, System.currentTimeMillis());
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        if (!TextUtils.isEmpty(adId) && adPosition != -1) {
            AdStatistics
                    .getInstance()
                    .requestCommonAdFail(adId, adPosition);
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
