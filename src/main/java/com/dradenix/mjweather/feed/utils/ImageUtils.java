/*
 * Wraps Picasso loads of remote images into ImageViews, with overloads for a fixed size with
 * center crop, the unscaled image, and a circular crop done by CircleTransform. Each overload
 * returns early on a null or empty URL, and what the view shows in that case differs by overload.
 */
package com.dradenix.mjweather.feed.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class ImageUtils {
    /**
     * Cuts the centered square out of the bitmap and draws it as a circle of the same size through
     * an antialiased shader; for example, a 300x200 source gives size 200 and an offset of x 50, y
     * 0.
     */
    public static class CircleTransform implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when the crop covers all of it, so the
            // source is recycled here only when a new bitmap was made, as Picasso requires of a
            // transformation that returns a different bitmap.
            if (squaredBitmap != source) {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            // The square, whether it is the source or a crop, served only as the shader input, so
            // it is released once the circle is drawn into the result.
            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso adds this key to the cache key, so circular results are cached apart from
            // plain loads of the same URL.
            return "circle";
        }
    }

    /**
     * 加载圆形图片带placeholder和error显示
     */
    public static void loadCircleImage(Context context, String url, ImageView view, int res) {
        // Without a URL the fallback resource is shown at once and no request is made; a request
        // still pending for a recycled view is cancelled so its image cannot land afterwards.
        if (TextUtils.isEmpty(url)) {
            Picasso.with(view.getContext()).cancelRequest(view);
            view.setImageResource(res);
            return;
        }
        Picasso.with(context)
                .load(url)
                .placeholder(res)
                .error(res)
                .transform(new CircleTransform())
                .into(view);
    }

    /**
     * 加载长宽缩放图片带placeholder和error显示
     */
    public static void loadImage(Context context, String url, ImageView view, int width, int height, int res) {
        // Shows the fallback without cancelling a request that may already be running for this
        // view.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(res);
            return;
        }
        Picasso.with(context)
                .load(url)
                .resize(width, height)
                .centerCrop()
                .error(res)
                .placeholder(res)
                .into(view);
    }

    /**
     * 加载长宽缩放图片带placeholder显示，并回调加载结果
     */
    public static void loadImage(Context context, String url, ImageView view, int width, int height, int res,Callback callback) {
        // No fallback is set and no error image is given, so an empty URL leaves the view as it
        // is; on a failed load the placeholder stays and only the callback reports the error.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(context)
                .load(url)
                .resize(width, height)
                .centerCrop()
                .placeholder(res)
                .into(view,callback);
    }

    /**
     * 加载原图带placeholder和error显示
     */
    public static void loadImage(Context context, String url, ImageView view, int res) {
        if (TextUtils.isEmpty(url)) {
            Picasso.with(view.getContext()).cancelRequest(view);
            view.setImageResource(res);
            return;
        }
        Picasso.with(context).load(url).placeholder(res).error(res).into(view);
    }

    /**
     * 加载原图
     */
    public static void loadImage(Context context, String url, ImageView view) {
        // An empty URL leaves the view untouched, with no request made or cancelled.
        if (TextUtils.isEmpty(url)) return;
        Picasso.with(context).load(url).into(view);
    }
}
