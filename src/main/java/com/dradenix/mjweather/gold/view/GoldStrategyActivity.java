/*
 * Screen showing a gold-coin strategy background and a login button, both loaded through Picasso
 * with one shared width-fitting transformation. Tapping the button, after a click throttle, logs a
 * statistics event and either toasts that the user is already logged in or opens the login screen;
 * a bus subscriber toasts when a login success event arrives. onCreate sets the layout before
 * initView, because initView looks up views that exist only after setContentView.
 */
package com.dradenix.mjweather.gold.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.base.MJActivity;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import moji.com.mjgoldcoin.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoldStrategyActivity extends MJActivity implements View.OnClickListener{
    private static final String TAG = GoldStrategyActivity.class.getSimpleName();
    private ImageView strategyButton;
    private ImageView bgImage;
    private MJTitleBar titleBar;

    /**
     * 初始化view
     */
    private void initView() {
        strategyButton = findViewById(R.id.gold_strategy_btn);
        strategyButton.setOnClickListener(this);
        bgImage = findViewById(R.id.gold_strategy_bg);

        titleBar = findViewById(R.id.title_layout);
        titleBar.setStatusBarMaskDefaultBgColor();
        // Scales each loaded bitmap down to the current width of bgImage, keeping its aspect
        // ratio. The same instance serves both images, so the button image is also fitted to the
        // background view's width. Example: bgImage 1080 px wide and a 1440x2560 source give ratio
        // 1.777..., target height 1920, result 1080x1920.
        Transformation transformation = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                int targetWidth = bgImage.getWidth();
                if (source.getWidth() == 0) {
                    return source;
                }
                //如果图片小于设置的宽度，则返回原图
                if (source.getWidth() < targetWidth) {
                    return source;
                } else {
                    //如果图片大小大于等于设置的宽度，则按照设置的宽度比例来缩放
                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    // If bgImage has not been measured yet, its width is 0, targetHeight becomes 0
                    // and the source comes back unscaled.
                    if (targetHeight != 0 && targetWidth != 0) {
                        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                        if (result != source) {
                            // Same bitmap is returned if sizes are the same
                            source.recycle();
                        }
                        return result;
                    } else {
                        return source;
                    }
                }
            }

            @Override
            public String key() {
                // Picasso includes this key in the cache key of the transformed result.
                return "transformation desiredWidth";
            }
        };
        // Catches Throwable so any failure while starting the image loads is only logged and the
        // screen carries on.
        try {
            Picasso.with(this).load(R.drawable.gold_strategy_bg).transform(transformation).into(bgImage);
            Picasso.with(this).load(R.drawable.gold_strategy_btn).transform(transformation).into(strategyButton);
        }catch (Throwable e){
            MJLogger.e(TAG, e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLoginSuccess(BusEventCommon.LoginSuccessEvent event) {
        ToastTool.showToast("登录成功");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.gold_strategy_btn) {
            // canClick throttles repeated taps; a rejected tap returns before the statistics event
            // is sent.
            if (!DeviceTool.canClick())
                return;
            EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_COINEXPLAIN_LOGINBTN_CK);
            boolean isLogin = AccountProvider.getInstance().isLogin();
            if (isLogin) {
                ToastTool.showToast("已登录，快去领金币吧");
            } else {
                AccountProvider.getInstance().openLoginActivity(this, "5", 1);
            }
        }

    }

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_strategy_main);
        initView();
        setStatusBarDarkText();
        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_COINEXPLAIN_SW);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
