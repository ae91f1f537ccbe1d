/*
 * Small ad label that shows an ad-sign text and an optional logo image, styled from an AdCommon
 * record. Callers set the record and any defaults through chained setters, then call
 * checkLogoAndTag. That method decides visibility, loads and sizes the logo with Picasso, picks a
 * background and text color from the record's logo style, and sets the label text. The default
 * style comes from the XML attribute tag_style or from setDefaultLogoStyle.
 */
package com.dradenix.mjad.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * 广告标签类
 */

public class AdTagView extends LinearLayout {
    private TextView tagText;
    private ImageView logoImage;

    /**
     * Read only when the host activity is gone, where it is copied into adCommon.logoStyle.
     */
    private int tagStyle = 1;
    private AdCommon adCommon;
    protected int maxLogoDefaultHieght = 6;// 默认字体8dp，为了与8dp对齐
    protected int defaultTextSize = 8;// 默认字体8dp，为了与8dp对齐
    private boolean halfCorner = false;


    /**
     * Call this after setAdCommon. Setters called afterwards have no effect until it is called
     * again.
     */
    public void checkLogoAndTag() {
        if (adCommon == null) {
            setVisibility(GONE);
            return;
        }
        // The view shows when the ad sign is on or isShowLogo is any nonzero value. The logo image
        // itself only loads when isShowLogo == 1.
        if (adCommon.showAdSign || adCommon.isShowLogo != 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }
        //  显示logo，设置logo图片 或背景
        if (adCommon.logo != null && !TextUtils.isEmpty(adCommon.logo.imageUrl) && adCommon.isShowLogo == 1) {
            logoImage.setVisibility(VISIBLE);
            // Logo height is fixed at maxLogoDefaultHieght dp, and the width follows the logo's
            // aspect ratio. Example: a 40x20 logo gives dp2px(20)/dp2px(10) = 2, so with the
            // defaults the width is dp2px(6) × 2. The compound assignment truncates the product
            // back to int.
            int resizeWidth = DeviceTool.dp2px(maxLogoDefaultHieght);
            if (adCommon.logo.width > 0 && adCommon.logo.height > 0) {
                int realWidth = DeviceTool.dp2px(adCommon.logo.width / 2);
                int realHeight = DeviceTool.dp2px(adCommon.logo.height / 2);
                resizeWidth *= (float) realWidth / realHeight;
            }
            if (AdUtil.activityIsAlive(this)) {
                Picasso.with(AppDelegate.getAppContext()).load(adCommon.logo.imageUrl).resize(resizeWidth, DeviceTool.dp2px(maxLogoDefaultHieght)).into(logoImage, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // A failed load hides the logo, and it also hides the whole tag when the
                        // ad sign is off.
                        logoImage.setVisibility(GONE);
                        if (!adCommon.showAdSign) {
                            setVisibility(GONE);
                        }
                    }
                });
            } else {
                logoImage.setVisibility(GONE);
                // When the host activity is gone, the logo is not loaded and the record's
                // logoStyle takes the default tagStyle, which then steers the background below.
                adCommon.logoStyle = tagStyle;
            }
        }
        int res = R.drawable.ad_tag_bg_normal;
        int colorRes = R.color.ad_tag_normal_border;
        if (null != adCommon) {
            // These two positions force style 3 by overwriting the record's own value, so any
            // other holder of the same AdCommon sees the change.
            if (adCommon.position == MojiAdPosition.POS_FIFTEEN_DAY_FORECAST_TOP_BANNER_ICON
                    || adCommon.position == MojiAdPosition.POS_HOME_INDEX_WORD_LINK) {
                adCommon.logoStyle = 3;
            }
            // Style 2 gives a dark background with white text, and style 3 a blue background with
            // blue text. Any other value gives the normal background. Half corners apply only to
            // the normal and dark styles.
            switch (adCommon.logoStyle) {
                case 1:
                default:
                    if (halfCorner) {
                        res = R.drawable.ad_tag_bg_normal_half_corner;
                    }
                    break;
                case 2:// Logo命中的是透明的，需要白色字
                    res = R.drawable.ad_tag_bg_dark;
                    if (halfCorner) {
                        res = R.drawable.ad_tag_bg_dark_half_corner;
                    }
                    colorRes = R.color.white;
                    break;
                case 3:// 背景是蓝色的
                    res = R.drawable.ad_tag_bg_blue;
                    colorRes = R.color.moji_blue;
                    break;
            }
        }
        setBackgroundResource(res);
        tagText.setTextSize(defaultTextSize);
        tagText.setTextColor(getResources().getColor(colorRes));
        tagText.setVisibility(adCommon.showAdSign ? View.VISIBLE : View.GONE);//判断是否展示广告标签
        // For self-priority ads the layout's own text is kept.
        if (adCommon.adPositionStat != MojiAdPositionStat.AD_SELF_PRIORITY) {
            tagText.setText("个性化广告");//非自有优先的广告显示个性化广告标签
        }
    }


    public AdTagView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AdTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AdTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.ad_tag_layout, this);
        tagText = (TextView) findViewById(R.id.tv_tag);
        logoImage = (ImageView) findViewById(R.id.img_logo);
        // When attrs is null or lacks tag_style, tagStyle keeps its default of 1.
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.AdTagViewStyle, defStyle, 0);
        tagStyle = typedArray.getInt(R.styleable.AdTagViewStyle_tag_style, tagStyle);
        typedArray.recycle();
    }


    public AdTagView setAdCommon(AdCommon adCommon) {
        this.adCommon = adCommon;
        return this;
    }


    public AdTagView setDefaultLogoStyle(int defaultStyle) {
        this.tagStyle = defaultStyle;
        return this;
    }

    /**
     * Both values are in dp: the label text size and the logo height. They are used the next time
     * checkLogoAndTag runs.
     */
    public AdTagView setDefaultTextSize(int defaultTextSize, int maxLogoDefaultHieght) {
        this.defaultTextSize = defaultTextSize;
        this.maxLogoDefaultHieght = maxLogoDefaultHieght;
        return this;
    }

    public AdTagView setShowHalfCorner(boolean halfCorner) {
        this.halfCorner = halfCorner;
        return this;
    }
}
