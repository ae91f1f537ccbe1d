/*
 * Shows the gold strategy screen: a background image and a login button under a default-styled
 * title bar. onCreate sets the layout, runs initViews, calls afterInitViews and logs a screen
 * exposure. initViews loads both images through Picasso with a transformation that shrinks images
 * wider than the background view to its width, keeping aspect ratio. Tapping the button logs a
 * click, then either shows a toast when the user is logged in or starts login. A main-thread
 * subscriber shows a toast when a LoginSuccessEvent arrives.
 */
package com.dradenix.mjweather.glod.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dradenix.account.data.AccountManager;
import com.dradenix.base.MJActivity;
import com.dradenix.bus.event.LoginSuccessEvent;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.StatisticsManager;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.DensityUtils;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.ToastUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import moji.com.mjgoldcoin.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 金币攻略
 */
public class GoldStrategyActivity extends MJActivity implements View.OnClickListener {
    private static final String TAG = GoldStrategyActivity.class.getSimpleName();

    private ImageView strategyButton;
    private ImageView bgImage;
    private MJTitleBar titleBar;


    private void initViews() {
        strategyButton = (ImageView) findViewById(R.id.gold_strategy_btn);
        // The activity itself handles the click; onClick filters by the button id.
        strategyButton.setOnClickListener(this);
        bgImage = (ImageView) findViewById(R.id.gold_strategy_bg);
        titleBar = (MJTitleBar) findViewById(R.id.title_layout);
        titleBar.applyDefaultStyle();

        // Both Picasso requests share this one transformation, so the button image is also scaled
        // against bgImage's width, not its own view's width.
        Transformation transformation = new Transformation() {
            @Override
            public String key() {
                // Picasso uses this key as part of the cache key for transformed results; it is a
                // fixed string, so it does not change with the view width.
                return "transformation desiredWidth";
            }

            @Override
            public Bitmap transform(Bitmap source) {
                // The width is read when Picasso transforms, which can be 0 if bgImage has not
                // been laid out yet.
                int targetWidth = bgImage.getWidth();

                if (source.getWidth() == 0) {
                    return source;
                }

                // Images no wider than the view are never enlarged; a 600-wide image in a 720-wide
                // view is returned as is.
                if (source.getWidth() < targetWidth) {
                    return source;
                }

                //图片宽于控件时，按控件宽度等比缩小
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                // Example: a 1080x1920 source and a 720-wide view give ratio about 1.778, so
                // targetHeight is 1280 and the image is scaled to 720x1280.
                int targetHeight = (int) (targetWidth * aspectRatio);
                // If the view width is 0, targetHeight is also 0, so this falls through and the
                // unscaled source is returned instead of creating a zero-size bitmap.
                if (targetHeight != 0 && targetWidth != 0) {
                    Bitmap result = Bitmap
                            .createScaledBitmap(source, targetWidth, targetHeight, false);
                    // A transformation that returns a new bitmap must recycle the input, while
                    // recycling the one being returned would break it; hence the identity check.
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                    return result;
                } else {
                    return source;
                }
            }
        };
        // Any failure while building or starting the Picasso requests is logged at debug level, so
        // the screen still opens without the images.
        try {
            RequestCreator bgCreator = Picasso.with(this).load(R.drawable.gold_strategy_bg);
            bgCreator.transform(transformation);
            bgCreator.into(bgImage);
            RequestCreator buttonCreator = Picasso.with(this).load(R.drawable.gold_strategy_btn);
            buttonCreator.transform(transformation);
            buttonCreator.into(strategyButton);
        } catch (Throwable throwable) {
            MJLogger.d(TAG, throwable);
        }
    }

    /**
     * Delivered on the main thread, so the toast can be shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLoginSuccess(LoginSuccessEvent event) {
        ToastUtils.showToast("登录成功");
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gold_strategy_btn) {
            // When DensityUtils.canClick() returns false the tap is ignored, before the click
            // event is logged.
            if (!DensityUtils.canClick()) {
                return;
            }
            // The click is logged whether or not the user is already logged in.
            StatisticsManager.getInstance().onEvent(EVENT_TAG.NEW_AD_COINEXPLAIN_LOGINBTN_CK);
            //点击登录按钮
            if (AccountManager.getInstance().isLogin()) {
                ToastUtils.showToast("已登录，快去领金币吧");
            } else {
                // The string "5" and the int 1 are passed to login as given; their meaning is
                // defined by AccountManager.
                AccountManager.getInstance().login(this, "5", 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_strategy_main);
        initViews();
        // initViews runs first, so afterInitViews sees the bound views and the started image
        // loads.
        afterInitViews();
        StatisticsManager.getInstance().onEvent(EVENT_TAG.NEW_AD_COINEXPLAIN_SW);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
