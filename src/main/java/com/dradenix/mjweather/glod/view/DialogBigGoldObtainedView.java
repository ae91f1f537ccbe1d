/*
 * Builds a gold-obtained dialog body on top of MJGoldBaseDialogView from the
 * lay_dialog_big_gold_obtained layout. initViews inflates the layout into this view and binds four
 * Lottie layers, the gold-count text, a close icon and a button frame to fields inherited from the
 * base class. Each configure*Animation override then points one layer at an asset folder and its
 * data.json. The configure methods dereference those fields, so initViews must have run before any
 * of them.
 */
package com.dradenix.mjweather.glod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import moji.com.mjgoldcoin.R;

public class DialogBigGoldObtainedView extends MJGoldBaseDialogView {

    public DialogBigGoldObtainedView(Context context) {
        super(context);

    }

    /**
     * 第一层动效
     */
    @Override
    protected void configureFirstAnimation() {
        super.configureFirstAnimation();
        // The image folder and the JSON come from the same asset directory, so images the JSON
        // refers to are resolved next to it; super runs first, so anything the base does to this
        // layer happens before the asset is set.
        animViewFirst.setImageAssetsFolder("gold_receiver_bg_animation/images");
        animViewFirst.setAnimation("gold_receiver_bg_animation/data.json");
    }

    /**
     * 第四层动画
     */
    @Override
    protected void configureFourthAnimation() {
        super.configureFourthAnimation();
        // Uses the same bottom-layer asset pair as the other gold dialogs in this package.
        animViewFourth.setImageAssetsFolder("dialog_gold_bottom_animation/images");
        animViewFourth.setAnimation("dialog_gold_bottom_animation/data.json");
    }

    @Override
    protected void configureThirdAnimation() {
        super.configureThirdAnimation();
        animViewThird.setImageAssetsFolder("dialog_gold_decorate_1_animation/images");
        animViewThird.setAnimation("dialog_gold_decorate_1_animation/data.json");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflating with this view as root attaches the layout's children directly to it, which is
        // why the findViewById calls below can find them at once.
        inflate(getContext(), R.layout.lay_dialog_big_gold_obtained, this);
        // These ids must exist in lay_dialog_big_gold_obtained; a missing id leaves the field null
        // and the matching configure method would then fail.
        animViewFirst = (LottieAnimationView) findViewById(R.id.obtain_gold_result_bg_animatoin);
        animViewFourth = (LottieAnimationView) findViewById(R.id.obtain_gold_animation_btn);
        animViewSecond = (LottieAnimationView) findViewById(R.id.obtain_gold_result_top_animation);
        animViewThird = (LottieAnimationView) findViewById(R.id.obtain_gold_result_decorate1_animation);
        tvGoldNum = (TextView) findViewById(R.id.obtain_glod_title_num);
        ivClose = (ImageView) findViewById(R.id.obtain_glod_result_close);
        // layoutClose is filled from the frame with id obtain_double_gold_btn, not from a separate
        // close view.
        layoutClose = (FrameLayout) findViewById(R.id.obtain_double_gold_btn);
    }

    @Override
    protected void configureSecondAnimation() {
        super.configureSecondAnimation();
        animViewSecond.setImageAssetsFolder("dialog_gold_marking_animation/images");
        animViewSecond.setAnimation("dialog_gold_marking_animation/data.json");
    }

    public DialogBigGoldObtainedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogBigGoldObtainedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
