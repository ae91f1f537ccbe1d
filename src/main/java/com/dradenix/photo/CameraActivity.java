/*
 * Runs a full-screen camera that captures a photo, crops it to a square frame and saves it for the
 * caller. The shoot button shows a loading dialog and takes a picture. processTask then decodes a
 * down-sampled bitmap, turns it upright from its Exif orientation and trims it to the screen's
 * aspect ratio. showCropResult displays it, cuts cropRect out of the rendered preview, rotates it
 * by the last device orientation and saves it to CAMERA_CROP_PATH and the gallery.
 * CameraResultActivity previews that file, and confirming it finishes this activity with
 * RESULT_OK; touches drive tap-to-focus and pinch zoom.
 */
package com.dradenix.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.base.MJActivity;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogLoadingControl;
import com.dradenix.photo.cameraview.CameraView;
import com.dradenix.photo.model.Exif;
import com.dradenix.photo.model.Param;
import com.dradenix.photo.utils.BitmapTool;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机自定义裁剪
 */
public class CameraActivity extends MJActivity implements View.OnClickListener {
    /**
     * A single fixed file that CameraResultActivity reads back, so each capture overwrites the
     * last.
     */
    public static final String CAMERA_CROP_PATH = FilePathUtil.getRootMojiPath() + File.separator + "camera_crop.jpg";
    public static final String PARAMS = "params";
    public static final int REQUEST_CODE = 233;
    private static final String TAG = "CameraActivity";
    private CameraView cameraView;
    private View shootButton;
    private ImageView previewImage;
    /**
     * Last measured distance between two fingers; each move compares against it to decide a zoom
     * step.
     */
    private float pinchDistance = 1;
    /**
     * Written on the IO thread by processTask and read on the main thread by showCropResult after
     * the task finishes.
     */
    private Bitmap croppedBitmap;
    /**
     * Square crop frame in preview-view pixels, set in onCreate.
     */
    private Rect cropRect;
    private CameraView.Callback cameraCallback;
    private MJDialog loadingDialog;
    private MJAsyncTask saveTask;
    private MJAsyncTask processTask;
    /**
     * Read once in onCreate. Used as the decode target, as the crop aspect ratio, and to map
     * touches into focus coordinates.
     */
    private int screenWidth, screenHeight;
    private View cancelButton;
    private OrientationEventListener orientationListener;
    /**
     * Device rotation snapped to 0, 90, 180 or 270 by the orientation listener; the saved crop is
     * rotated by it.
     */
    private int orientation;

