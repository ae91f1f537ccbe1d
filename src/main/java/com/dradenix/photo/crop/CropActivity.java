/*
 * Loads the input picture, downsampled by a power of two until neither side passes 2048 px, and
 * shows it. On done it cuts the centred region, shrinks it and writes it as JPEG at quality 90.
 * The result is RESULT_OK, with the output Uri under MediaStore.EXTRA_OUTPUT, only after a
 * successful write; a failed load or save shows a toast and finishes.
 */
package com.dradenix.photo.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dradenix.photo.R;
import com.dradenix.tool.log.MJLogger;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪界面 started by {@link Crop}: shows the picture; "完成" keeps the centred part with the
 * requested aspect (the whole picture when none is given), scales it down to the maximum size and
 * writes it as JPEG to the output Uri.
 */
public class CropActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "CropActivity";
    private static final int MAX_DECODE_SIZE = 2048;

    private Uri inputUri;
    private Uri outputUri;
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // Set first, so a failed load, the cancel button or the back key all end as cancelled.
        setResult(RESULT_CANCELED);
        Intent intent = getIntent();
        inputUri = intent.getParcelableExtra(Crop.EXTRA_INPUT);
        outputUri = intent.getParcelableExtra(Crop.EXTRA_OUTPUT);
        findViewById(R.id.crop_done).setOnClickListener(this);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
        // A load failure and a missing output Uri both end the screen before anything is shown, so
        // saveCrop() can rely on source and outputUri.
        source = inputUri == null ? null : decode(inputUri);
        if (source == null || outputUri == null) {
            Toast.makeText(this, R.string.crop_load_fail, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(source);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.crop_done) {
            if (saveCrop()) {
                Intent data = new Intent();
                data.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                setResult(RESULT_OK, data);
            } else {
                Toast.makeText(this, R.string.crop_save_fail, Toast.LENGTH_SHORT).show();
            }
            finish();
        } else if (id == R.id.crop_cancel) {
            finish();
        }
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the size and allocates no pixels; the stream is opened
            // again for the real decode because the first one is consumed.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Doubles the sample until both sides fit: 5000x3000 gives 2500x1500 at 2, which is
            // still too wide, then 1250x750 at 4.
            while (options.outWidth / sample > MAX_DECODE_SIZE || options.outHeight / sample > MAX_DECODE_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            return null;
        }
    }

    /**
     * Centre crop to the aspect (aspect extras first, else the max size's ratio), then scale down
     * to the max size.
     */
    private boolean saveCrop() {
        Intent intent = getIntent();
        int aspectX = intent.getIntExtra(Crop.EXTRA_ASPECT_X, 0);
        int aspectY = intent.getIntExtra(Crop.EXTRA_ASPECT_Y, 0);
        int maxX = intent.getIntExtra(Crop.EXTRA_MAX_X, 0);
        int maxY = intent.getIntExtra(Crop.EXTRA_MAX_Y, 0);
        // Without a usable aspect, the max size gives the ratio; with neither, both stay 0 and the
        // whole picture is kept.
        if (aspectX <= 0 || aspectY <= 0) {
            aspectX = maxX;
            aspectY = maxY;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectX > 0 && aspectY > 0) {
            // Compares the two ratios by cross-multiplying in long so large sides can't overflow.
            // A 1000x800 picture at 1:1 is too wide, so cropWidth becomes 800 and the cut starts
            // at x 100.
            if ((long) width * aspectY > (long) height * aspectX) {
                cropWidth = (int) ((long) height * aspectX / aspectY);
            } else {
                cropHeight = (int) ((long) width * aspectY / aspectX);
            }
        }
        // Keeps both sides at least one pixel, since an extreme ratio can round a side down to 0,
        // which createBitmap refuses.
        cropWidth = Math.max(1, cropWidth);
        cropHeight = Math.max(1, cropHeight);
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        // Only shrinks: an 800x800 cut with a 400x400 maximum gets scale 0.5 and becomes 400x400,
        // while a cut already inside the maximum stays as it is.
        if (maxX > 0 && maxY > 0 && (cropWidth > maxX || cropHeight > maxY)) {
            float scale = Math.min(maxX / (float) cropWidth, maxY / (float) cropHeight);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropWidth * scale)),
                    Math.max(1, Math.round(cropHeight * scale)), true);
        }
        OutputStream out = null;
        try {
            // For a file Uri, missing parent folders are made first so the output file can be
            // created.
            if ("file".equals(outputUri.getScheme())) {
                File file = new File(outputUri.getPath());
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
            }
            out = getContentResolver().openOutputStream(outputUri);
            // A null stream or a failed compress counts as a failed save; the stream is closed in
            // finally either way.
            return out != null && cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
