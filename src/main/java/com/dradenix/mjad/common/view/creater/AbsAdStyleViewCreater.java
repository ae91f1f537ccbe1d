/*
 * Base class for feed ad card views: it fills the bound widgets from an AdCommon and handles
 * closing. Subclasses bind the widget fields in setUpView and set mView; fillData then sends the
 * data to setViewData. setViewData stores mAdCommon, sets up the close button and the tag or logo,
 * and calls setAdContent for the title and description. setAdContent and isHomeBanner read the
 * shared mAdCommon, so setViewData must run before them. closeAdPosition notifies both close
 * listeners and, for the weather bottom position, posts an event on the default EventBus.
 */
package com.dradenix.mjad.common.view.creater;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.base.IResetIntentParams;
import com.dradenix.mjad.base.view.AbsAdViewCreater;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.listener.AdViewCloseListener;
import com.dradenix.mjad.common.listener.AdViewShownListener;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.event.WeatherBottomAdCloseEvent;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.view.AdTagView;
import com.dradenix.mjad.view.AdTextWithTagView;
import com.dradenix.tool.log.MJLogger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文章页、频道页、搜索 => 【信息流】（搜索） 卡片一至六
 * 文章页信息流（搜索） => 【信息流】（文章页）【推荐列表】 卡片层所使用的view创建基类 <br/>
 */
public abstract class AbsAdStyleViewCreater extends AbsAdViewCreater<AdCommon> {

    /**
     * Last data passed to setViewData, even when it was null or mView was unset; setAdContent,
     * isHomeBanner and closing all read it.
     */
    protected AdCommon mAdCommon;

    /**
     * 广告的关闭监听
     */
    protected AdViewCloseListener adViewCloseListener;
    /**
     * 广告的显示与否监听
     */
    protected AdViewShownListener adViewVisiblelistener;
    /**
     * Second close listener, notified only by closeAdPosition; the close button set up in
     * setViewData does not notify it.
     */
    private AdViewCloseListener multiCloseListener;

    protected int viewWidth;//view的宽度
    protected int viewHeight;//view的高度
    public boolean isNeedUpdateImage;//是否需要更新图片

    //文章页 和 channal 共有的属性， 主要是适用于 卡片层
    protected TextView mAdContent;//广告内容描述（卡片层)
    protected RelativeLayout adTagRl;//卡片层 Tag and LOGO
    protected AdTagView mAdTagView;
    protected RelativeLayout mRlContentBg;
    protected TextView mAdTitle; //主要是  标题（一、三卡片）
    protected AdTextWithTagView mAdTextWithTagView; //带标签样式的广告标题信息
    protected ImageView mAdImage; //图片统一语义（二卡片）
    protected RelativeLayout mRlMojiAdBg; // moji ad bg
    protected RelativeLayout mRlMojiAdPic; // moji ad pic bg
    protected ImageView mAdClose; //关闭按钮

    protected IResetIntentParams iResetIntentParams;

    public List<Bitmap> mBitmapList; //存放图片
    //是否需要改变高度
    protected boolean isReSizeHeight = false;
    public int mResizeHeight; //定义的重新设定高度的值

    //广告根 View
    protected View mView;


    public AbsAdStyleViewCreater(Context context) {
        super(context);
        // Forces the ad night style onto the theme of the given Context, so attributes in that
        // style replace any values the theme already had.
        context.getTheme().applyStyle(R.style.ad_nignt_theme, true);
    }

    @Override
    public void fillData(AdCommon data, String clickId) {
        setViewData(data, clickId);
    }

    @Override
    public void update(AdCommon data, String clickId) {
        // The flag is set before the refill so that code reading isUpdate during fillData sees an
        // update. Nothing in this class resets it to false.
        this.isUpdate = true;
        fillData(data, clickId);
    }

    /**
     * 关闭广告位，通知关闭监听
     *
     * @param adCommon
     * @param clickId
     */
    public void closeAdPosition(AdCommon adCommon, String clickId) {
        // Notifies the primary listener, then the multi listener. Each listener is skipped when it
        // is null.
        saveAdCloseTime(adCommon.position.name());
        if (adViewCloseListener != null) {
            adViewCloseListener.onAdViewClose(clickId);
        }
        if (multiCloseListener != null) {
            multiCloseListener.onAdViewClose(clickId);
        }
        // The EventBus event is posted only for the weather front page bottom position, and only
        // after the listeners have run.
        if (MojiAdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM.equals(adCommon.position)) {
            EventBus.getDefault().post(new WeatherBottomAdCloseEvent());
        }
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        // A null listener is ignored, so an existing touch listener cannot be cleared through this
        // method. A call made before mView exists is dropped.
        if (mView != null && listener != null) {
            mView.setOnTouchListener(listener);
        }

    }

    public void setIResetIntentParams(IResetIntentParams iResetIntentParams) {
        this.iResetIntentParams = iResetIntentParams;
    }

    public void setOnAdCloseListener(AdViewCloseListener adViewCloseListener) {
        this.adViewCloseListener = adViewCloseListener;
    }

