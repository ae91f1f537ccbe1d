/*
 * Builds the gold reward dialog on MJGoldBaseDialogView from lay_dialog_gold_rewarded. initViews
 * binds four Lottie layers and the button, gold-count, title, close and button-frame views. The
 * configure overrides load each layer's assets, and setData fills text after the base has handled
 * the response. setData writes the title, picks the button text from the response's double
 * multiplier and logs an exposure event. Both the configure methods and setData use fields that
 * initViews assigns, so initViews must come first.
 */
package com.dradenix.mjweather.glod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenix.http.glodcoin.bean.GoldReceiveDataResp;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.StatisticsManager;

import moji.com.mjgoldcoin.R;

/**
 * 金币奖励弹窗
 */
public class DialogGoldRewardedView extends MJGoldBaseDialogView {
    public DialogGoldRewardedView(Context context) {
        super(context);
    }

    /**
     * 第一层动效
     */
    @Override
    protected void configureFirstAnimation() {
        super.configureFirstAnimation();
        // The folder and JSON share a directory so the JSON's image references resolve; super runs
        // first so base handling of the layer precedes asset loading.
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
        animViewThird.setImageAssetsFolder("dialog_gold_decorate_1_animation/images");
        animViewThird.setAnimation("dialog_gold_decorate_1_animation/data.json");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // This layout uses shorter ids such as obtain_gold_decorate1 and obtain_glod_close rather
        // than the *_result_* ids of the obtained dialogs, so the ids here must match
        // lay_dialog_gold_rewarded.
        inflate(getContext(), R.layout.lay_dialog_gold_rewarded, this);
        animViewFirst = (LottieAnimationView) findViewById(R.id.obtain_gold_bg_animation);
        animViewSecond = (LottieAnimationView) findViewById(R.id.obtain_gold_top_animation);
        animViewThird = (LottieAnimationView) findViewById(R.id.obtain_gold_decorate1);
        animViewFourth = (LottieAnimationView) findViewById(R.id.obtain_gold_animation_btn);
        tvBtn = (TextView) findViewById(R.id.tv_btn_gold_dialog);
        tvGoldNum = (TextView) findViewById(R.id.obtain_glod_title_num);
        // tvTitle is bound here because setData writes to it; without this binding setData would
        // throw.
        tvTitle = (TextView) findViewById(R.id.obtain_glod_subtitle);
        ivClose = (ImageView) findViewById(R.id.obtain_glod_close);
        layoutClose = (FrameLayout) findViewById(R.id.obtain_double_gold_btn);
    }

    @Override
    protected void configureSecondAnimation() {
        super.configureSecondAnimation();
        animViewSecond.setImageAssetsFolder("dialog_gold_marking_animation/images");
        animViewSecond.setAnimation("dialog_gold_marking_animation/data.json");
    }

    /**
     * 设置文案, 按钮状态等
     */
    @Override
    public void setData(GoldReceiveDataResp resp) {
        // The base runs first, so the title and button text set below override anything it wrote
        // to tvTitle or tvBtn.
        super.setData(resp);
        tvTitle.setText(R.string.mj_gold_saved_to_wallet);
        // A multiplier of 1 or less, including 0 or negatives, means no doubling is offered, so
        // the button shows a plain check-it-out text; for example doubleValue 3 takes the else
        // branch and is formatted into the watch-video string.
        if (resp.doubleValue <= 1) {
            tvBtn.setText(R.string.mj_gold_check_it_out);
        } else {
            // The format string takes doubleValue as its argument, so its placeholder must accept
            // that field's type.
            String str = getContext().getString(R.string.my_gold_record_watch_video_double_gold, resp.doubleValue);
            tvBtn.setText(str);
        }
        // The exposure event is sent on every setData call, so calling setData twice logs it
        // twice.
        StatisticsManager.getInstance().onEvent(EVENT_TAG.MAIN_COIN_MUSTWATCHVIDEO_NEWLOGIN_SW);

    }

    public DialogGoldRewardedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogGoldRewardedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
