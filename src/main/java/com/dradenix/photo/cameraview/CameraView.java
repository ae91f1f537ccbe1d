/*
 * Keeps one camera bound to a SurfaceView that fills the frame. Camera and surface come up
 * independently, so start() and surfaceCreated() each start the preview only if the other is
 * ready. surfaceDestroyed() stops the preview but keeps the camera open. Callbacks hear each event
 * over a copy of the list, so a callback may add or remove callbacks; onCameraClosed is posted
 * rather than run inside stop().
 */
package com.dradenix.photo.cameraview;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Back-camera preview (android.hardware.Camera) in a SurfaceView. start() opens the camera and
 * shows the preview, stop() releases it, takePicture() hands the JPEG bytes to the callbacks.
 */
@SuppressWarnings("deprecation")
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "CameraView";

    /**
     * Callbacks run on the main thread.
     */
    public abstract static class Callback {

        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private final SurfaceView surfaceView;
    private final List<Callback> callbacks = new ArrayList<Callback>();
    private Camera camera;
    /**
     * Set while the surface exists; together with camera it decides who starts the preview, since
     * setPreviewDisplay needs a live surface.
     */
    private boolean surfaceReady;
    /**
     * Blocks a second capture until the JPEG callback arrives; it is cleared there, when
     * takePicture throws, and by stop(), whose released camera will never call back.
     */
    private boolean takingPicture;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
    }

    /**
     * The open camera, or null before start() and after stop().
     */
    public Camera getCamera() {
        return camera;
    }

    public void addCallback(Callback callback) {
        // Null and a callback already in the list are ignored, so each callback hears every event
        // at most once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void start() {
        // A second start() while the camera is open does nothing and fires no second
        // onCameraOpened.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(findBackCamera());
        } catch (RuntimeException e) {
            MJLogger.e(TAG, e);
            camera = null;
        }
        if (camera == null) {
            return;
        }
        // Turns the preview a quarter turn clockwise for a portrait screen; this call rotates only
        // the preview, not the bytes of the saved JPEG.
        camera.setDisplayOrientation(90);
        if (surfaceReady) {
            startPreview();
        }
        for (Callback callback : new ArrayList<Callback>(callbacks)) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
            camera.release();
        } catch (RuntimeException e) {
            MJLogger.e(TAG, e);
        }
        // Cleared even when release threw, so a later start() opens the camera afresh.
        camera = null;
        takingPicture = false;
        post(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : new ArrayList<Callback>(callbacks)) {
                    callback.onCameraClosed(CameraView.this);
                }
            }
        });
    }

    public void takePicture() {
        if (camera == null || takingPicture) {
            return;
        }
        takingPicture = true;
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    takingPicture = false;
                    for (Callback callback : new ArrayList<Callback>(callbacks)) {
                        callback.onPictureTaken(CameraView.this, data);
                    }
                }
            });
        } catch (RuntimeException e) {
            takingPicture = false;
            MJLogger.e(TAG, e);
        }
    }

    private static int findBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        // With no back-facing camera it falls back to id 0, whatever that camera faces.
        return 0;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            // A size or format change restarts the preview on the same holder; a failing
            // stopPreview is ignored because the preview may not have been running.
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open; surfaceCreated restarts the preview on the new surface.
        surfaceReady = false;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
        }
    }
}
