/*
 * Static helpers: one returns the current area's real id from the area manager, one returns the
 * application context from the app delegate, and one uses Picasso to load an image URL into an
 * ImageView, fit and center-cropped.
 */
package com.dradenix.mjweather.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.tool.AppDelegate;
import com.squareup.picasso.Picasso;

public class CommonUtil {


    public static int getCityId(Context context) {
        return MJAreaManager.getCurrentAreaRealId(context);
    }

    public static Context getAppContext() {
        return AppDelegate.getAppContext();
    }

    public static void loadImage(Context context, ImageView imageView, String imgUrl) {
        // A null or empty URL skips the request, so the view keeps whatever it already shows.
        if (!TextUtils.isEmpty(imgUrl)) {
            Picasso.with(context)
                    .load(imgUrl)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        }
    }
}
