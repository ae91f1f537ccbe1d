/*
 * Builds the ad item for the "my" page from layout_my_ad_item. createView inflates the view, looks
 * up its children through setUpView, sizes the icon, then calls fillData. fillData keeps one
 * randomly chosen default icon and delegates to the parent. It then either loads the ad's own
 * image with Picasso or falls back to a layout showing a red-dot badge. Finally it decides whether
 * the description and the click icon are shown, depending on whether the ad comes from a third
 * party.
 */
package com.dradenix.mjad.common.view.creater.position;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.badge.BadgeBuilder;
import com.dradenix.badge.BadgeType;
import com.dradenix.badge.BadgeView;
import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.AbsAdIconViewCreater;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.enumdata.ThirdAdPartener;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.DeviceTool;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class AdMyViewCreater extends AbsAdIconViewCreater {


    /**
     * Created lazily on the first fillData call and reused after that.
     */
    Random random;
    private LinearLayout imageLayout;

    //自然广告小红点设计
    private BadgeView redDotBadge;
    /**
     * Drawn over the loaded ad image with style 12. redDotBadge sits in redDotLayout with style 13
     * instead. Each badge is built at most once per creater instance, because every builder call
     * is guarded by a null check.
     */
    private BadgeView imageRedDotBadge;
    private RelativeLayout redDotLayout;

    /**
     * Candidate icons for defaultDrawable, used as the gif icon for third-party ads.
     */
    private int[] defaultIcons = new int[]{R.drawable.ad_me_icon_one, R.drawable.ad_me_icon_two
            , R.drawable.ad_me_icon_three, R.drawable.ad_me_icon_four};
    private ImageView clickIconView;


    public AdMyViewCreater(Context context) {
        super(context);
    }


    /**
     * Children are looked up from the mView field, not from the view parameter. mView must
     * therefore be assigned before this runs, which createView does.
     */
    protected void setUpView(View view) {
        redDotLayout = (RelativeLayout) mView.findViewById(R.id.rl_red_dot);
        imageLayout = (LinearLayout) mView.findViewById(R.id.ll_image);
        gifView = (ImageView) mView.findViewById(R.id.gf_icon);
        mAdTitle = ((TextView) mView.findViewById(R.id.tv_my_ad_title));
        mAdImage = (ImageView) mView.findViewById(R.id.iv_adert_small_icon);
        clickIconView = (ImageView) mView.findViewById(R.id.iv_adert_click);
        mAdContent = (TextView) mView.findViewById(R.id.tv_adert_des);
    }

    @Override
    public View createView(AdCommon adCommon, String cityId) {
        // The order matters: inflate, find the children, size gifView, then fill the data. gifView
        // is dereferenced without a check here, so the layout must contain gf_icon.
        mView = getView(adCommon, R.layout.layout_my_ad_item);
        setUpView(mView);
        int size = (int) DeviceTool.getDeminVal(R.dimen.ad_my_width);
        gifView.setMaxWidth(size);
        gifView.setMaxHeight(size);
        setIconWH(size, size);
        fillData(adCommon, cityId);
        return mView;
    }

    @Override
    public void fillData(AdCommon adCommon, String cityId) {
        // The icon is picked only while defaultDrawable is -1, so it stays the same across later
        // refills. For example, nextInt(4) returning 2 selects ad_me_icon_three.
        if (random == null) {
            random = new Random();
        }
        if (this.defaultDrawable == -1) {
            this.defaultDrawable = this.defaultIcons[random.nextInt((defaultIcons.length))];
        }
        // The parent fill runs first. Image binding and content visibility are applied on top of
        // it.
        super.fillData(adCommon, cityId);
        bindAdImage(adCommon);
        updateContentVisibility(adCommon);
    }

    /**
     * 图标需要单独处理
     *
     * @param adCommon
     * @param cityId
     */
    @Override
    public void setGifIconView(AdCommon adCommon, String cityId) {
        // For third-party SDK or API ads, the gif view shows the randomly chosen defaultDrawable,
        // and the listener is told the view is visible only when gifView exists. Every other state
        // uses the parent behaviour.
        if (adCommon != null && (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY
                || adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY)) {
            if (gifView != null) {
                gifView.setVisibility(View.VISIBLE);
                gifView.setImageResource(defaultDrawable);
                if (adViewVisiblelistener != null) {
                    adViewVisiblelistener.onAdViewVisible(this);
                }
            }
        } else super.setGifIconView(adCommon, cityId);

    }

    private void bindAdImage(AdCommon adCommon) {
        // Falls back to the red-dot layout when the host activity is not alive, the ad is not
        // self-priority, it has no image URL, or there is no context.
        if (!AdUtil.activityIsAlive(mAdTagView) || adCommon == null || adCommon.adPositionStat != MojiAdPositionStat.AD_SELF_PRIORITY || adCommon.imageInfo == null
                || TextUtils.isEmpty(adCommon.imageInfo.imageUrl) || mContext == null) {
            // The whole fallback, badge included, runs only when the image view exists.
            if (mAdImage != null) {
                mAdImage.setVisibility(View.GONE);
                if (null != imageLayout) {
                    imageLayout.setVisibility(View.GONE);
                }
                if (null != redDotLayout) {
                    redDotLayout.setVisibility(View.VISIBLE);
                }
                // The badge type comes from the ad position. A null type means no badge is added.
                if (adCommon != null && mContext != null) {
                    BadgeType type = getRedDotBadgeType(adCommon);
                    if (type != null && redDotBadge == null) {
                        redDotBadge = BadgeBuilder.context(mContext).position(1)
                                .style(13)
                                .type(type).container(redDotLayout)
                                .build()
                                .show();
                    }
                }
            }
        } else {
            // The load is asynchronous, so all visibility changes happen in the callback. Until it
            // fires, the views keep their previous visibility.
            Picasso.with(mContext).load(adCommon.imageInfo.imageUrl).into(mAdImage, new Callback() {
                @Override
                public void onSuccess() {
                    // On success the image and its layout are shown, the red-dot layout is hidden,
                    // and the badge is attached to the image itself.
                    if (mAdImage != null) {
                        mAdImage.setVisibility(View.VISIBLE);
                    }
                    if (null != imageLayout) {
                        imageLayout.setVisibility(View.VISIBLE);
                    }
                    if (null != redDotLayout) {
                        redDotLayout.setVisibility(View.GONE);
                    }
                    if (adCommon != null) {
                        BadgeType type = getRedDotBadgeType(adCommon);
                        if (type != null && imageRedDotBadge == null) {
                            imageRedDotBadge = BadgeBuilder.context(mContext).position(1)
                                    .style(12)
                                    .type(type).targetView(mAdImage)
                                    .build()
                                    .show();
                        }
                    }
                }

                @Override
                public void onError() {
                    // On error the result mirrors the fallback branch above: the image is hidden,
                    // the red-dot layout is shown, and the style 13 badge is put in the container.
                    mAdImage.setVisibility(View.GONE);
                    if (null != imageLayout) {
                        imageLayout.setVisibility(View.GONE);
                    }
                    if (null != redDotLayout) {
                        redDotLayout.setVisibility(View.VISIBLE);
                    }
                    if (adCommon != null) {
                        BadgeType type = getRedDotBadgeType(adCommon);
                        if (type != null && redDotBadge == null) {
                            redDotBadge = BadgeBuilder.context(mContext).position(1)
                                    .style(13)
                                    .type(type).container(redDotLayout)
                                    .build()
                                    .show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null for a null ad. Otherwise the type is looked up from adCommon.position.
     */
    private BadgeType getRedDotBadgeType(AdCommon adCommon) {
        if (adCommon != null) {
            return AdUtil.getRedDotType(adCommon.position);
        } else {
            return null;
        }
    }

    /**
     * 更新广告描述和点击图标的显示
     */
    private void updateContentVisibility(AdCommon adCommon) {
        // Third-party ads always hide the description, and they show the click icon only for the
        // GDT partner. Other ads show the description only when it is non-empty and always hide
        // the click icon.
        if (adCommon == null) {
            return;
        }
        if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY
                || adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
            if (mAdContent != null) {
                mAdContent.setVisibility(View.GONE);
            }
            if (null != clickIconView) {
                if (adCommon.partener == ThirdAdPartener.PARTENER_GDT) {
                    clickIconView.setVisibility(View.VISIBLE);
                } else {
                    clickIconView.setVisibility(View.GONE);
                }
            }
        } else {
            if (mAdContent != null) {
                if (!TextUtils.isEmpty(adCommon.description)) {
                    mAdContent.setVisibility(View.VISIBLE);
                } else {
                    mAdContent.setVisibility(View.GONE);
                }
            }
            if (null != clickIconView) {
                clickIconView.setVisibility(View.GONE);
            }
        }
    }
}
