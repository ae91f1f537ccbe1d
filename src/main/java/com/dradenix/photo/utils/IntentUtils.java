package com.dradenix.photo.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.dradenix.photo.model.TIntentWap;

/**
 * Intents for the system camera and pickers, each paired with the request code its result comes
 * back with ({@link Constants}).
 */
public class IntentUtils {

    /**
     * 拍照, the picture is written to outPutUri.
     */
    public static TIntentWap getCaptureIntent(Uri outPutUri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return new TIntentWap(intent, Constants.RC_PICK_FROM_CAPTURE);
    }

    /**
     * 从相册选择一张图片
     */
    public static TIntentWap getPickIntentWithGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return new TIntentWap(intent, Constants.RC_PICK_FROM_GALLERY);
    }

    /**
     * 从文件中选择一张图片
     */
    public static TIntentWap getPickIntentWithDocuments() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        return new TIntentWap(intent, Constants.RC_PICK_FROM_DOCUMENTS);
    }
}
