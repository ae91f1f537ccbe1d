/*
 * Shows the crop that CameraActivity saved at CAMERA_CROP_PATH and lets the user confirm or cancel
 * it. Confirm sets RESULT_OK before finishing. Cancel finishes with the default result, and
 * CameraActivity answers that by staying open for another shot.
 */
package com.dradenix.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dradenix.base.MJActivity;

/**
 * 相机结果预览页
 */
public class CameraResultActivity extends MJActivity implements View.OnClickListener {
    /**
     * Equals the 36 that CameraActivity passes to start and checks in onActivityResult.
     */
    public static final int REQ_CODE = 36;
    private ImageView resultImage;

    private View confirmButton;
    private View cancelButton;

    private void initData() {
        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        // Decodes the saved file at full size when the page opens.
        resultImage.setImageBitmap(BitmapFactory.decodeFile(CameraActivity.CAMERA_CROP_PATH));
    }

    public static void start(Activity activity, int reqCode) {
        activity.startActivityForResult(new Intent(activity, CameraResultActivity.class), reqCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action) {
            this.setResult(Activity.RESULT_OK);
        }
        // Every click finishes the page; only the confirm button sets a result first.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_result);
        this.confirmButton = findViewById(R.id.action);
        this.cancelButton = findViewById(R.id.camera_cancel);
        this.resultImage = (ImageView) findViewById(R.id.img);
        initData();
    }
}