    public void setOnAdViewVisiblelistener(AdViewShownListener adViewVisiblelistener) {
        this.adViewVisiblelistener = adViewVisiblelistener;
    }

    public void setMultiCloseListener(AdViewCloseListener l) {
        this.multiCloseListener = l;
    }

    public View getView() {
        return mView;
    }

    /**
     * 设置通用viewData(子类重写可以多做别的操作，但是要调用父类的数据填充)
     *
     * @param adCommon
     * @param clickId
     */
    public void setViewData(final AdCommon adCommon, final String clickId) {
        // The data is stored before the guard, so an early return still leaves mAdCommon pointing
        // at the latest data, including null.
        this.mAdCommon = adCommon;

        if (adCommon == null || mView == null) {
            return;
        }
        if (mAdClose != null) {
            if (!adCommon.close_btn_show) {
                mAdClose.setVisibility(View.GONE);
            } else {
                mAdClose.setVisibility(View.VISIBLE);
                // The close button calls only adViewCloseListener. Unlike closeAdPosition, it does
                // not notify multiCloseListener or post the weather event.
                mAdClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveAdCloseTime(adCommon.position.name());
                        if (adViewCloseListener != null) {
                            adViewCloseListener.onAdViewClose(clickId);
                        }
                    }
                });
            }
        }

        MJLogger.v("zdxtaglogo", "   -----  before checkLogoAndTag  ");
        if (mAdTagView != null) {
            mAdTagView.setAdCommon(adCommon).checkLogoAndTag();
        }
        // Cards at the weather front page bottom and middle positions and at the fifteen-day top
        // banner skip title and description filling here.
        if (!isHomeBanner()) {
            setAdContent();
        }
    }

    protected void saveAdCloseTime(String position) {
        System.currentTimeMillis();
        new MojiAdPreference();
    }

    /**
     * 图片+文字的广告样式
     */
    public void setAdContent() {
        if (mAdCommon == null) {
            return;
        }
        if (mAdTitle != null) {
            // An empty title keeps whatever text the view already has, so a reused or updated card
            // shows the previous title.
            if (!TextUtils.isEmpty(mAdCommon.title)) {
                mAdTitle.setText(mAdCommon.title);
            }
            //不显示广告标识且不显示logo时去掉图标
            if (!mAdCommon.showAdSign && mAdCommon.isShowLogo == 0) {
                mAdTitle.setCompoundDrawables(null, null, null, null);
            }
        }
        if (mAdTextWithTagView != null && mAdCommon != null && !TextUtils.isEmpty(mAdCommon.title)) {
            mAdTextWithTagView.checkContentAndTag(mAdCommon.title, mAdCommon);
        }
        // The title is handled before this return, so a card without a description view still gets
        // its title.
        if (mAdContent == null) {
            return;
        }
        if (!mAdCommon.showAdSign && mAdCommon.isShowLogo == 0) {
            mAdContent.setCompoundDrawables(null, null, null, null);
        }
        // A null or empty description hides both the text and its background container; otherwise
        // both are shown.
        if (TextUtils.isEmpty(mAdCommon.description)) {//没有描述
            if (mRlContentBg != null) {
                mRlContentBg.setVisibility(View.GONE);
            }
            mAdContent.setVisibility(View.GONE);
        } else {
            if (mRlContentBg != null) {
                mRlContentBg.setVisibility(View.VISIBLE);
            }
            mAdContent.setText(mAdCommon.description);
            mAdContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否为首页轮播相关广告位 天气 15日
     *
     * @return
     */
    public synchronized boolean isHomeBanner() {
        // The == comparisons work because MojiAdPosition values are enum constants. A null
        // mAdCommon counts as not a banner.
        if (this.mAdCommon != null) {
            if (mAdCommon.position == MojiAdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM || mAdCommon.position == MojiAdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE
                    || mAdCommon.position == MojiAdPosition.POS_FIFTEEN_DAY_FORECAST_TOP_BANNER) {
                return true;
            }
        }
        return false;
    }

    protected int getScreenWidth() {
        // Each of these resource helpers returns 0 when there is no Context, so callers get a zero
        // size or colour instead of an exception.
        if (mContext != null) {
            return mContext.getResources().getDisplayMetrics().widthPixels;
        }
        return 0;
    }

    protected int getColorById(int cId) {
        if (mContext != null) {
            return mContext.getResources().getColor(cId);
        }
        return 0;
    }

    protected float getDeminVal(int dimenId) {
        if (mContext != null) {
            return mContext.getResources().getDimension(dimenId);
        }
        return 0f;
    }

    /**
     * 一个点亮时的渐变动画
     */
    public void startImageAnim() {
        // Fades the image, the title, the tagged title and the description together from alpha 0
        // to 1 over 200 ms at a linear rate. Any of these views that is not bound is skipped.
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(200);
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (mAdImage != null) {
                    mAdImage.setAlpha(value);
                }
                if (mAdTitle != null) {
                    mAdTitle.setAlpha(value);
                }
                if (mAdTextWithTagView != null) {
                    mAdTextWithTagView.setAlpha(value);
                }
                if (mAdContent != null) {
                    mAdContent.setAlpha(value);
                }

            }
        });
        va.start();
    }

}
