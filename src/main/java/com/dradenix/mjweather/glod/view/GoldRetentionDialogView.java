/*
 * Retention variant of the gold dialog. initViews inflates its own layout into this view and binds
 * the inherited top, decorate and bottom Lottie views, the close image and the button container.
 * Each setup override runs the base setup first, then points its view at one asset directory. The
 * setup overrides dereference fields that initViews assigns. No background animation or text views
 * are bound here.
 */
package com.dradenix.mjweather.glod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenix.mjweather.R;

public class GoldRetentionDialogView extends MJGoldBaseDialogView {

    public GoldRetentionDialogView(Context context) {
        super(context);
    }

    public GoldRetentionDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoldRetentionDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupBottomAnimation() {
        super.setupBottomAnimation();
        // The images folder and the JSON come from the same asset directory, so the animation's
        // image references resolve there.
        bottomAnimation.setImageAssetsFolder("dialog_gold_bottom_animation/images");
        bottomAnimation.setAnimation("dialog_gold_bottom_animation/data.json");
    }

    @Override
    protected void setupDecorateAnimation() {
        super.setupDecorateAnimation();
        decorateAnimation.setImageAssetsFolder("dialog_gold_decorate_2_animation/images");
        decorateAnimation.setAnimation("dialog_gold_decorate_2_animation/data.json");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below search them.
        RelativeLayout.inflate(getContext(), R.layout.layout_gold_retention_dialog_view, this);
        topAnimation = (LottieAnimationView) findViewById(R.id.gold_retention_top_animation);
        decorateAnimation = (LottieAnimationView) findViewById(R.id.gold_retention_decorate1_animation);
        bottomAnimation = (LottieAnimationView) findViewById(R.id.gold_retention_btn_animation);
        closeView = (ImageView) findViewById(R.id.gold_retention_close);
        buttonLayout = (FrameLayout) findViewById(R.id.gold_retention_btn);
    }

    @Override
    protected void setupTopAnimation() {
        super.setupTopAnimation();
        topAnimation.setImageAssetsFolder("dialog_gold_mjsister_animation/images");
        topAnimation.setAnimation("dialog_gold_mjsister_animation/data.json");
    }
}
