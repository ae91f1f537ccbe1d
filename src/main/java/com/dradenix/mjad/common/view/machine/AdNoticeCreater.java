/*
 * Builds a text-only notice ad. createView inflates the notice layout, binds the background, text
 * and tag views, and runs fillData. setViewData only refreshes the tag view's logo and tag.
 * setGifIconView reports the ad gone when there is no title; otherwise it reports it visible and
 * puts the title into the marquee text view.
 */
package com.dradenix.mjad.common.view.machine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.AbsAdIconViewCreater;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.mjad.view.AdTagView;
import com.dradenix.tool.log.MJLogger;

public class AdNoticeCreater extends AbsAdIconViewCreater {
    public AdNoticeCreater(Context context) {
        super(context);
    }

    @Override
    protected void setUpView(View mView) {
        mRlMojiAdBg = (RelativeLayout) mView.findViewById(R.id.rl_moji_ad);
        mAdTitle = (TextView) mView.findViewById(R.id.tv_moji_ad_content);
        mAdTagView = (AdTagView) mView.findViewById(R.id.adTextWithTagView);
        // The tag view is bound and given its default logo style here; setViewData relies on it
        // being set.
        mAdTagView.setDefaultLogoStyle(1);
    }

    @Override
    public void setViewData(AdCommon adCommon, String tag) {
        // Does not call the superclass setViewData. It only refreshes the tag view, and does
        // nothing before setUpView has bound it.
        if (mAdTagView != null) {
            mAdTagView.setAdCommon(adCommon).checkLogoAndTag();
        }
    }


    /**
     * Returns null until setUpView has bound the title view.
     */
    public TextView getMarqueeTextView(){
        if (mAdTitle != null && mAdTitle instanceof TextView){
            return mAdTitle;
        }
        return null;
    }

    @Override
    public void setGifIconView(AdCommon adCommon, String tag) {
        // A null ad or an empty title hides the ad with GONE_WITH_NORMAL.
        if (adCommon == null || TextUtils.isEmpty(adCommon.title)) {
            if (adViewVisiblelistener != null) {
                adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NORMAL, tag);
            }
            MJLogger.d("ad_short_view", "adCommon数据为空");
            return;
        }
        // Visibility is reported before the text view is checked, so the listener hears visible
        // even when no text view is bound yet.
        if (adViewVisiblelistener != null) {
            adViewVisiblelistener.onAdViewVisible(this);
        }
        if (getMarqueeTextView() == null){
            return;
        }
        getMarqueeTextView().setText(adCommon.title);
    }

    @Override
    public View createView(AdCommon adCommon, String tag) {
        mView = getView(adCommon, R.layout.moji_ad_style_notice);
        setUpView(mView);
        fillData(adCommon, tag);
        AdUtil.editCloseBtnPadding(adCommon, mAdClose);
        return mView;
    }
}
