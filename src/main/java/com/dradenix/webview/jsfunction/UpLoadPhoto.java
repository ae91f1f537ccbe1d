/*
 * Lets a web page ask the user for photos through a small dialog, then uploads them in the
 * background. showPhotoDialog parses and stores the limit and compression values and shows a
 * dialog whose buttons route to onClick. One button starts the camera writing to a fixed temp
 * file, one opens a picker activity by class name, and one just closes the dialog. Results return
 * to the host activity's onActivityResult under the two request codes, and upLoad hands a list,
 * the stored percent and the listener to UpLoadPhotosTask. So showPhotoDialog and
 * setUpLoadListener need to run before upLoad.
 */
package com.dradenix.webview.jsfunction;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.webview.R;
import com.dradenix.webview.asytask.UpLoadPhotosTask;
import com.dradenix.webview.event.UpLoadListener;

import java.io.File;
import java.util.ArrayList;

public class UpLoadPhoto implements View.OnClickListener {

    /**
     * These request codes are passed to startActivityForResult, which lets the host activity tell
     * camera results apart from picker results.
     */
    public static final int REQUEST_CODE_INTENT_CAMERA = 456;
    public static final int SELECT_IMAGE = 567;
    /**
     * This one public file is reused for every capture, so each new photo replaces the last.
     */
    public String path;
    private Dialog photoDialog;
    private Activity activity;
    private int imageLimit;
    private int compressPercent;
    private UpLoadListener uploadListener;

    public UpLoadPhoto(Activity activities) {
        path = FilePathUtil.getDirTemp() + "camaer_js.jpg";
        activity = activities;
    }

    private void takePhoto() {
        // Without mounted external storage, only a toast is shown and no camera is started.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dir = new File(path);
            // The old file is deleted and the parent directories are created so that the camera
            // writes a fresh file at path.
            if (dir.exists()) {
                // delete prev
                dir.delete();
            }
            dir.getParentFile().mkdirs();
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            openCameraIntent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Uri fromFile = Uri.fromFile(dir);
            if (fromFile != null) {
                // EXTRA_OUTPUT asks the camera app to save the full image at path.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
            }
            if (activity != null) {
                activity.startActivityForResult(openCameraIntent, REQUEST_CODE_INTENT_CAMERA);
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.rc_nosdcardOrProtocted), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // resource ids may not be compile-time constants here, so no switch
        if (id == R.id.btn_take_photo) {
            if (photoDialog != null && photoDialog.isShowing()) {
                photoDialog.dismiss();
            }
            takePhoto();
        } else if (id == R.id.btn_local_photo) {
            if (photoDialog != null && photoDialog.isShowing()) {
                photoDialog.dismiss();
            }
            Intent intent = new Intent();
            // The picker is started by class name, so this depends on that activity existing in
            // the host app; image_limit passes on the parsed limit.
            intent.setComponent(new ComponentName(activity, "com.dradenix.mjweather.setting.activity.ChoicePhotosActivity"));
            intent.putExtra("image_limit", imageLimit);
            activity.startActivityForResult(intent, SELECT_IMAGE);
        } else if (id == R.id.dialog_cancle) {
            if (photoDialog != null && photoDialog.isShowing()) {
                photoDialog.dismiss();
            }
        }
    }

    public void setUpLoadListener(UpLoadListener upLoadListener) {
        this.uploadListener = upLoadListener;
    }

    public void showPhotoDialog(String limitStr, String percentStr) {
        // Parsing runs first: percentStr "0.8" gives compressPercent 80 after rounding, and
        // limitStr "9" gives imageLimit 9. A non-numeric string throws NumberFormatException
        // before any dialog is built.
        float compress = Float.valueOf(percentStr);
        compressPercent = Integer.valueOf(Math.round(compress * 100));
        imageLimit = Integer.valueOf(limitStr);
        View contentView = activity.getLayoutInflater().inflate(R.layout.web_dialog_photo,
                null);
        TextView mLocalPhoto = (TextView) contentView.findViewById(R.id.btn_local_photo);
        View mTakePhoto = contentView.findViewById(R.id.btn_take_photo);
        View dialogCancle = contentView.findViewById(R.id.dialog_cancle);
        mLocalPhoto.setOnClickListener(this);
        mTakePhoto.setOnClickListener(this);
        dialogCancle.setOnClickListener(this);
        photoDialog = new Dialog(activity, R.style.Common_dialog_windows);
        photoDialog.setContentView(contentView);
        photoDialog.setCanceledOnTouchOutside(true);
        LayoutParams params = photoDialog.getWindow().getAttributes();
        // The dialog is about 73.6% of the screen width, truncated to an int, so a 1000-pixel
        // screen gives 736.
        params.width = (int) (DeviceTool.getScreenWidth() * 0.7361111f);
        photoDialog.show();
    }


    public void upLoad(ArrayList<Long> list) {
        // This uses compressPercent from the last showPhotoDialog call, or 0 if there was none,
        // and whatever listener is set at that moment.
        UpLoadPhotosTask mUpLoadPhotos = new UpLoadPhotosTask(ThreadPriority.BACKGROUND, list,
                compressPercent, activity.getApplicationContext(), uploadListener);
        mUpLoadPhotos.execute(ThreadType.NORMAL_THREAD);
    }
}
