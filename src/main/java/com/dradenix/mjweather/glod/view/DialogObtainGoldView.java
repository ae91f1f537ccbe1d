/*
 * Builds the ordinary gold reward dialog on MJGoldBaseDialogView from lay_dialog_obtain_gold.
 * initViews binds four Lottie layers plus the button text, gold count, close icon, button frame
 * and subtitle. The configure overrides give each layer an asset folder and data.json, and setData
 * writes a fixed good-luck subtitle after the base class has handled the response. Both the
 * configure methods and setData rely on fields that initViews assigns, so initViews must come
 * first.
 */
package com.dradenix.mjweather.glod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenix.http.glodcoin.bean.GoldReceiveDataResp;

import moji.com.mjgoldcoin.R;

/**
 * 普通金币奖励弹窗视图
 */

public class DialogObtainGoldView extends MJGoldBaseDialogView {

    public DialogObtainGoldView(Context context) {
        super(context);
    }

    /**
     * 第一层动效
     */
    @Override
    protected void configureFirstAnimation() {
        super.configureFirstAnimation();
        // super runs before the asset is set; the folder and JSON share a directory so the
        // animation's images resolve.
        animViewFirst.setImageAssetsFolder("gold_receiver_bg_animation/images");
        animViewFirst.setAnimation("gold_receiver_bg_animation/data.json");
    }

    /**
     * 第四层动画
     */
    @Override
    protected void configureFourthAnimation() {
        super.configureFourthAnimation();
        // Bottom layer with the same asset pair as the other gold dialogs.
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
        // It inflates with the same view ids as DialogGoldRewardedView but binds tvSubtitle from
        // obtain_gold_title_hint_top instead of a title view.
        inflate(getContext(), R.layout.lay_dialog_obtain_gold, this);
        animViewFirst = (LottieAnimationView) findViewById(R.id.obtain_gold_bg_animation);
        animViewSecond = (LottieAnimationView) findViewById(R.id.obtain_gold_top_animation);
        animViewThird = (LottieAnimationView) findViewById(R.id.obtain_gold_decorate1);
        animViewFourth = (LottieAnimationView) findViewById(R.id.obtain_gold_animation_btn);
        tvBtn = (TextView) findViewById(R.id.tv_btn_gold_dialog);
        tvGoldNum = (TextView) findViewById(R.id.obtain_glod_title_num);
        ivClose = (ImageView) findViewById(R.id.obtain_glod_close);
        layoutClose = (FrameLayout) findViewById(R.id.obtain_double_gold_btn);
        // tvSubtitle has to be bound because setData writes to it.
        tvSubtitle = (TextView) findViewById(R.id.obtain_gold_title_hint_top);
    }

    @Override
    protected void configureSecondAnimation() {
        super.configureSecondAnimation();
        animViewSecond.setImageAssetsFolder("dialog_gold_marking_animation/images");
        animViewSecond.setAnimation("dialog_gold_marking_animation/data.json");
    }

    /**
     * 设置字段
     */
    @Override
    public void setData(GoldReceiveDataResp resp) {
        super.setData(resp);
        // This runs after super.setData, so the fixed good-luck text replaces anything the base
        // wrote to the subtitle; it does not depend on resp.
        tvSubtitle.setText(R.string.mj_gold_good_luck);
    }

    public DialogObtainGoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogObtainGoldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
