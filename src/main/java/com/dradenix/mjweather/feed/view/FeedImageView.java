/*
 * An ImageView whose height follows its measured width at a 111:71 ratio, logging the result on
 * every measure.
 */
package com.dradenix.mjweather.feed.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dradenix.tool.log.MJLogger;

@SuppressLint("AppCompatCustomView")
public class FeedImageView extends ImageView {

    public FeedImageView(Context context) {
        super(context);
    }

    public FeedImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer math truncates: a width of 1080 gives 76680 / 111 = 690 px. The height from the
        // parent spec is replaced.
        int measureHeight = getMeasuredWidth() * 71 / 111;
        setMeasuredDimension(getMeasuredWidth(), measureHeight);
        MJLogger.d("FeedImageView", "measureHeight" + measureHeight + " MeasuredWidth " + getMeasuredWidth());
    }
}
