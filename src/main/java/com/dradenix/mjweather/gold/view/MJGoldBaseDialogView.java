/*
 * Base view for gold-coin dialogs built on protected view fields and empty hooks. initView and the
 * four *AnimationFile hooks do nothing here. After initView, each constructor starts every
 * non-null Lottie field looping and wires the close, button-layout and cancel views to one click
 * handler, skipping any field still null. onDestroy stops the animations. Every click on a wired
 * view reaches the DialogClickListener as dialogClose with the clicked view, so the listener must
 * tell views apart itself.
 */
package com.dradenix.mjweather.gold.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.dradenix.http.goldcoin.bean.GoldReceiveDataResp;
import com.dradenix.mjweather.gold.listener.DialogClickListener;

public class MJGoldBaseDialogView extends RelativeLayout implements View.OnClickListener {

    protected ImageView closeImg;
    protected TextView title;
    protected TextView subTitle;
    protected LottieAnimationView topAnimation;
    protected LottieAnimationView bgAnimation;
    protected LottieAnimationView decorateAnimation;
    protected LottieAnimationView btnAnimation;
    protected FrameLayout btnLayout;
    protected TextView bigGoldCancel;

    protected TextView tvTitleTopHint;
    protected TextView tvTitleBottomLeftHint;
    protected TextView tvTitleBottomRightHint;
    protected TextView tvBtnGoldDialog;

    public MJGoldBaseDialogView(Context context) {
        super(context);
        initView();
        startAnimation();
        initClickListeners();
    }

    public MJGoldBaseDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        startAnimation();
        initClickListeners();
    }

    public MJGoldBaseDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        startAnimation();
        initClickListeners();
    }

    /**
     * Empty here, so a plain instance has every view field null and startAnimation and
     * initClickListeners do nothing.
     */
    protected void initView() {

    }

    /**
     * Each of the four animations goes through the same steps. It is made visible, its matching
     * hook sets the file, any running play is cancelled, then it loops from the start forever.
     */
    protected void startAnimation() {
        if (bgAnimation != null) {
            bgAnimation.setVisibility(View.VISIBLE);
            bgAnimationFile();
            if (bgAnimation.isAnimating()) {
                bgAnimation.cancelAnimation();
            }
            bgAnimation.setRepeatMode(LottieDrawable.RESTART);
            bgAnimation.setRepeatCount(LottieDrawable.INFINITE);
            bgAnimation.playAnimation();
        }
        if (topAnimation != null) {
            topAnimation.setVisibility(View.VISIBLE);
            topAnimationFile();
            if (topAnimation.isAnimating()) {
                topAnimation.cancelAnimation();
            }
            topAnimation.setRepeatMode(LottieDrawable.RESTART);
            topAnimation.setRepeatCount(LottieDrawable.INFINITE);
            topAnimation.playAnimation();
        }
        if (decorateAnimation != null) {
            decorateAnimation.setVisibility(View.VISIBLE);
            decorateAnimationFile();
            if (decorateAnimation.isAnimating()) {
                decorateAnimation.cancelAnimation();
            }
            decorateAnimation.setRepeatMode(LottieDrawable.RESTART);
            decorateAnimation.setRepeatCount(LottieDrawable.INFINITE);
            decorateAnimation.playAnimation();
        }
        if (btnAnimation != null) {
            btnAnimation.setVisibility(View.VISIBLE);
            btnAnimationFile();
            if (btnAnimation.isAnimating()) {
                btnAnimation.cancelAnimation();
            }
            btnAnimation.setRepeatMode(LottieDrawable.RESTART);
            btnAnimation.setRepeatCount(LottieDrawable.INFINITE);
            btnAnimation.playAnimation();
        }
    }

    protected void bgAnimationFile() {

    }

    protected void topAnimationFile() {

    }

    protected void decorateAnimationFile() {

    }

    protected void btnAnimationFile() {

    }

    /**
     * Only the close image, button layout and cancel text get this view as listener; title and the
     * hint texts are never made clickable here.
     */
    private void initClickListeners() {
        if (closeImg != null) {
            closeImg.setOnClickListener(this);
        }

        if (btnLayout != null) {
            btnLayout.setOnClickListener(this);
        }

        if (bigGoldCancel != null) {
            bigGoldCancel.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored.
        if (mDialogClickListener != null) {
            mDialogClickListener.dialogClose(v);
        }
    }


    protected DialogClickListener mDialogClickListener;

    public void setDialogClickListener(DialogClickListener listener) {
        mDialogClickListener = listener;
    }

    /**
     * Fills only the title, turning gold_num into text by string concatenation, e.g. 50 shows
     * "50". A null response or a null title leaves the view unchanged.
     */
    public void setData(GoldReceiveDataResp data) {
        if (data == null) {
            return;
        }
        if (title != null) {
            String s = data.gold_num + "";
            title.setText(s);
        }
    }

    /**
     * 设置btn的文案
     *
     * @param text 按钮文案，为空时不处理
     */
    public void setBtnText(String text) {
        if (!TextUtils.isEmpty(text) && tvBtnGoldDialog != null) {
            tvBtnGoldDialog.setText(text);
        }
    }

    /**
     * Cancels and hides only animations that are currently running; a stopped one keeps its
     * visibility. This class never calls it itself.
     */
    protected void onDestroy() {

        if (bgAnimation != null) {
            if (bgAnimation.isAnimating()) {
                bgAnimation.cancelAnimation();
                bgAnimation.setVisibility(GONE);
            }
        }

        if (topAnimation != null) {
            if (topAnimation.isAnimating()) {
                topAnimation.cancelAnimation();
                topAnimation.setVisibility(GONE);
            }
        }

        if (decorateAnimation != null) {
            if (decorateAnimation.isAnimating()) {
                decorateAnimation.cancelAnimation();
                decorateAnimation.setVisibility(GONE);
            }
        }

        if (btnAnimation != null) {
            if (btnAnimation.isAnimating()) {
                btnAnimation.cancelAnimation();
                btnAnimation.setVisibility(GONE);
            }
        }


    }


}
