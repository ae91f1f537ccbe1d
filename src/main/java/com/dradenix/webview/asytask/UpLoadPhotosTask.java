/*
 * Background task that uploads gallery photos chosen by MediaStore ID, or one camera picture when
 * no IDs are given, and reports the URLs once through upLoadNow. Each photo's path is looked up,
 * the image is decoded at reduced size and re-encoded as JPEG into the shared file compressPath,
 * and then it is posted with a blocking request. Because every photo reuses that file,
 * uploadPhotos handles the photos strictly one after another.
 */
package com.dradenix.webview.asytask;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dradenix.http.ugc.bean.ImageInfo;
import com.dradenix.http.upload.UploadImage;
import com.dradenix.requestcore.MJBaseRequest;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.dradenix.webview.event.UpLoadListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * desction:上传图片的AsyncTask
 */
public class UpLoadPhotosTask extends MJAsyncTask<Object, Long, Object> {

    private Context context;
    private int quality;
    /**
     * MediaStore image IDs; an empty list means the picture at path is uploaded instead.
     */
    private ArrayList<Long> photoIds;
    private UpLoadListener listener;
    /**
     * One entry per upload, in order. An entry is "" when the photo could not be read or the
     * server returned nothing, so positions line up with photoIds.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<String>();//保存上传成功图片的地址

    public String path = FilePathUtil.getDirTemp() + "camaer_js.jpg";//保存拍照的原图(与 UpLoadPhoto.path 相同)，压缩后的图片，用于上传
    /**
     * Scratch file rewritten for each photo; whether it exists after saveBitmap decides whether
     * the current photo is uploaded.
     */
    public String compressPath = FilePathUtil.getRootMojiPath() + "/_afd.jpg";

    /**
     * Prefix joined with "/" to the name the server returns; for example, a reply of " a.jpg "
     * becomes baseUrl + "/a.jpg" after normalizeUrl.
     */
    private String baseUrl = "http://cdn.weatherapp-img.example/images/share";


    public UpLoadPhotosTask(ThreadPriority priority, ArrayList<Long> photoIds, int quality, Context context, UpLoadListener listener) {
        super(priority);
        this.photoIds = photoIds;
        this.quality = quality;
        this.context = context;
        this.listener = listener;
    }


    /**
     * Handles photo i, then calls itself with i + 1, so stack depth grows with photo count; the
     * listener fires once after the last index, or with an empty list on a request exception,
     * dropping URLs collected so far.
     */
    private void uploadPhotos(ArrayList<Long> list, final int i) {

        File file = new File(compressPath);
        if (list.size() != 0) {
            long photoId = list.get(i);
            ImageInfo imageInfo = queryPhoto(photoId);
            String filePath = imageInfo.filePath;
            Bitmap bitmap = decodeSampledBitmap(filePath);
            // Deleting here stops the previous photo's file from being uploaded again under this
            // index, since saveBitmap ignores a null bitmap.
            if (bitmap == null) {
                file.delete();
            }
            saveBitmap(bitmap);
        }
        if (!file.exists()) {
            // With an empty list there is no index to fill, so nothing is added and the listener
            // gets the list as it is.
            if (list.size() != 0) {
                uploadedUrls.add("");
            }
            // The end test reads photoIds while indexing list; as called from doInBackground, both
            // are the same list.
            if (i + 1 >= photoIds.size()) {
                listener.upLoadNow(uploadedUrls);
            } else {
                uploadPhotos(list, i + 1);
            }
            return;
        }


        //执行相关上传动作
        MJBaseRequest<String, String> request = new  UploadImage(file,"http://ugcup.weatherapp-up.example/share/Upload");

        String url;
        try {
            url = normalizeUrl(request.executeSync());
            if (!TextUtils.isEmpty(url)) {
                uploadedUrls.add(baseUrl + "/" + url);
            } else {
                uploadedUrls.add("");
            }
            if (i + 1 >= photoIds.size()) {
                listener.upLoadNow(uploadedUrls);
            } else {
                uploadPhotos(list, i + 1);
            }
        } catch (Exception e) {
            MJLogger.e("UpLoadPhotosTask", e);
            listener.upLoadNow(new ArrayList<String>());
        }



    }

    private String normalizeUrl(String url) {
        if (url == null || "null".equals(url)) {
            return "";
        }
        return url.trim();
    }


    /**
     * Reads the image size first without allocating pixels, then decodes with a sample size sized
     * to the screen; for example, a 4000 x 3000 photo on a 1080-wide screen gives 4000 / 1080 = 3,
     * and square images keep 1.
     */
    private Bitmap decodeSampledBitmap(String filePath) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (width > height && width > DeviceTool.getScreenWidth()) {
            inSampleSize = options.outWidth / DeviceTool.getScreenWidth();
        } else if (width < height && height > DeviceTool.getScreenHeight()) {
            inSampleSize = options.outHeight / DeviceTool.getScreenHeight();
        }

        options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }

    @Override
    protected Object doInBackground(Object[] params) {

        // With no IDs, the camera picture is decoded and saved to compressPath; if it cannot be
        // decoded, the listener gets the still-empty list and no upload starts.
        if (photoIds.size() == 0) {

            Bitmap bitmap = decodeSampledBitmap(path);
            if (bitmap == null) {
                listener.upLoadNow(uploadedUrls);
                return null;
            }
            saveBitmap(bitmap);
        }

        // For an empty list, this uploads whatever saveBitmap left at compressPath once and then
        // reports.
        uploadPhotos(photoIds, 0);
        return null;
    }

    public ImageInfo queryPhoto(long imageId) {
        ImageInfo imageInfo = new ImageInfo(0, imageId);
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.LATITUDE,
                MediaStore.Images.Media.LONGITUDE,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.BUCKET_ID
        };
        final String where = MediaStore.Images.Media._ID + "=?";
        final String[] selectionArgs = {String.valueOf(imageId)};
        final String sortOrder = MediaStore.Images.Media._ID + " desc";
        ContentResolver resolver = context.getContentResolver();
        final Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, selectionArgs, sortOrder);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Index 8 is the DATA column in projection, the file path; only filePath is
                // filled, and it stays as the constructor left it when no row matches.
                imageInfo.filePath = cursor.getString(8);
            }
            cursor.close();
        }
        return imageInfo;
    }

    //保存图片
    public void saveBitmap(Bitmap bitmap) {

        if (bitmap == null) {
            return;
        }
        File f = new File(compressPath);
        // The old file is removed first, so a failed write leaves no file and uploadPhotos treats
        // the photo as unreadable.
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, this.quality, out);
            out.flush();
            out.close();
            if (!written) {
                f.delete();
            }
        } catch (FileNotFoundException e) {
            MJLogger.e("UpLoadPhotosTask", e);
            f.delete();
        } catch (IOException e) {
            MJLogger.e("UpLoadPhotosTask", e);
            f.delete();
        }
    }

}
