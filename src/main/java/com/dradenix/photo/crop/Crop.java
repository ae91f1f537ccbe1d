package com.dradenix.photo.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dradenix.photo.model.Image;
import com.dradenix.photo.utils.Constants;

/**
 * 裁剪图片: Crop.of(image).withAspect(x, y) / withMaxSize(w, h) / asSquare(), then start(activity).
 * {@link CropActivity} reads the image's input (contentUri, else originalUri) and writes the cropped
 * JPEG to its cropUri; the result comes back to the activity with {@link Constants#REQUEST_CROP}.
 */
public class Crop {

    static final String EXTRA_INPUT = "crop_input";
    static final String EXTRA_OUTPUT = "crop_output";
    static final String EXTRA_ASPECT_X = "crop_aspect_x";
    static final String EXTRA_ASPECT_Y = "crop_aspect_y";
    static final String EXTRA_MAX_X = "crop_max_x";
    static final String EXTRA_MAX_Y = "crop_max_y";

    private final Intent cropIntent = new Intent();

    private Crop(Image image) {
        if (image != null) {
            Uri input = image.contentUri;
            if (input == null || Uri.EMPTY.equals(input) || input.toString().isEmpty()) {
                input = image.originalUri;
            }
            cropIntent.putExtra(EXTRA_INPUT, input);
            cropIntent.putExtra(EXTRA_OUTPUT, image.cropUri);
        }
    }

    public static Crop of(Image image) {
        return new Crop(image);
    }

    /**
     * 按宽高比例裁剪
     */
    public Crop withAspect(int x, int y) {
        cropIntent.putExtra(EXTRA_ASPECT_X, x);
        cropIntent.putExtra(EXTRA_ASPECT_Y, y);
        return this;
    }

    public Crop asSquare() {
        return withAspect(1, 1);
    }

    /**
     * 输出的最大尺寸 (px); the crop keeps this ratio.
     */
    public Crop withMaxSize(int width, int height) {
        cropIntent.putExtra(EXTRA_MAX_X, width);
        cropIntent.putExtra(EXTRA_MAX_Y, height);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, CropActivity.class);
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(cropIntent, Constants.REQUEST_CROP);
    }
}
