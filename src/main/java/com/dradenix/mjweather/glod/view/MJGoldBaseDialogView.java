/*
 * Base class for coin reward dialog panels. Subclasses fill the protected text, close and Lottie
 * fields in initViews and may set each animation's source in the configure hooks. The base then
 * starts every non-null animation looping and wires the close controls to the dialog listener.
 * Each constructor runs initViews, startAnimations and bindClickListeners in that order, so fields
 * that initViews leaves null are skipped rather than failing. setData writes the received gold
 * count into tvGoldNum.
 */
package com.dradenix.mjweather.glod.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenix.http.glodcoin.bean.GoldReceiveDataResp;
import com.dradenix.mjweather.goldcoin.dialog.GoldDialogClickListener;

public class MJGoldBaseDialogView extends RelativeLayout implements View.OnClickListener {

    protected GoldDialogClickListener listener;
    protected TextView tvGoldNum;
    protected TextView tvTitle;
    protected TextView tvSubtitle;
    protected TextView tvDesc;
    protected TextView tvTip;
    protected TextView tvBtn;
    protected ImageView ivClose;
    protected TextView tvClose;
    protected FrameLayout layoutClose;
    protected LottieAnimationView animViewFirst;
    protected LottieAnimationView animViewSecond;
    protected LottieAnimationView animViewThird;
    protected LottieAnimationView animViewFourth;


    public MJGoldBaseDialogView(Context context) {
        super(context);
        initViews();
        startAnimations();
        bindClickListeners();
    }

    public MJGoldBaseDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        startAnimations();
        bindClickListeners();
    }

    public MJGoldBaseDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        startAnimations();
        bindClickListeners();
    }
    /**
     * Only the three close controls are bound here; tvBtn gets no listener, and every bound click
     * reaches dialogClose.
     */
    private void bindClickListeners() {
        if (ivClose != null) {
            ivClose.setOnClickListener(this);
        }
        if (layoutClose != null) {
            layoutClose.setOnClickListener(this);
        }
        if (tvClose != null) {
            tvClose.setOnClickListener(this);
        }
    }

    /**
     * Runs from the base constructor, before the subclass constructor body and its field
     * initializers, so overrides must not rely on subclass state.
     */
    protected void initViews() {}

    /**
     * Each slot is changed and set GONE only when it is non-null and its m() check passes; the
     * other slots keep their state.
     */
    protected void hideAnimations() {
        if (animViewFirst != null && animViewFirst.m()) {
            animViewFirst.g();
            animViewFirst.setVisibility(GONE);
        }
        if (animViewSecond != null && animViewSecond.m()) {
            animViewSecond.g();
            animViewSecond.setVisibility(GONE);
        }
        if (animViewThird != null && animViewThird.m()) {
            animViewThird.g();
            animViewThird.setVisibility(GONE);
        }
        if (animViewFourth != null && animViewFourth.m()) {
            animViewFourth.g();
            animViewFourth.setVisibility(GONE);
        }
    }

    /**
     * All four slots follow the same steps: make the view visible, apply the subclass hook, then
     * set RESTART with INFINITE repeats before the final call. A null slot is skipped entirely.
     */
    protected void startAnimations() {
        if (animViewFirst != null) {
            animViewFirst.setVisibility(View.VISIBLE);
            configureFirstAnimation();
            if (animViewFirst.m()) {
                animViewFirst.g();
            }
            animViewFirst.setRepeatMode(ValueAnimator.RESTART);
            animViewFirst.setRepeatCount(ValueAnimator.INFINITE);
            animViewFirst.o();
        }
        if (animViewSecond != null) {
            animViewSecond.setVisibility(View.VISIBLE);
            configureSecondAnimation();
            if (animViewSecond.m()) {
                animViewSecond.g();
            }
            animViewSecond.setRepeatMode(ValueAnimator.RESTART);
            animViewSecond.setRepeatCount(ValueAnimator.INFINITE);
            animViewSecond.o();
        }
        if (animViewThird != null) {
            animViewThird.setVisibility(View.VISIBLE);
            configureThirdAnimation();
            if (animViewThird.m()) {
                animViewThird.g();
            }
            animViewThird.setRepeatMode(ValueAnimator.RESTART);
            animViewThird.setRepeatCount(ValueAnimator.INFINITE);
            animViewThird.o();
        }
        if (animViewFourth != null) {
            animViewFourth.setVisibility(View.VISIBLE);
            configureFourthAnimation();
            if (animViewFourth.m()) {
                animViewFourth.g();
            }
            animViewFourth.setRepeatMode(ValueAnimator.RESTART);
            animViewFourth.setRepeatCount(ValueAnimator.INFINITE);
            animViewFourth.o();
        }
    }

    protected void configureFirstAnimation() {
    }

    // 子类可以重写这些方法来配置特定动画
    protected void configureSecondAnimation() {
    }

    protected void configureThirdAnimation() {
    }

    protected void configureFourthAnimation() {
    }

    @Override
    public void onClick(View view) {
        // Clicks before setDialogClickListener are ignored. The clicked view is passed on so the
        // listener can tell the close controls apart.
        if (listener != null) {
            listener.dialogClose(view);
        }
    }

    public void setBtnText(String str) {
        // Null or empty text keeps the button's current label.
        if (!TextUtils.isEmpty(str) && tvBtn != null) {
            tvBtn.setText(str);
        }
    }

    public void setData(GoldReceiveDataResp data) {
        // A null response leaves every view unchanged.
        if (data == null) {
            return;
        }


        if (tvGoldNum != null) {
            // Concatenating with a string turns gold_num into its text form, so a count of 50
            // shows as "50".
            String gold = "";
            gold = gold + data.gold_num;
            tvGoldNum.setText(gold);
        }

    }

    public void setDialogClickListener(GoldDialogClickListener listener) {
        this.listener = listener;
    }
}
