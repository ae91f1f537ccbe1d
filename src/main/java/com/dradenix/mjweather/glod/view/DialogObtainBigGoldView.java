/*
 * Builds the large-amount gold dialog on MJGoldBaseDialogView from lay_dialog_obtain_big_gold.
 * initViews binds the second, third and fourth Lottie layers, a cancel text and the button frame,
 * and the configure overrides point each layer at an asset folder and its data.json. It has no
 * first layer and no setData override, so the base class supplies all data handling. The configure
 * methods use fields that initViews sets, so it must run before them.
 */
package com.dradenix.mjweather.glod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import moji.com.mjgoldcoin.R;

/**
 * Description: 大额金币弹窗
 */

public class DialogObtainBigGoldView extends MJGoldBaseDialogView {

    public DialogObtainBigGoldView(Context context) {
        super(context);
    }


    /**
     * 第四层动画
     */
    @Override
    protected void configureFourthAnimation() {
        super.configureFourthAnimation();
        animViewFourth.setImageAssetsFolder("dialog_gold_bottom_animation/images");
        // super first, then the bottom asset pair shared with the other gold dialogs.
        animViewFourth.setAnimation("dialog_gold_bottom_animation/data.json");
    }

    @Override
    protected void configureThirdAnimation() {
        super.configureThirdAnimation();
        animViewThird.setImageAssetsFolder("dialog_gold_decorate_1_animation/images");
        // decorate_1 is loaded here, the same third-layer set most dialogs in this package use.
        animViewThird.setAnimation("dialog_gold_decorate_1_animation/data.json");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Children are attached directly to this view, so the lookups below search them right
        // away.
        inflate(getContext(), R.layout.lay_dialog_obtain_big_gold, this);

        animViewSecond = (LottieAnimationView) findViewById(R.id.obtain_big_gold_top_animation);
        animViewThird = (LottieAnimationView) findViewById(R.id.obtain_big_gold_decorate1_animation);
        animViewFourth = (LottieAnimationView) findViewById(R.id.obtain_big_gold_bottom_animation);

        // The cancel control is a TextView stored in tvClose rather than an ImageView in ivClose.
        tvClose = (TextView) findViewById(R.id.obtain_big_gold_cancel);
        layoutClose = (FrameLayout) findViewById(R.id.obtain_big_gold_btn);
    }

    @Override
    protected void configureSecondAnimation() {
        super.configureSecondAnimation();
        animViewSecond.setImageAssetsFolder("dialog_big_gold_top_animation/images");
        // The second layer uses the big-gold top animation shared with
        // DialogObtainBelow24HourGoldView.
        animViewSecond.setAnimation("dialog_big_gold_top_animation/data.json");
    }

    public DialogObtainBigGoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogObtainBigGoldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
