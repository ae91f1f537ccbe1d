/*
 * Shows a line of ad text followed by an AdTagView, limiting the text's width so the text, tag and
 * logo fit together. checkContentAndTag stores the ad record and refreshes the tag at once. It
 * then posts a task that measures this view, subtracts the estimated tag and logo width, and
 * applies the text size, color and content. The color and size setters take effect only on the
 * next checkContentAndTag call.
 */
package com.dradenix.mjad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

/**
 * 带广告标签的文本View
 */

public class AdTextWithTagView extends LinearLayout {

    private TextView contentText;
    private AdCommon adCommon;
    private AdTagView tagView;
    private int contentColor = R.color.white;
    private int contentTextSize = 16;

    /**
     * 获取启用logo或广告标签时候logo和tag的总宽度
     */
    private int getTagAndLogoWidth() {
        // This estimate uses a fixed 6 dp logo height. A logo with a URL and isShowLogo == 1 adds
        // its width plus 1 dp, and the ad sign adds a fixed 34 dp. Example: a 40x20 logo with the
        // sign on gives dp2px(1) + dp2px(6)×2 + dp2px(34).
        int tagWidth = 0;
        int logoWidth = 0;
        // A missing record, or one with neither a logo nor a sign, needs no room and gives 0.
        if (adCommon == null || (adCommon.isShowLogo == 0 && !adCommon.showAdSign)) {
            return tagWidth;
        }
        if (adCommon.logo != null && !TextUtils.isEmpty(adCommon.logo.imageUrl) && adCommon.isShowLogo == 1) {
            int resizeWidth = DeviceTool.dp2px(6);
            if (adCommon.logo.width > 0 && adCommon.logo.height > 0) {
                int realWidth = DeviceTool.dp2px(adCommon.logo.width / 2);
                int realHeight = DeviceTool.dp2px(adCommon.logo.height / 2);
                resizeWidth *= (float) realWidth / realHeight;
            }
            logoWidth = DeviceTool.dp2px(1) + resizeWidth;
            MJLogger.v("zdxtaglogo", "   ---- resizeWidth-- " + resizeWidth + "  logoWidth--  " + logoWidth);
        }
        if (adCommon.showAdSign) {
            tagWidth = DeviceTool.dp2px(34);
            MJLogger.v("zdxtaglogo", "   ---- tagWidth-- " + tagWidth);
        }
        return tagWidth + logoWidth;
    }

    public void checkContentAndTag(final String content, final AdCommon adCommon) {
        this.adCommon = adCommon;
        //根据控件宽度减去tag和logo宽度，设置文本的最大宽度
        post(new Runnable() {
            public void run() {
                // This runs later on the UI thread, after checkContentAndTag returns. A width that
                // is still 0 falls back to 75% of the screen, halved for adStyle 2 or 3. Example:
                // a 1080 px screen gives 810, or 405 for style 2.
                int mWidth = getWidth();
                if (mWidth == 0) {
                    mWidth = (int) (DeviceTool.getScreenWidth() * 0.75);
                    if (null != adCommon) {
                        if (adCommon.adStyle == 3 || adCommon.adStyle == 2) {
                            mWidth /= 2;
                        }
                    }
                }
                // 减去Tag和logo宽度
                int msgMaxWidth = mWidth - getTagAndLogoWidth();
                if (contentText.getMaxWidth() != msgMaxWidth) {
                    contentText.setMaxWidth(msgMaxWidth);
                }
                contentText.setTextSize(contentTextSize);
                contentText.setTextColor(getResources().getColor(contentColor));
                // A null content keeps the text already shown, while the size and color are still
                // applied.
                if (content != null) {
                    contentText.setText(content);
                }
            }
        });
        // The tag is refreshed right away, before the posted task sets the text.
        if (tagView != null) {
            tagView.setAdCommon(adCommon).checkLogoAndTag();
        }
    }

    public AdTextWithTagView(Context context) {
        super(context);
        initView(context);
    }

    public AdTextWithTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AdTextWithTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ad_text_with_tag_view, this);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        tagView = (AdTagView) view.findViewById(R.id.adTagView);
    }

    public AdTextWithTagView setContentTextColorAndSize(int contentColor, int contentTextSize) {
        // Zero or negative arguments are ignored, so either value can be left unchanged.
        // contentColor is a color resource id that is later passed to getColor.
        if (contentColor > 0) {
            this.contentColor = contentColor;
        }
        if (contentTextSize > 0) {
            this.contentTextSize = contentTextSize;
        }
        return this;
    }


    /**
     * Forwarded to the inner tag. It only affects tag refreshes made after this call.
     */
    public AdTextWithTagView setDefaultLogoStyle(int defaultLogoStyle) {
        if (tagView != null) {
            tagView.setDefaultLogoStyle(defaultLogoStyle);
        }
        return this;
    }
}
