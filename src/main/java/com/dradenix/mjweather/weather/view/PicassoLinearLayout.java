/*
 * Lets a LinearLayout serve as a Picasso Target whose loaded bitmap becomes its background. The
 * layout's height is then reshaped to keep the image's aspect ratio. mScale links the callbacks to
 * onMeasure: a load sets it and asks for layout, and setBackgroundResource clears it. Success and
 * failure are reported to AdStatistics only when adId is non-empty and adPosition is not -1.
 */
package com.dradenix.mjweather.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dradenix.mjad.statistics.AdStatistics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 支持Picasso加载图片的空间
 */
public class PicassoLinearLayout extends LinearLayout implements Target {

    /**
     * Height-to-width ratio of the last loaded bitmap; 0 means measure normally.
     */
    protected   float mScale;
    private     String  adId;
    private int adPosition = -1;


    public PicassoLinearLayout(Context context) {
        super(context);
    }

    public PicassoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PicassoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // A resource background drops the stored ratio, so the height goes back to what super
        // measures.
        mScale = 0;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
        // Example: a 600×300 bitmap gives 300/600 = 0.5.
        mScale = ((float) bitmap.getHeight()) / bitmap.getWidth();
        // Needed so onMeasure runs again with the new ratio.
        requestLayout();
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // super still measures the children with the original specs; only this layout's own height
        // is replaced. Example: width 1080 and scale 0.5 give height 540.
        if (mScale != 0)
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * mScale));
    }
}
