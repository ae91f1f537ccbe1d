/*
 * Shows one image enlarged. The path comes from the "image_path" extra, the frame is sized to a
 * square as wide as the screen, and the image is loaded only when a non-empty path was given.
 */
package com.dradenix.mjweather.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradenix.base.MJActivity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.common.CommonUtil;
import com.dradenix.tool.DeviceTool;

/**
 * 放大好友头像页面
 */

public class BigFaceActivity extends MJActivity {
    private FrameLayout faceFrame;
    private ImageView faceImage;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_face);
        Intent intent = getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra("image_path");
        }
        initView();
    }

    private void initView() {
        faceFrame = findViewById(R.id.fl_face);
        // The cast requires the frame's parent to be a LinearLayout. Width and height both take
        // the screen width to form a square, and requestLayout applies the new size.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) faceFrame.getLayoutParams();
        params.width = DeviceTool.getScreenWidth();
        params.height = DeviceTool.getScreenWidth();
        faceFrame.requestLayout();
        faceImage = findViewById(R.id.iv_face);
        if (!TextUtils.isEmpty(imagePath)) {
            CommonUtil.loadImage(this, faceImage, imagePath);

        }
    }
}