    /**
     * Must run after onCreate has found the views, because it registers listeners on them.
     */
    private void initData() {
        cameraCallback = new CameraView.Callback() {
            @Override
            public void onCameraOpened(CameraView cameraView) {
                MJLogger.d(TAG, "onCameraOpened");
            }

            @Override
            public void onCameraClosed(CameraView cameraView) {
                MJLogger.d(TAG, "onCameraClosed");
            }

            @Override
            public void onPictureTaken(CameraView cameraView, final byte[] data) {

                // Decoding and cropping run on an IO thread. The reference is kept so onDestroy
                // can cancel a running task.
                processTask = new MJAsyncTask<Void, Void, Boolean>(ThreadPriority.BACKGROUND) {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        if (isCancelled()) {
                            return false;
                        }
                        // Stops the preview once the picture arrives; onResume starts it again
                        // when this activity returns from the result page.
                        CameraActivity.this.cameraView.stop();
                        int orientation = Exif.getOrientation(data);
                        // Decodes at a sample size chosen to be near the screen size, which limits
                        // memory.
                        Bitmap bitmap = getFitSampleBitmap(data, screenWidth, screenHeight);
                        bitmap = rotateBitmap(bitmap, orientation);
                        try {
                            float bitmapWidth = bitmap.getWidth();
                            float bitmapheight = bitmap.getHeight();
                            float scael = 0f;
                            float rectWidth = 0f, rectHeight = 0f;
                            float bitmapRatio = bitmapWidth / bitmapheight;
                            float screenRatio = (float) screenWidth / screenHeight;
                            // Cuts the largest region with the screen's aspect ratio, starting at
                            // the top-left corner. Example: a 3000x4000 bitmap on a 1080x1920
                            // screen gives 0.75 > 0.5625, so scale = 4000/1920 ≈ 2.083 and the
                            // region is 2250x4000. A bitmap narrower than the screen ratio keeps
                            // its full width, and its height is cut at the bottom instead.
                            if (bitmapRatio > screenRatio) {
                                scael = bitmapheight / screenHeight;
                                rectWidth = scael * screenWidth;
                                rectHeight = bitmapheight;
                            } else {
                                scael = bitmapWidth / screenWidth;
                                rectHeight = scael * screenHeight;
                                rectWidth = bitmapWidth;
                            }
                            croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) rectWidth, (int) rectHeight);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception here returns false, which onPostExecute turns into
                            // RESULT_FAIL and finishes.
                            return false;
                        }
                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean ret) {
                        super.onPostExecute(ret);
                        // On success the dialog stays up; saveTask dismisses it later.
                        if (ret) {
                            showCropResult();
                        } else {
                            loadingDialog.dismiss();
                            setResult(PhotoCameraImpl.RESULT_FAIL);
                            finish();
                        }
                    }
                }.execute(ThreadType.IO_THREAD);
            }
        };
        cameraView.addCallback(cameraCallback);
        this.shootButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    /**
     * Compute the rect of focus area on the screen
     *
     * @param x      touch point's x
     * @param y      touch point's y
     * @param factor factor of area
     * @param width  screen width
     * @param height screen height
     * @return Rect range in [-1000, 1000] for Camera.Area
     */
    private static Rect computeFocusRect(float x, float y, float factor, int width, int height) {
        // Camera.Area uses a -1000..1000 grid, so the touch is mapped linearly: x=540 on a
        // 1080-wide screen gives centerX 0, and x=0 gives -1000. The 300-unit box, scaled by
        // factor, is clamped edge by edge. At x=0 it spans -1000..-850 rather than running past
        // the edge.
        int areaSize = Float.valueOf(300 * factor).intValue();
        int centerX = (int) (x / width * 2000 - 1000);
        int centerY = (int) (y / height * 2000 - 1000);
        int halfAreaSize = areaSize / 2;
        RectF rect = new RectF(clamp(centerX - halfAreaSize, -1000, 1000),
                clamp(centerY - halfAreaSize, -1000, 1000),
                clamp(centerX + halfAreaSize, -1000, 1000),
                clamp(centerY + halfAreaSize, -1000, 1000));
        return new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
    }

    /**
     * Restrict x to the range [min, max].
     */
    private static int clamp(int x, int min, int max) {
        if (x > max) return max;
        if (x < min) return min;
        return x;
    }

    /**
     * Cuts cropRect out of what previewImage actually renders, so the crop matches the frame seen
     * on screen rather than raw bitmap pixels. If the rect does not fit inside the rendered cache,
     * the whole cache bitmap is returned uncropped and the cache is kept.
     */
    private Bitmap getCropBitmap() {
        previewImage.setDrawingCacheEnabled(true);
        previewImage.buildDrawingCache();
        Bitmap croppedBitmap = previewImage.getDrawingCache();
        if (cropRect.left + cropRect.width() <= croppedBitmap.getWidth()
                && cropRect.top + cropRect.height() <= croppedBitmap.getHeight()) {
            croppedBitmap = Bitmap.createBitmap(croppedBitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
            previewImage.destroyDrawingCache();
        }
        return croppedBitmap;
    }

    /**
     * Determine the space between the first two fingers
     */
    private static float getPointerDistance(MotionEvent event) {
        // Only pointers 0 and 1 are used, so the event must carry at least two pointers.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Focus a camera on area on a screen which is corresponding to the touch position
     *
     * @param event the touch event on the SurfaceView
     * @param camera the camera which will be focused
     */
    private void focusOnTouch(MotionEvent event, Camera camera) {
        // The screen size serves as the view size when mapping the touch point to focus
        // coordinates.
        final int width = screenWidth;
        final int height = screenHeight;
        Rect focusRect = CameraActivity.computeFocusRect(
                event.getX(), event.getY(),
                1.0f, width, height);
        // Cancels any focus in progress so the new area takes effect.
        camera.cancelAutoFocus();
        Camera.Parameters params = camera.getParameters();
        // On devices without focus-area support, autoFocus still runs, just without the touched
        // area.
        if (params.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> areas = new ArrayList<>();
            // 800 is the area weight, within the 1..1000 range Camera.Area accepts.
            areas.add(new Camera.Area(focusRect, 800));
            params.setFocusAreas(areas);
        } else {
            MJLogger.i(TAG, "focus areas not supported");
        }
        // restore the previous focus mode once auto focus has finished
        final String focusMode = params.getFocusMode();
        camera.setParameters(params);
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                Camera.Parameters params = camera.getParameters();
                params.setFocusMode(focusMode);
                camera.setParameters(params);
            }
        });
    }

    /**
     * The result comes back to the caller's onActivityResult under requestCode. onCreate reads
     * params back with getSerializableExtra.
     */
    public static void start(Activity activity, int requestCode, Param params) {
        final Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(PARAMS,params);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Adjust zoom ratio of camera according to whether zoom in or zoom out.
     *
     * @param zoomIn     whether zoom in or zoom out
     * @param camera     which camera take effect
     */
    private void adjustZoom(boolean zoomIn, Camera camera) {
        // Moves one zoom step per call and stays within 0..getMaxZoom. At either end, the
        // unchanged value is written back.
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            int maxRatio = parameters.getMaxZoom();
            int numberOfRatio = parameters.getZoom();
            if (zoomIn && numberOfRatio < maxRatio) {
                numberOfRatio += 1; // Add current step
            } else if (!zoomIn && numberOfRatio > 0) {
                numberOfRatio -= 1; // Decrease current step
            }
            parameters.setZoom(numberOfRatio);
            camera.setParameters(parameters);
        } else {
            MJLogger.i(TAG, "zoom not supported");
        }
    }

    /**
     * Runs on the main thread. Setting the bitmap first means getCropBitmap's drawing cache
     * captures the new image.
     */
    private void showCropResult() {
        previewImage.setImageBitmap(croppedBitmap);
        final Bitmap cropBitmap = getCropBitmap();
        saveTask = new MJAsyncTask<Void, Void, Boolean>(ThreadPriority.BACKGROUND) {
            @Override
            protected Boolean doInBackground(Void... params) {
                if (isCancelled()) {
                    return false;
                }
                // Rotates by the snapped device orientation the listener last reported.
                Bitmap rotatedBitmap = rotateBitmap(cropBitmap, orientation);
                String targetPath = CAMERA_CROP_PATH;
                // The file save decides the return value, but only if the gallery copy below also
                // succeeds; any exception there returns false.
                boolean saveCroped = BitmapTool.saveBitmap(rotatedBitmap, targetPath);
                InputStream in = null;
                OutputStream out = null;
                try {
                    ContentResolver resolver = CameraActivity.this.getContentResolver();
                    ContentValues values = new ContentValues();
                    String mimetType = "image/jpeg";
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimetType);
                    // MediaStore date columns hold seconds, hence the division by 1000.
                    long time = System.currentTimeMillis() / 1000;
                    values.put(MediaStore.Images.ImageColumns.DATE_ADDED, time);
                    values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, time);
                    // Inserts an empty gallery entry, then the loop copies the saved JPEG into it
                    // in 4 KB chunks.
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    out = resolver.openOutputStream(uri);
                    in = new FileInputStream(targetPath);
                    byte[] buffer = new byte[4096];
                    int len = -1;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                } catch (Throwable t) {
                    MJLogger.e(TAG, t);
                    return false;
                } finally {
                    // Each stream is closed in its own try, so a failed close of one does not skip
                    // the other.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            MJLogger.e(TAG, e);
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e2) {
                            MJLogger.e(TAG, e2);
                        }

                    }
                }
                MJLogger.d(TAG, "saveOrigin");
                return saveCroped;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Dismisses the dialog that onClick showed, whichever way the save ends.
                loadingDialog.dismiss();
                if (result) {
                    // 36 equals CameraResultActivity.REQ_CODE and is the code onActivityResult
                    // checks.
                    CameraResultActivity.start(CameraActivity.this, 36);
                } else {
                    setResult(PhotoCameraImpl.RESULT_FAIL);
                    finish();
                }
            }
        }.execute(ThreadType.IO_THREAD);
    }

    /**
     * Returns a new filtered bitmap. Turning by 90 or 270 swaps its width and height.
     */
    private Bitmap rotateBitmap(Bitmap bm, int orientation) {
        Matrix matrix = new Matrix();
        int width = bm.getWidth();
        int height = bm.getHeight();
        matrix.setRotate(orientation);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * 计算图片最优压缩率
     */
    public int getFitInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        // For a landscape image, the requested sides are swapped so both are compared in the same
        // orientation. Example: 4000x3000 against 1080x1920 becomes 1920x1080, giving scales 2.083
        // and 2.778; the smaller rounds to 2. Only images larger than the request get more than 1,
        // and a scale under 1.5 still rounds to 1.
        int width = options.outWidth;
        int height = options.outHeight;
        if (width > height) {
            int tmpValue = reqWidth;
            reqWidth = reqHeight;
            reqHeight = tmpValue;
        }
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            //求出缩放比例
            final float widthScale = ((float) width) / reqWidth;
            final float heightScale = ((float) height) / reqHeight;
            inSampleSize = Math.round(Math.min(widthScale, heightScale));
        }
        return inSampleSize;
    }

    /**
     * 获取最合适的压缩图片
     */
    public Bitmap getFitSampleBitmap(byte[] buffer, int width, int height) {
        // Decodes in two passes: the first only reads dimensions into options, and the second
        // decodes pixels at the computed sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
        options.inSampleSize = getFitInSampleSize(width, height, options);
        //图片解码
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理保存 预览图片结果
        if (requestCode == 36) {
            // On confirm, this activity finishes with RESULT_OK. On cancel, it sets RESULT_CANCEL
            // but stays open, and onResume restarts the camera for another shot.
            setResult(resultCode == Activity.RESULT_OK ? Activity.RESULT_OK : PhotoCameraImpl.RESULT_CANCEL);
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_cancel) {
            finish();
        } else if (id == R.id.action) {
            // The dialog is dismissed by processTask on failure, or by saveTask after saving.
            loadingDialog = new MJDialogLoadingControl.Builder(this)//
                    .loadingMsg("图片处理中...")//
                    .cancelable(true)//
                    .canceledOnTouchOutside(false)//
                    .build();
            loadingDialog.show();
            // The captured data arrives in cameraCallback.onPictureTaken.
            cameraView.takePicture();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate and setContentView build the window
        // content.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        cameraView = (CameraView) findViewById(R.id.surface);
        shootButton = findViewById(R.id.action);
        cancelButton= findViewById(R.id.camera_cancel);
        screenWidth = DeviceTool.getScreenWidth();
        screenHeight = DeviceTool.getScreenHeight();
        //初始化预览、截取图片区域
        previewImage = (ImageView) findViewById(R.id.holder);
        cameraView.getCamera();
        // The frame is a square inset by margin on both sides. With screenWidth 1080 and margin
        // 60, clipSize is 960, so the rect spans x 60..1020 and y top..top+960.
        float top = (int) DeviceTool.getDeminVal(R.dimen.clip_top);
        float margin = DeviceTool.getDeminVal(R.dimen.camera_margin) + DeviceTool.dp2px(4.0F);
        float clipSize = screenWidth - 2.0F * margin;
        cropRect=new Rect();
        cropRect.set((int) margin, (int) top, (int) (margin + clipSize), (int) (top + clipSize));
        initData();
        Intent intent = getIntent();
        Param params= intent==null ? null : (Param)intent.getSerializableExtra(PARAMS);
        if(params!=null){
            List<String> list=params.focus_list;
            // Picks one tip by the current time modulo the list size, so launches can show
            // different entries.
            if(list!=null && !list.isEmpty()){
                ((TextView) findViewById(R.id.tips)).setText(list.get((int)(System.currentTimeMillis()%list.size())));
            }
        }
        orientationListener=new OrientationEventListener(this,SensorManager.SENSOR_DELAY_NORMAL){
            @Override
            public void onOrientationChanged(int orientation) {
                // -1 is reported when the angle is unknown, such as when the device lies flat; it
                // is treated as 0.
                if (orientation == -1){
                    CameraActivity.this.orientation=0;
                    return;
                }
                // Readings outside these bands, such as 45, leave the previous value, so the
                // stored angle switches only near the four positions. The 270 band (260..290) is
                // wider than the others.
                if (orientation > 350 || orientation < 10) { //0度
                    CameraActivity.this.orientation=0;
                } else if (orientation > 80 && orientation < 100) { //90度
                    CameraActivity.this.orientation=90;
                } else if (orientation > 170 && orientation < 190) { //180度
                    CameraActivity.this.orientation=180;
                } else if (orientation > 260 && orientation < 290) { //270度
                    CameraActivity.this.orientation=270;
                }
                MJLogger.d("tes", "Orientation changed to "+orientation);
            }

        };
    }

    @Override
    protected void onDestroy() {
        // Releases the camera and removes the picture callback before the activity goes away.
        if (cameraView != null && cameraCallback != null) {
            if (cameraView.getCamera() != null) {
                cameraView.getCamera().release();
            }
            cameraView.removeCallback(cameraCallback);
            cameraCallback = null;
        }
        // Only tasks still running are cancelled; finished tasks are left alone.
        if (processTask != null && !processTask.isCancelled() && processTask.getStatus() == MJAsyncTask.Status.RUNNING) {
            processTask.cancel(true);
            processTask = null;
        }
        if (saveTask != null && !saveTask.isCancelled() && saveTask.getStatus() == MJAsyncTask.Status.RUNNING) {
            saveTask.cancel(true);
            saveTask = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, which restarts both the camera and the orientation listener.
        cameraView.stop();
        orientationListener.disable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.start();
        orientationListener.enable();
    }

    /**
     * 当有多个手指按下则自动触发对焦拉进、拉远 拍出缩放的效果
     * 当只有一个手指按下则触发对焦
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Camera camera = cameraView.getCamera();
        if (camera == null) {
            return super.onTouchEvent(event);
        }

        // One finger refocuses on every event it delivers, moves included; two or more fingers
        // zoom.
        if (event.getPointerCount() == 1) {
            focusOnTouch(event, camera);
        } else {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The second finger's arrival sets the baseline distance.
                    pinchDistance = CameraActivity.getPointerDistance(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentDistance = CameraActivity.getPointerDistance(event);
                    // Changes under 10 px are ignored and keep the old baseline, so slow pinches
                    // build up until they cross the threshold. Each larger change moves the zoom
                    // one step and becomes the new baseline.
                    if (Math.abs(currentDistance - pinchDistance) < 10) {
                        // less than the threshold of zoom, ignore
                        break;
                    } else if (currentDistance > pinchDistance) {
                        adjustZoom(true, camera);
                    } else if (currentDistance < pinchDistance) {
                        adjustZoom(false, camera);
                    }
                    pinchDistance = currentDistance;
                    break;
                default:
                    break;
            }
        }
        // Touches are consumed whenever a camera exists.
        return true;
    }

}
