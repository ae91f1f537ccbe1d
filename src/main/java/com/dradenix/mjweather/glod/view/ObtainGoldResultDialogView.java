/*
 * Result variant of the gold dialog. initViews inflates its layout into this view and binds the
 * background, top and decorate Lottie views plus the title, subtitle and close views, but no
 * bottom animation or button container. Each setup override runs the base setup, then loads an
 * animation from one asset directory by pairing its images folder with its data.json. Each
 * override relies on initViews having assigned the field it uses.
 */
package com.dradenix.mjweather.glod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenix.mjweather.R;

public class ObtainGoldResultDialogView extends MJGoldBaseDialogView {

    public ObtainGoldResultDialogView(Context context) {
        super(context);
    }

    public ObtainGoldResultDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObtainGoldResultDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupBgAnimation() {
        super.setupBgAnimation();
        bgAnimation.setImageAssetsFolder("gold_receiver_bg_animation/images");
        bgAnimation.setAnimation("gold_receiver_bg_animation/data.json");
    }

    @Override
    protected void setupDecorateAnimation() {
        super.setupDecorateAnimation();
        decorateAnimation.setImageAssetsFolder("dialog_gold_decorate_1_animation/images");
        decorateAnimation.setAnimation("dialog_gold_decorate_1_animation/data.json");
    }

    /**
     * Uses the same marking assets as the top animation in ObtainGoldDialogView.
     */
    @Override
    protected void setupTopAnimation() {
        super.setupTopAnimation();

        topAnimation.setImageAssetsFolder("dialog_gold_marking_animation/images");
        topAnimation.setAnimation("dialog_gold_marking_animation/data.json");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflating with this as root attaches the layout here, so findViewById searches it. A
        // missing id leaves its field null.
        RelativeLayout.inflate(getContext(), R.layout.layout_obtain_gold_result_dialog_view, this);
        bgAnimation = (LottieAnimationView) findViewById(R.id.obtain_gold_result_bg_animatoin);
        topAnimation = (LottieAnimationView) findViewById(R.id.obtain_gold_result_top_animation);
        decorateAnimation = (LottieAnimationView) findViewById(R.id.obtain_gold_result_decorate1_animation);
        titleView = (TextView) findViewById(R.id.obtain_glod_title_num);
        subtitleView = (TextView) findViewById(R.id.obtain_glod_result_subtitle);
        closeView = (ImageView) findViewById(R.id.obtain_glod_result_close);
    }
}
