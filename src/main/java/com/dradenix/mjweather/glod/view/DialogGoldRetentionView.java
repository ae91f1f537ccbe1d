/*
 * Builds the unified gold retention dialog body on MJGoldBaseDialogView from
 * lay_dialog_gold_retention. initViews binds the second, third and fourth Lottie layers, a close
 * icon and a button frame; the matching configure overrides assign each layer its asset folder and
 * data.json. Unlike the other dialogs here, it neither binds animViewFirst nor overrides
 * configureFirstAnimation, so this class gives assets to three layers only. The configure methods
 * rely on fields set in initViews, which must therefore run before them.
 */
package com.dradenix.mjweather.glod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

import moji.com.mjgoldcoin.R;

/**
 * Description: 金币挽留的统一弹窗
 */

public class DialogGoldRetentionView extends MJGoldBaseDialogView {

    public DialogGoldRetentionView(Context context) {
        super(context);
    }

    /**
     * 第四层动画
     */
    @Override
    protected void configureFourthAnimation() {
        super.configureFourthAnimation();
        // Same bottom-layer asset pair as the other gold dialogs, so the button area animates the
        // same way across them.
        animViewFourth.setImageAssetsFolder("dialog_gold_bottom_animation/images");
        animViewFourth.setAnimation("dialog_gold_bottom_animation/data.json");
    }

    @Override
    protected void configureThirdAnimation() {
        super.configureThirdAnimation();
        // The third layer here loads decorate_2, where most other dialogs in this package load
        // decorate_1.
        animViewThird.setImageAssetsFolder("dialog_gold_decorate_2_animation/images");
        animViewThird.setAnimation("dialog_gold_decorate_2_animation/data.json");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Children are attached directly under this view, so findViewById right after inflation
        // finds them; the retention layout uses its own gold_retention_* ids.
        inflate(getContext(), R.layout.lay_dialog_gold_retention, this);
        animViewSecond = (LottieAnimationView) findViewById(R.id.gold_retention_top_animation);
        animViewThird = (LottieAnimationView) findViewById(R.id.gold_retention_decorate1_animation);
        animViewFourth = (LottieAnimationView) findViewById(R.id.gold_retention_btn_animation);
        ivClose = (ImageView) findViewById(R.id.gold_retention_close);
        layoutClose = (FrameLayout) findViewById(R.id.gold_retention_btn);
    }


    @Override
    protected void configureSecondAnimation() {
        super.configureSecondAnimation();
        // The second layer loads the dialog_gold_mjsister_animation asset pair; no other dialog
        // shown here uses it.
        animViewSecond.setImageAssetsFolder("dialog_gold_mjsister_animation/images");
        animViewSecond.setAnimation("dialog_gold_mjsister_animation/data.json");
    }

    public DialogGoldRetentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogGoldRetentionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
