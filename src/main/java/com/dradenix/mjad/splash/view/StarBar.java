/*
 * Draws a row of rating stars: every slot gets the empty-star drawable, then a fill bitmap painted
 * through a BitmapShader covers as many whole stars as the mark reaches, plus a slice of the next
 * one. initAttributes reads the layout attributes once, from either constructor. It sets starSize
 * before the fill drawable is turned into a bitmap, because toBitmap sizes that bitmap from
 * starSize. setStarMark stores a value and triggers onDraw. onMeasure sizes the view to fit the
 * row exactly.
 */
package com.dradenix.mjad.splash.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.mjad.R;
import com.dradenix.tool.log.MJLogger;

public class StarBar extends View {
    private Drawable starEmptyDrawable;
    private Bitmap starFillBitmap;
    private int starDistance = 0; // 默认星星之间的距离
    private int starCount = 5;
    /**
     * Rating to show, which may be fractional; nothing here clamps it to starCount.
     */
    private float starMark = 0;
    /**
     * Side length in pixels of one square star, shared by the fill bitmap, the empty drawable
     * bounds and every fill rectangle.
     */
    private int starSize;
    private Paint paint;

    /**
     * Draws the drawable into an ARGB bitmap starSize pixels square; returns null for a null
     * drawable or when creation fails, for example when starSize is 0, which Bitmap.createBitmap
     * rejects.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) return null;
        try {
            // 建立对应bitmap
            Bitmap bitmap = Bitmap.createBitmap(starSize, starSize, Bitmap.Config.ARGB_8888);
            // 建立对应bitmap的画布
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, starSize, starSize);
            // 把drawable内容画到画布中
            drawable.draw(canvas);
            return bitmap;
        } catch (Throwable e) {
            MJLogger.e("StarBar", e);
        }
        return null;
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * 初始化星星各参数
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        setClickable(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        starDistance = (int) typedArray.getDimension(R.styleable.RatingBar_starDistance, 0);
        // Defaults are no gap, 20 px stars and five stars; the getDimension default is returned
        // unchanged, so it is already in pixels.
        starSize = (int) typedArray.getDimension(R.styleable.RatingBar_starSize, 20);
        starCount = typedArray.getInteger(R.styleable.RatingBar_starCount, 5);
        starEmptyDrawable = typedArray.getDrawable(R.styleable.RatingBar_starEmpty);
        starFillBitmap = toBitmap(typedArray.getDrawable(R.styleable.RatingBar_starFill));
        typedArray.recycle();
        // Without a fill bitmap, paint stays null; onDraw returns early in that case before
        // touching paint.
        if (null == starFillBitmap) return;
        paint = new Paint();
        paint.setAntiAlias(true);
        // CLAMP stops the bitmap from tiling; the shader is anchored at the canvas origin, so
        // onDraw translates the canvas and draws at (0,0) to line each star up with the bitmap.
        BitmapShader mBitmapShader = new BitmapShader(starFillBitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        paint.setShader(mBitmapShader);
    }

    /**
     * 设置星星显示等级
     */
    public void setStarMark(float mark) {
        starMark = mark;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == starFillBitmap || null == starEmptyDrawable) {
            return;
        }
        // 把空质星星画出来
        for (int i = 0; i < starCount; i++) {
            // Slot i starts at x = (starDistance + starSize) * i, e.g. (4 + 20) * 2 = 48 for the
            // third star.
            starEmptyDrawable.setBounds((starDistance + starSize) * i, 0, (starDistance + starSize) * i
                    + starSize, starSize);
            starEmptyDrawable.draw(canvas);
        }
        //画出星星
        if (starMark > 1) {
            canvas.drawRect(0f, 0f, starSize, starSize, paint);
            // Whole mark: e.g. 3 fills the first star above, then i = 1, 2 fill two more.
            if (starMark - (int) starMark == 0) {
                for (int i = 1; i < starMark; i++) {
                    canvas.translate(starDistance + starSize, 0f);
                    canvas.drawRect(0f, 0f, starSize, starSize, paint);
                }
            } else {
                // Fractional mark: e.g. 3.46 fills i = 1, 2 (2 < 2.46) for three whole stars, then
                // the fourth gets round(4.6) / 10 = 0.5 of its width; the fraction is rounded to
                // tenths.
                for (int i = 1; i < starMark - 1; i++) {
                    canvas.translate(starDistance + starSize, 0f);
                    canvas.drawRect(0f, 0f, starSize, starSize, paint);
                }
                canvas.translate(starDistance + starSize, 0f);
                float align = (Math.round(10 * (starMark - (int) starMark))) / 10f;
                canvas.drawRect(0f, 0f, align * starSize, starSize, paint);
            }
        } else {
            // Marks up to and including 1 fill that share of the first star, e.g. 0.7 of 20 px
            // gives 14 px.
            canvas.drawRect(0f, 0f, starMark * starSize, starSize, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size chosen by super: width is all stars plus the gaps between them, e.g.
        // 20 * 5 + 4 * 4 = 116 px; height is one star.
        setMeasuredDimension(starSize * starCount + starDistance * (starCount - 1), starSize);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

}
