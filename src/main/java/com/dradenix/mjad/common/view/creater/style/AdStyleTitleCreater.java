/*
 * Shows a title-style ad made of a small icon and a title. setViewData picks the left or right
 * layout, binds its fields, and then hands off to the superclass. createView only calls fillData
 * and returns null, so the displayed view is the mView built in setViewData. loadImageView reports
 * the ad gone when the icon data is missing or the device is offline. Otherwise it updates the
 * title and loads the icon with Picasso, and reports the ad visible once loading ends.
 */
package com.dradenix.mjad.common.view.creater.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.base.data.AdIconInfo;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.AbsAdImageViewCreater;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.mjad.view.AdTagView;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class AdStyleTitleCreater extends AbsAdImageViewCreater {
    /**
     * Character threshold for the title: rolling titles this long or longer scroll, and
     * non-rolling titles longer than this are cut to this many characters.
     */
    private int titleLengthLimit = 7;

    public AdStyleTitleCreater(Context context) {
        super(context);
    }

    private void updateTitle(AdCommon adCommon) {
        if (mAdTitle == null) {
            return;
        }
        // With isRoll set and a title of at least 7 characters, the title scrolls as an endless
        // marquee (repeat limit -1) within a capped width. TextView only runs a marquee while it
        // is selected.
        if (adCommon.isRoll && !TextUtils.isEmpty(adCommon.title) && adCommon.title.length() >= titleLengthLimit) {
            mAdTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mAdTitle.setMarqueeRepeatLimit(-1);
            mAdTitle.setSelected(true);
            mAdTitle.setMaxWidth((int) DeviceTool.getDeminVal(R.dimen.x81));
        } else {
            mAdTitle.setSelected(false);
            //复原
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) mAdTitle.getLayoutParams();
            titleParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            mAdTitle.setLayoutParams(titleParams);
            // Width is reset to wrap_content and the text is cut to the limit. A 10-character
            // title shows its first 7 characters; a title of 7 or fewer, or null, is set
            // unchanged.
            mAdTitle.setText(adCommon.title != null && adCommon.title.length() > titleLengthLimit ? adCommon.title.subSequence(0, titleLengthLimit) : adCommon.title);
        }
    }

    @Override
    protected void loadImageView(final AdCommon adCommon, final String tag) {
        // A missing image view, ad, icon info or icon URL hides the ad with GONE_WITH_NORMAL
        // before anything is shown.
        if (mAdImage == null || adCommon == null || adCommon.iconInfo == null || TextUtils.isEmpty(adCommon.iconInfo.iconUrl)) {
            if (adViewVisiblelistener != null) {
                adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NORMAL, tag);
            }
            return;
        }
        final AdIconInfo info = adCommon.iconInfo;
        // When offline, the ad is reported gone with GONE_WITH_NET_ERROR and the title is not
        // touched.
        if (!DeviceTool.isConnected()) {
            if (adViewVisiblelistener != null) {
                adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NET_ERROR, tag);
            }
            return;
        }
        updateTitle(adCommon);
        // If the activity is no longer alive, nothing is loaded and no listener call is made,
        // although the title was already updated.
        if (!AdUtil.activityIsAlive(mAdImage)) {
            return;
        }
        // Both success and error report the ad as visible, so a failed icon load still leaves the
        // text ad shown.
        Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                if (AdStyleTitleCreater.this.adViewVisiblelistener != null) {
                    AdStyleTitleCreater.this.adViewVisiblelistener.onAdViewVisible(AdStyleTitleCreater.this);
                }
            }

            @Override
            public void onError() {
                if (AdStyleTitleCreater.this.adViewVisiblelistener != null) {
                    AdStyleTitleCreater.this.adViewVisiblelistener.onAdViewVisible(AdStyleTitleCreater.this);
                }

            }
        };
        if (mAdImage != null) {
            mAdImage.setTag(callback);
        }
        Picasso.with(mContext).load(info.iconUrl).into(mAdImage, callback);
    }

    @Override
    protected void setUpView(View view) {
        mAdTagView = (AdTagView) view.findViewById(R.id.ad_tag_view);
        mAdTagView.setDefaultLogoStyle(3);
        mAdImage = (ImageView) view.findViewById(R.id.ad_round_iv);
        mAdTitle = (TextView) view.findViewById(R.id.tv_ad_title);
        mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
    }

    @Override
    public void setViewData(AdCommon adCommon, String tag) {
        if (adCommon != null) {
            MJLogger.d("live_index_title", adCommon.toString());
            MJLogger.d("live_index_title", "-----------------------------------------");
        }
        // The word-link home index position always uses the right layout. Otherwise iconPosition 1
        // selects left and 2 selects right. Any other value, or a null adCommon, falls back to
        // left.
        if (adCommon != null && adCommon.position == MojiAdPosition.POS_HOME_INDEX_WORD_LINK) {
            mView = getView(adCommon, R.layout.moji_ad_style_title_right);
        } else if (adCommon != null && adCommon.iconPosition ==1) {
            mView = getView(adCommon, R.layout.moji_ad_style_title_left);
        } else if (adCommon != null && adCommon.iconPosition==2) {
            mView = getView(adCommon, R.layout.moji_ad_style_title_right);
        } else {
            mView = getView(adCommon, R.layout.moji_ad_style_title_left);
        }
        // Fields must be bound from the chosen layout before the superclass binds data into them.
        setUpView(mView);
        super.setViewData(adCommon, tag);
    }


    @Override
    public View createView(AdCommon adCommon, String tag) {
        fillData(adCommon, tag);
        return null;
    }
}
