/*
 * Builds a gold dialog on MJGoldBaseDialogView from lay_dialog_obtain_below_24hour_gold, with
 * second, third and fourth Lottie layers and no first layer. initViews binds those layers, a
 * cancel text, the button frame and the button text; the configure overrides load each layer's
 * asset pair. setData lets the base process the response, then writes the gold amount into the
 * button label. It binds the same ids and animations as DialogObtainBigGoldView, plus the
 * tv_get_gold button text and setData.
 */
package com.dradenix.mjweather.glod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenix.http.glodcoin.bean.GoldReceiveDataResp;

import moji.com.mjgoldcoin.R;

public class DialogObtainBelow24HourGoldView extends MJGoldBaseDialogView {

    public DialogObtainBelow24HourGoldView(Context context) {
        super(context);
    }


    /**
     * 第四层动画
     */
    @Override
    protected void configureFourthAnimation() {
        super.configureFourthAnimation();
        // Same bottom-layer assets as the other dialogs; folder and JSON come from one directory
        // so image references resolve.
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
        // The layout reuses the obtain_big_gold_* ids, so the lookups below match those of
        // DialogObtainBigGoldView.
        inflate(getContext(), R.layout.lay_dialog_obtain_below_24hour_gold, this);

        animViewSecond = (LottieAnimationView) findViewById(R.id.obtain_big_gold_top_animation);
        animViewThird = (LottieAnimationView) findViewById(R.id.obtain_big_gold_decorate1_animation);
        animViewFourth = (LottieAnimationView) findViewById(R.id.obtain_big_gold_bottom_animation);

        // tvClose is a text view here, while most other dialogs in this package fill ivClose with
        // an image.
        tvClose = (TextView) findViewById(R.id.obtain_big_gold_cancel);
        layoutClose = (FrameLayout) findViewById(R.id.obtain_big_gold_btn);

        // tvBtn must be bound because setData writes to it.
        tvBtn = (TextView) findViewById(R.id.tv_get_gold);

    }

    @Override
    protected void configureSecondAnimation() {
        super.configureSecondAnimation();
        animViewSecond.setImageAssetsFolder("dialog_big_gold_top_animation/images");
        animViewSecond.setAnimation("dialog_big_gold_top_animation/data.json");
    }

    @Override
    public void setData(GoldReceiveDataResp resp) {
        super.setData(resp);
        // resp.gold_num is formatted into the str_get88_gold template, so the shown amount comes
        // from the response, not from the resource; resp must be non-null because gold_num is read
        // directly.
        String title = getContext().getString(R.string.str_get88_gold, resp.gold_num);
        tvBtn.setText(title);
    }

    public DialogObtainBelow24HourGoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogObtainBelow24HourGoldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
