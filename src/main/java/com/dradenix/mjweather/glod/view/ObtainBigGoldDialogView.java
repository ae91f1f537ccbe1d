/*
 * Big-gold variant of the gold dialog. initViews inflates its own layout into this view and binds
 * the inherited top, decorate and bottom Lottie views, the button container, and a text cancel
 * view in place of a close image. Each setup override runs the base setup first, then loads an
 * animation from an asset directory, pairing that directory's images folder with its data.json.
 * The overrides use fields that initViews assigns.
 */
package com.dradenix.mjweather.glod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenix.mjweather.R;

public class ObtainBigGoldDialogView extends MJGoldBaseDialogView {

    public ObtainBigGoldDialogView(Context context) {
        super(context);
    }

    public ObtainBigGoldDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObtainBigGoldDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupBottomAnimation() {
        super.setupBottomAnimation();
        bottomAnimation.setImageAssetsFolder("dialog_gold_bottom_animation/images");
        bottomAnimation.setAnimation("dialog_gold_bottom_animation/data.json");
    }

    @Override
    protected void setupDecorateAnimation() {
        super.setupDecorateAnimation();
        // ObtainGoldDialogView and ObtainGoldResultDialogView use the same decorate_1 assets, so
        // changing this folder changes those dialogs too.
        decorateAnimation.setImageAssetsFolder("dialog_gold_decorate_1_animation/images");
        decorateAnimation.setAnimation("dialog_gold_decorate_1_animation/data.json");
    }

    @Override
    protected void initViews() {
        super.initViews();
        RelativeLayout.inflate(getContext(), R.layout.layout_obtain_big_gold_dialong_view, this);
        topAnimation = (LottieAnimationView) findViewById(R.id.obtain_big_gold_top_animation);
        decorateAnimation = (LottieAnimationView) findViewById(R.id.obtain_big_gold_decorate1_animation);
        bottomAnimation = (LottieAnimationView) findViewById(R.id.obtain_big_gold_bottom_animation);
        cancelView = (TextView) findViewById(R.id.obtain_big_gold_cancel);
        buttonLayout = (FrameLayout) findViewById(R.id.obtain_big_gold_btn);
    }

    @Override
    protected void setupTopAnimation() {
        super.setupTopAnimation();
        // The top animation is the only one here whose assets no other dialog in this package
        // uses.
        topAnimation.setImageAssetsFolder("dialog_big_gold_top_animation/images");
        topAnimation.setAnimation("dialog_big_gold_top_animation/data.json");
    }

}
