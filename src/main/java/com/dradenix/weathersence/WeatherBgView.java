/*
 * Shows weather backgrounds in a ViewFlipper that holds two full-size image views and swaps
 * between them with the in and out animations. Each new scene's background is loaded into
 * whichever image is hidden, then the flipper advances, so the old picture stays visible while the
 * animation plays.
 */
package com.dradenix.weathersence;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.dradenix.tool.AppDelegate;
import com.dradenix.weathersence.data.SceneData;
import com.squareup.picasso.Picasso;

public class WeatherBgView extends ViewFlipper {

    private final ImageView firstImage;
    private ImageView secondImage;
    private String currentPath;
    private int flipCount = 0;

    public WeatherBgView(Context context) {
        this(context, null);
    }

    /**
     * Returns at once when the background path equals the last one shown, so repeated calls for
     * the same scene cause no flip. At flipCount 0 the first image is showing, so the second is
     * loaded and shown; at 1 the first is reloaded, and so on by parity.
     */
    public void updateCurCity(SceneData scene) {
        Uri path = scene.getCurrentBgKey();
        if (path.getPath().equals(currentPath)) {
            return;
        }
        currentPath = String.valueOf(path.getPath());
        // Alternate between the two images so the hidden one is loaded before flipping to it.
        if ((flipCount & 1) == 0) {
            Picasso.with(AppDelegate.getAppContext()).load(scene.getCurrentBgKey()).fit().centerCrop().placeholder(R.drawable.fake_scene_preview)
                    .into(secondImage);
            showNext();
        } else {
            Picasso.with(AppDelegate.getAppContext()).load(scene.getCurrentBgKey()).fit().centerCrop().placeholder(R.drawable.fake_scene_preview)
                    .into(firstImage);
            showNext();
        }
        flipCount++;

    }

    public WeatherBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstImage = new ImageView(context);
        // Both images carry the placeholder drawable as background until a real picture is loaded.
        firstImage.setBackgroundResource(R.drawable.fake_scene_preview);
        firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(firstImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        secondImage = new ImageView(context);
        secondImage.setBackgroundResource(R.drawable.fake_scene_preview);
        secondImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(secondImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.in);
        Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.out);
        setInAnimation(inAnim);
        setOutAnimation(outAnim);
    }
}
