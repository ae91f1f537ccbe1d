/*
 * Offers a save button for one image URL; when it is tapped, the dialog downloads the image with
 * Picasso and writes it as a PNG into the app's image directory. setImageUrl must be called before
 * the tap. onCreate wires the button, and the click checks storage permissions. saveImage then
 * creates a timestamped file and either fills it from the loaded bitmap or deletes it on failure.
 * Results reach the user only as toasts.
 */
package com.dradenix.webview;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.ImageTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.EasyPermissions;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaveDialog extends Dialog {
    public static final String TAG = "ImageSaveDialog";
    private String imageUrl;
    private Context context;
    private View saveButton;

    public ImageSaveDialog(Context context) {
        this(context, 0);
        this.context = context;
    }

    public ImageSaveDialog(Context context, int flag) {
        super(context, R.style.ImageDialog);
        this.context = context;
    }

    private void saveImage(final String url) {
        File file = new File(FilePathUtil.getImageDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        // The empty file is created before any download, so an I/O failure here is reported
        // without starting a load; the name is the current millisecond count plus .png.
        final File saveJPEG = new File(file.getPath() + "/" + System.currentTimeMillis() + ".png");
        try {
            saveJPEG.createNewFile();
        } catch (IOException e) {
            MJLogger.d(TAG, "onBitmapLoaded:  err" + e);
            ToastTool.showToast(com.dradenix.tool.R.string.pic_save_fail);
            return;
        }

        MJLogger.d(TAG, "onBitmapLoaded:  down start " + url);
        final ImageTool.EmptyTarget target = new ImageTool.EmptyTarget() {
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                saveJPEG.delete();
                ToastTool.showToast(com.dradenix.tool.R.string.pic_save_fail);
                MJLogger.d(TAG, "onBitmapLoaded:  err");
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                boolean saved = false;
                try {
                    FileOutputStream out = new FileOutputStream(saveJPEG);
                    // PNG is lossless, so the quality value 100 has no effect; a false return from
                    // compress is turned into an exception so the catch path deletes the file.
                    boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    if (!written) {
                        throw new IOException("compress failed");
                    }
                    saved = true;
                    ToastTool.showToast(com.dradenix.tool.R.string.pic_save_success);
                    ImageTool.insetData2Dcim(saveJPEG);
                } catch (Exception e) {
                    MJLogger.d(TAG, "onBitmapLoaded:  err" + e);
                    // saved becomes true only after a successful write, so an exception from
                    // insetData2Dcim keeps the file and leaves the success toast as the only
                    // message.
                    if (!saved) {
                        saveJPEG.delete();
                        ToastTool.showToast(com.dradenix.tool.R.string.pic_save_fail);
                    }
                }
            }
        };
        // keep a strong reference to the target so Picasso does not drop it
        saveButton.setTag(target);
        // saveButton is assigned in onCreate, which runs before any click can call saveImage, so
        // the tag above has a view to attach to.
        Picasso.with(AppDelegate.getAppContext()).load(url).into(target);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_image_dialog);

        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, so the permission prompt and the toasts appear over the
                // underlying screen.
                dismiss();
                if (context == null) {
                    return;
                }
                if (!EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // The prompt uses request code 1, and the click then returns without saving,
                    // so nothing resumes by itself once permission is granted.
                    EasyPermissions.requestPermissions(context, context.getString(R.string.album_permission_content), 1,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    );
                    return;
                }
                ToastTool.showToast(R.string.start_download);
                if (TextUtils.isEmpty(imageUrl)) {
                    MJLogger.d(TAG, "onBitmapLoaded:  empty");
                    return;
                }
                saveImage(imageUrl);
            }
        });
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }
}
