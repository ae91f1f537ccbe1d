/*
 * Style-four variant of the ad window. It reuses the base click, content, show-index and
 * visibility handling, but builds its own layout with a banner area. It colours the button
 * background with a pressed-state selector instead of setting the button's text colour. Its
 * setWindowData skips the words image and icon steps and loads the card's icon URL into the
 * banner. The base constructor already calls this overridden setWindowData, so the views are built
 * before this constructor's body runs.
 */
package com.dradenix.mjweather.weather.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjad.avatar.data.AvatarCard;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.weather.view.PicassoButton;
import com.dradenix.mjweather.weather.view.PicassoLinearLayout;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.squareup.picasso.Picasso;

public class AdWindowFour extends AdWindow {

    /**
     * Assigned by initLayout during the super constructor; it has no field initializer, so that
     * value is not overwritten afterwards.
     */
    private PicassoLinearLayout banner;

    public AdWindowFour(Context context, ViewGroup parentView, AvatarCard avatarCard) {
        super(context, parentView, avatarCard);
    }

    /**
     * Does nothing without an icon URL, leaving the banner as inflated; no load statistics are
     * recorded here.
     */
    private void loadBannerIcon() {
        if (mAvatarCard == null || mAvatarCard.iconInfo == null || TextUtils.isEmpty(mAvatarCard.iconInfo.iconUrl)) {
            return;
        }
        Picasso.with(mContext)
               .load(mAvatarCard.iconInfo.iconUrl)
               .into(banner);
    }

    /**
     * mImageView is never assigned, and the text box background is not reset, so the layout's own
     * background stays.
     */
    @Override protected void initLayout() {
        mLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_ad_window_style_four, parent, false);
        mButton = (PicassoButton) mLayout.findViewById(R.id.big_window_button);
        banner = (PicassoLinearLayout) mLayout.findViewById(R.id.ll_ad_banner);
        mContent = (TextView) mLayout.findViewById(R.id.big_window_text);
        mLayout.setVisibility(View.GONE);
        mTextLayout = (PicassoLinearLayout) mLayout.findViewById(R.id.ll_big_window_text);
        mShowType = SHOW_TYPE.AUTO;
    }

    /**
     * The pressed colour subtracts 50 from each channel and clamps at 0: #FF8040 (255,128,64)
     * becomes (205,78,14). The pressed colour is always fully opaque, while the normal colour
     * keeps any parsed alpha. The empty state set matches every state, so it is added after the
     * pressed state to let pressed win. Without a "#" colour the layout's button background stays.
     */
    @Override public void setButton() {
        if (mButton != null) {
            if (mAvatarCard == null || TextUtils.isEmpty(mAvatarCard.buttonContent)) {
                mButton.setVisibility(View.GONE);
                return;
            }
            mButton.setVisibility(View.VISIBLE);
            mButton.setText(mAvatarCard.buttonContent);
            if (!TextUtils.isEmpty(mAvatarCard.buttonColor) && mAvatarCard.buttonColor.startsWith("#")) {
                try {
                    MJLogger.d("jdoe", "setButton: " + mAvatarCard.buttonColor);
                    int normalColor = Color.parseColor(mAvatarCard.buttonColor);
                    GradientDrawable normalDrawable = new GradientDrawable();
                    normalDrawable.setColor(normalColor);
                    normalDrawable.setCornerRadius(DeviceTool.dp2px(4.0f));
                    GradientDrawable pressDrawable = new GradientDrawable();
                    int red = Color.red(normalColor) - 50 > 0 ? Color.red(normalColor) - 50 : 0;
                    int green = Color.green(normalColor) - 50 > 0 ? Color.green(normalColor) - 50 : 0;
                    int blue = Color.blue(normalColor) - 50 > 0 ? Color.blue(normalColor) - 50 : 0;
                    pressDrawable.setColor(Color.argb(255, red, green, blue));
                    pressDrawable.setCornerRadius(DeviceTool.dp2px(4.0f));
                    StateListDrawable selectDrawable = new StateListDrawable();
                    selectDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
                    selectDrawable.addState(new int[]{}, normalDrawable);
                    mButton.setBackground(selectDrawable);

                } catch (Exception e) {
                    MJLogger.e("AdWindowFour", e);
                }
            }

        }
    }

    @Override public void setWindowData(AvatarCard avatarCard) {
        this.mAvatarCard = avatarCard;
        avatarCardAdControl.setAdInfo(mAvatarCard);
        initLayout();
        setShowType();
        setButton();
        setContent();
        loadBannerIcon();
        setOnClickListener();

    }
}
