/*
 * Builds card one for the channel page. initRootView supplies the layout, setUpView binds the
 * widgets and picks the divider, and fillData fills them. The position check runs after the fill.
 * The constructor flag chooses whether the card shows a top or a bottom divider.
 */
package com.dradenix.mjad.common.view.creater.feed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.view.AdTagView;
import com.dradenix.tool.DeviceTool;

/**
 * 频道页 卡片一
 */
public class AdStyleFeedChannelOneCreater extends AdStyleFeedOneCreater {

    /**
     * The Boolean is boxed but never null here, because it starts false and the constructor
     * assigns it from a primitive.
     */
    private Boolean isTopLineVisible = false;//上分割线是否显示,默认不显示
    private View lineTop;
    private View lineBottom;

    public AdStyleFeedChannelOneCreater(Context context) {
        super(context);
    }

    public AdStyleFeedChannelOneCreater(Context context, boolean topLineVisible) {
        super(context);
        isTopLineVisible = topLineVisible;
    }

    /**
     * Overriding this method lets a subclass swap in another layout; createView still binds and
     * fills in the same order.
     */
    protected void initRootView(AdCommon item) {
        mView = getView(item, R.layout.moji_ad_style_feed_channel_one);
    }

    @Override
    protected void onConfigChangedResetSize() {
        // The cast applies to the dimension before doubling. A padding of 15.5px gives 15 × 2 =
        // 30, so a 1080px screen yields 1050.
        viewWidth = DeviceTool.getScreenWidth() - (int) getDeminVal(R.dimen.mj_ad_feed_one_padding) * 2;
    }

    @Override
    protected void setUpView(View rootView) {
        // adinfo
        mAdContent = (TextView) rootView.findViewById(R.id.tv_channel_ad_desc);
        // pic
        mAdImage = (ImageView) rootView.findViewById(R.id.iv_channel_ad_pic);
        lineBottom = rootView.findViewById(R.id.v_line_bottom);
        lineTop = rootView.findViewById(R.id.v_line_top);
        // Exactly one divider is visible: the top divider when the flag is true, otherwise the
        // bottom one.
        lineTop.setVisibility(isTopLineVisible ? View.VISIBLE : View.GONE);
        lineBottom.setVisibility(isTopLineVisible ? View.GONE : View.VISIBLE);
        // title
        mAdTitle = (TextView) rootView.findViewById(R.id.tv_content);
        //ad with tag view
        mAdTagView = (AdTagView) rootView.findViewById(R.id.adTagView);
        //中小广告Logo
        mAdTagView.setDefaultLogoStyle(2);


    }

    @Override
    public View createView(final AdCommon data, final String clickId) {
        initRootView(data);
        setUpView(mView);
        fillData(data, clickId);
        // Only the index article recommendation position changes the description to 15sp; other
        // positions keep the size from the layout.
        if (data.position == MojiAdPosition.POS_INDEX_ARTICLE_RECOMMENDATION) {
            mAdContent.setTextSize(15f);
        }
        return mView;
    }
}
