/*
 * Gold-reward dialog variant that uses all four animation slots. initViews inflates its layout
 * into this view and binds the background, top, decorate and bottom Lottie views plus the title,
 * subtitle, close and button views. Each setup override runs the base setup, then loads an
 * animation from one asset directory by pairing its images folder with its data.json. Every
 * override dereferences a field that initViews assigns, so each relies on initViews having run
 * first.
 */
package com.dradenix.mjweather.glod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenix.mjweather.R;

public class ObtainGoldDialogView extends MJGoldBaseDialogView {

    public ObtainGoldDialogView(Context context) {
        super(context);
    }

    public ObtainGoldDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObtainGoldDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupBgAnimation() {
        super.setupBgAnimation();
        // ObtainGoldResultDialogView uses the same background assets, so both dialogs change if
        // this folder does.
        bgAnimation.setImageAssetsFolder("gold_receiver_bg_animation/images");
        bgAnimation.setAnimation("gold_receiver_bg_animation/data.json");
    }

    @Override
    protected void setupTopAnimation() {
        super.setupTopAnimation();
        topAnimation.setImageAssetsFolder("dialog_gold_marking_animation/images");
        topAnimation.setAnimation("dialog_gold_marking_animation/data.json");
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
        decorateAnimation.setImageAssetsFolder("dialog_gold_decorate_1_animation/images");
        decorateAnimation.setAnimation("dialog_gold_decorate_1_animation/data.json");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout must contain every id looked up below. A missing id leaves its field null,
        // and the matching setup override would then fail when it dereferences that field.
        RelativeLayout.inflate(getContext(), R.layout.layout_obtain_gold_dialog_view, this);
        bgAnimation = (LottieAnimationView) findViewById(R.id.obtain_gold_bg_animation);
        topAnimation = (LottieAnimationView) findViewById(R.id.obtain_gold_top_animation);
        decorateAnimation = (LottieAnimationView) findViewById(R.id.obtain_gold_decorate1);
        bottomAnimation = (LottieAnimationView) findViewById(R.id.obtain_gold_animation_btn);
        titleView = (TextView) findViewById(R.id.obtain_glod_title_num);
        subtitleView = (TextView) findViewById(R.id.obtain_glod_subtitle);
        closeView = (ImageView) findViewById(R.id.obtain_glod_close);
        buttonLayout = (FrameLayout) findViewById(R.id.obtain_double_gold_btn);
    }

}
