/*
 * Builds the dialog shown after gold is received, on top of MJGoldBaseDialogView. initViews
 * inflates lay_dialog_gold_obtained and binds four Lottie layers plus several text views, a close
 * icon and a button frame into inherited fields. The four configure*Animation overrides each load
 * one layer from an asset folder and its data.json. They dereference fields that only initViews
 * assigns, so initViews has to run first. It loads the same animation assets and binds the same
 * view ids as DialogBigGoldObtainedView, with four more text views.
 */
package com.dradenix.mjweather.glod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import moji.com.mjgoldcoin.R;

/**
 * Description: 领取成功后的金币弹窗
 */

public class DialogGoldObtainedView extends MJGoldBaseDialogView {

    public DialogGoldObtainedView(Context context) {
        super(context);
    }

    /**
     * 第一层动效
     */
    @Override
    protected void configureFirstAnimation() {
        super.configureFirstAnimation();
        // super is called before the asset is set, so any base setup of this layer comes first;
        // folder and JSON share one asset directory so image references in the JSON resolve.
        animViewFirst.setImageAssetsFolder("gold_receiver_bg_animation/images");
        animViewFirst.setAnimation("gold_receiver_bg_animation/data.json");
    }

    /**
     * 第四层动画
     */
    @Override
    protected void configureFourthAnimation() {
        super.configureFourthAnimation();
        animViewFourth.setImageAssetsFolder("dialog_gold_bottom_animation/images");
        animViewFourth.setAnimation("dialog_gold_bottom_animation/data.json");
    }

    @Override
    protected void configureThirdAnimation() {
        super.configureThirdAnimation();
        // The third layer uses the decorate_1 asset set, as most dialogs in this package do.
        animViewThird.setImageAssetsFolder("dialog_gold_decorate_1_animation/images");
        animViewThird.setAnimation("dialog_gold_decorate_1_animation/data.json");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout is attached with this view as its root, so the lookups below search the
        // freshly inflated children.
        inflate(getContext(), R.layout.lay_dialog_gold_obtained, this);
        animViewFirst = (LottieAnimationView) findViewById(R.id.obtain_gold_result_bg_animatoin);
        animViewFourth = (LottieAnimationView) findViewById(R.id.obtain_gold_animation_btn);
        animViewSecond = (LottieAnimationView) findViewById(R.id.obtain_gold_result_top_animation);
        animViewThird = (LottieAnimationView) findViewById(R.id.obtain_gold_result_decorate1_animation);
        tvGoldNum = (TextView) findViewById(R.id.obtain_glod_title_num);
        ivClose = (ImageView) findViewById(R.id.obtain_glod_result_close);
        layoutClose = (FrameLayout) findViewById(R.id.obtain_double_gold_btn);
        // Beyond the views shared with DialogBigGoldObtainedView, this layout also supplies
        // button, subtitle, description and tip text views, which become available to the base
        // class through these inherited fields.
        tvBtn = (TextView) findViewById(R.id.tv_btn_gold_dialog);
        tvSubtitle = (TextView) findViewById(R.id.obtain_gold_title_hint_top);
        tvDesc = (TextView) findViewById(R.id.obtain_glod_title_get);
        tvTip = (TextView) findViewById(R.id.obtain_glod_title_gold);
    }

    @Override
    protected void configureSecondAnimation() {
        super.configureSecondAnimation();
        // The second layer loads the marking animation pair used by the other obtained and reward
        // dialogs.
        animViewSecond.setImageAssetsFolder("dialog_gold_marking_animation/images");
        animViewSecond.setAnimation("dialog_gold_marking_animation/data.json");
    }

    public DialogGoldObtainedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogGoldObtainedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
